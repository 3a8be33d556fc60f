// Stand-in for the Triver prefetch core's listener: the prefetched data, or its failure.
package com.alibaba.triver.prefetch.core;

public interface IPrefetchListener {
    void onGetDataSuccess(Object data);

    void onGetDataFail();
}
