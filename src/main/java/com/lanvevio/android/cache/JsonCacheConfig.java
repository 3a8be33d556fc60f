package com.lanvevio.android.cache;

/**
 * Interface to provide basic configuration for JSON cache mode.
 */
public interface JsonCacheConfig {

    /**
     * Introduce JSON cache mode is enable or not.
     */
    boolean isJsonCacheMode();
}
