// Stand-in for the Ariver WebSocket module's session of one app: its sockets by session id. The stand-in has no
// socket transport, so a connect is answered with an error and a close, and no session is ever open.
package com.alibaba.ariver.websocket.core;

import java.util.Map;

public class WebSocketSession {
    public static final int ERROR_NO_TRANSPORT = 1;

    private final String appId;

    public WebSocketSession(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void startSocketConnect(String url, String sessionId, Map<String, String> headers, RVWebSocketCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onSocketError(ERROR_NO_TRANSPORT, "no WebSocket transport for " + url);
        callback.onSocketClose();
    }

    public boolean isOpen(String sessionId) {
        return false;
    }

    public void sendMessage(String sessionId, String message) {
        throw new IllegalStateException("socket " + sessionId + " is not open");
    }

    public void sendMessage(String sessionId, byte[] bytes) {
        throw new IllegalStateException("socket " + sessionId + " is not open");
    }

    /** Nothing is ever open, so there is nothing to close. */
    public void closeSocketConnect(String sessionId) {
    }
}
