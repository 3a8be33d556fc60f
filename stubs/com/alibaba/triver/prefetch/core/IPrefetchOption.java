// Stand-in for the Triver prefetch core's option: what a prefetch asks for (its key).
package com.alibaba.triver.prefetch.core;

public interface IPrefetchOption<T> {
    T getPrefetchKey();
}
