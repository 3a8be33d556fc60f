/*
 * Reader callback: both outcomes deliver a PrefetchDataResponse, errors included.
 */
package com.taobao.weaver.prefetch;

/**
 * Answers a read of prefetched data.
 */
public interface GetPrefetchCallback {
    void onComplete(PrefetchDataResponse response);

    void onError(PrefetchDataResponse response);
}
