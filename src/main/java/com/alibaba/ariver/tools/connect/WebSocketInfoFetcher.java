/*
 * Implementations decide where the address comes from; PcSideWebSocketInfoFetcher asks the PC
 * side.
 */
package com.alibaba.ariver.tools.connect;

/**
 * Finds the IDE server the tools connect to.
 */
public interface WebSocketInfoFetcher {
    RVToolsWebSocketInfo fetchWebSocketInfo();
}
