/*
 * NONE holds only before the first connect; the channel never sets it again.
 */
package com.alibaba.ariver.tracedebug.ws;

/**
 * State of the trace-debug channel to the IDE.
 */
public enum TraceDebugWSChannelStatus {
    NONE,
    CONNECTING,
    CONNECTED,
    CLOSED
}
