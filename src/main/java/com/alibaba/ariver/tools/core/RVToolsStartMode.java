/*
 * RVToolsOfflineModeInitializer picks OFFLINE when another tool started the app.
 */
package com.alibaba.ariver.tools.core;

/**
 * How the tools run: connected to the IDE over the network, or offline inside the client.
 */
public enum RVToolsStartMode {
    NETWORK,
    OFFLINE
}
