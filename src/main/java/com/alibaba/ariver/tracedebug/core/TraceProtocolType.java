/*
 * Four constants with no fields or methods, in a fixed ordinal order.
 */
package com.alibaba.ariver.tracedebug.core;

/**
 * The "type" of a message sent to the IDE over the trace-debug channel.
 */
public enum TraceProtocolType {
    traceData,
    refresh,
    getDeviceInfo,
    autoAudit
}
