/*
 * Being an Extension, it is implemented outside trace debug. Trace debug asks it yes/no questions
 * per app id, category or URL, reads a beat time and a start-up base time, and hands a dumped page
 * to onDumpTinyPage. onInit, onStart and onStop frame a session, and the first two pass the
 * reporter and mode.
 */
package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * What a container tells trace debug: whether an app may be debugged, which native collectors and
 * resources to skip, its start-up base time; and where it is told of the session's start and stop.
 */
public interface TraceDebugPoint extends Extension {
    boolean supportTraceDebug(String appId);

    boolean disableNativePerfCollector(String category);

    long getNativePerfCollectorBeatTime();

    boolean filterWebViewResource(String url);

    List<TraceDebugMode> enableDumpTinyPage();

    /**
     * Receives one page dump as a time, raw bytes and a fastjson JSONArray.
     */
    void onDumpTinyPage(long time, byte[] bytes, JSONArray jsonArray);

    long getTinyAppStartupBaseTime();

    void onInit(TraceDataReporter reporter, TraceDebugMode debugMode);

    void onStart(TraceDataReporter reporter, TraceDebugMode debugMode);

    void onStop();
}
