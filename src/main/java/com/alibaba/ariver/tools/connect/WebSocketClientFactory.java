/*
 * Makes a new session for the given app id on every call; nothing here keeps or reuses sessions.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.WebSocketSession;

/**
 * Makes the socket session the tools talk to the IDE on.
 */
public class WebSocketClientFactory {
    public static WebSocketSession createWebSocketSession(String appId) {
        return new WebSocketSession(appId);
    }
}
