/*
 * Handler-side callback: success delivers a response, failure only a code and message.
 */
package com.taobao.weaver.prefetch;

/**
 * Told by a handler when its prefetch request ends.
 */
public interface PrefetchDataCallback {
    void onComplete(PrefetchDataResponse response);

    void onError(String code, String message);
}
