/*
 * Declares the two steps a business handler provides. First it decides per URL whether, and under
 * which key, it prefetches; then it runs the request asynchronously.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;

/**
 * A business's prefetch: says whether it takes a URL, and fetches the data for it.
 */
public interface PrefetchHandler {
    WMLPrefetchDecision isSupported(String url, Map<String, Object> config);

    /**
     * Starts the request and reports through the callback; returns a key the request can be
     * cancelled by.
     */
    String prefetchData(String url, Map<String, Object> config, PrefetchDataCallback callback);
}
