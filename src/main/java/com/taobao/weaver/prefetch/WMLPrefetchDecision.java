/*
 * Defaults to NOT_SUPPORTED, so a handler that sets nothing declines the URL.
 */
package com.taobao.weaver.prefetch;

/**
 * A handler's decision for one URL, with the external key its data is stored under.
 */
public class WMLPrefetchDecision {
    public PrefetchType status = PrefetchType.NOT_SUPPORTED;
    public String externalKey;
}
