/*
 * Binary and text frames arrive through the two onMessage overloads; only the connect, close and
 * error calls carry an id.
 */
package com.alibaba.ariver.tracedebug.ws;

/**
 * Told what happens on the trace-debug channel; ids are the channel's app id.
 */
public interface TraceDebugWSChannelCallback {
    void onChannelConnected(String id);

    void onConnectClosed(String id);

    void onConnectError(String taskId, int errorCode, String errorMessage);

    void onMessage(byte[] data);

    void onMessage(String message);
}
