/*
 * Declares the engine's contract only: install takes the app, its start Bundle and a
 * TraceDebugMode; init and initialTraceDebug are page calls that follow it; uninstall ends it. The
 * other methods report the engine's state or mode, or hand out its TraceDataReporter.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

/**
 * The trace-debug engine of a mini app, reached through RVProxy: installed when an app starts in a
 * debug mode, connected when its first page is entered, and uninstalled when the app exits.
 */
public interface TraceDebugEngine {
    void install(App app, Bundle startParams, TraceDebugMode mode);

    void init(Page page);

    void initialTraceDebug(Page page, long homepageLoadStartTime);

    boolean isConnected();

    void forceSetWebSocketAddr(String injectWebSocketAddr);

    TraceDebugMode getDebugMode();

    String getClientType();

    TraceDataReporter getReporter();

    boolean isActive();

    void uninstall(App app);

    void clearWebViewCache(Page page);
}
