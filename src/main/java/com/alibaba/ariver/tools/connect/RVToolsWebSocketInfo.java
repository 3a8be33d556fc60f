/*
 * Immutable holder of one URL, stored without any check, so the getter returns exactly what the
 * fetcher passed in.
 */
package com.alibaba.ariver.tools.connect;

/**
 * Where the tools' socket connects to ("" when it could not be found).
 */
public class RVToolsWebSocketInfo {
    private final String webSocketUrl;

    public RVToolsWebSocketInfo(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }
}
