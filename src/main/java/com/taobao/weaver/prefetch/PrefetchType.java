/*
 * The three-way answer a handler's decision carries in WMLPrefetchDecision.status.
 */
package com.taobao.weaver.prefetch;

/**
 * A handler's answer to whether it takes a prefetch: it does, it doesn't, or it handles the
 * prefetch itself outside WMLPrefetch.
 */
public enum PrefetchType {
    SUPPORTED,
    NOT_SUPPORTED,
    CUSTOMIZED
}
