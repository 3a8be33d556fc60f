/*
 * Each call makes a fresh request through ConnectHelper and wraps the URL it returns as is, with
 * nothing cached between calls.
 */
package com.alibaba.ariver.tools.connect;

/**
 * Asks the PC-side tool for its socket server, when the app was not started from the IDE plug-in.
 */
public class PcSideWebSocketInfoFetcher implements WebSocketInfoFetcher {
    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        return new RVToolsWebSocketInfo(ConnectHelper.requestWebSocketServerUrlSync());
    }
}
