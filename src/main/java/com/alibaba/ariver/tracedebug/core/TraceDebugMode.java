/*
 * Plain constants compared by identity; TraceDebugPoint.enableDumpTinyPage returns a list of them.
 */
package com.alibaba.ariver.tracedebug.core;

/**
 * What a debug session shows the IDE: the full trace, the network only, or the experience audit.
 */
public enum TraceDebugMode {
    TRACE_DEBUG,
    NET_DEBUG,
    EXPERIENCE_DEBUG
}
