// Stand-in for the Ariver WebSocket module's callback: what happens on one socket session.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {
    void onSocketOpen();

    void onSocketClose();

    void onSocketError(int code, String message);

    void onSocketMessage(byte[] bytes);

    void onSocketMessage(String message);
}
