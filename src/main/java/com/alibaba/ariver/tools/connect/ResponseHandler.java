/*
 * A handler gets the raw message text together with the socket wrapper it came on, so it can
 * answer there, and it is told when that socket closes.
 */
package com.alibaba.ariver.tools.connect;

/**
 * Handles the IDE's messages of one kind on the tools' socket.
 */
public interface ResponseHandler {
    void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message);

    /** Whether the handler stays registered after a message; false handles one message only. */
    boolean needKeep();

    void onWebSocketClose();
}
