package com.taobao.weaver.prefetch;

/**
 * Registered on WMLPrefetch to follow prefetches.
 */
public interface PrefetchStatusListener {
}
