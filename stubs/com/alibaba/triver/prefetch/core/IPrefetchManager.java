// Stand-in for the Triver prefetch core's manager: starts a prefetch and hands out its data.
package com.alibaba.triver.prefetch.core;

public interface IPrefetchManager {
    void doPrefetch(IPrefetchOption option, IPrefetchListener listener);

    void getPrefetchData(IPrefetchOption option, IPrefetchListener listener);
}
