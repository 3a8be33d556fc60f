/*
 * Takes WebView performance callbacks for one App and forwards them. Stage times and statistics go
 * to the Triver monitor proxy, and the first-screen moment goes to trace debug as a startup time.
 * Resource start and finish events go to flow logging and to the resource-perception extension
 * points. statusCodes links the two halves of a resource load by holding each URL's status until
 * onResourceFinished consumes it.
 */
package com.alibaba.triver.triver_render.performance;

import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.tracedebug.TRTraceDebug;

import java.util.HashMap;

public class TRPageTracker implements WVPerformance {
    private App app;
    /**
     * Keyed by URL; a repeated status for the same URL replaces the earlier one, and entries are
     * removed when the resource finishes.
     */
    private HashMap<String, Integer> statusCodes;

    public TRPageTracker(App app) {
        this.app = app;
        this.statusCodes = new HashMap<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
    }

    @Override
    public void recordStage(final String stageName, final long time) {
        // With no App nothing is recorded; any failure inside is printed and swallowed rather than
        // thrown back to the caller.
        if (app != null) {
            try {
                if (!TextUtils.equals(stageName, "finishLoad")
                        && !TextUtils.equals(stageName, "firstScreenPaint")) {
                    // Ordinary stages are stored after their time is converted from wall-clock to
                    // the elapsed-realtime base.
                    RVProxy.get(ITriverMonitorProxy.class)
                            .addStagePerformance(app, stageName, convertTimeStandard(time, false));
                } else {
                    // Both finishLoad and firstScreenPaint reach this branch. The jump start time
                    // is converted from elapsed realtime to wall-clock and paired with the stage
                    // time as the startup report, and the perf stage log is labelled
                    // firstScreenPaint for either stage.
                    long startTime = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                    TRTraceDebug traceDebug = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                    if (traceDebug != null) {
                        traceDebug.receiveStartUpTime(convertTimeStandard(startTime, true), time);
                    }
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog(
                        "firstScreenPaint", "firstScreenPaint");
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

    }

    @Override
    public void recordStatistics(String fieldName, long value) {
        try {
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, fieldName, String.valueOf(value));
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void recordProperties(String fieldName, Object value) {
        try {
            // This follows the same path as recordStatistics; String.valueOf turns a null value
            // into the text null.
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, fieldName, String.valueOf(value));
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onResourceStarted(String url) {
        try {
            // Empty or null URLs skip the flow log but are still reported to the request point
            // below; any exception in this method is silently ignored.
            if (!TextUtils.isEmpty(url)) {
                StringBuilder sb = new StringBuilder();
                sb.append("URL: ").append(url);
                RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_START", sb.toString(), "RENDER", app != null ? app.getAppId() : "", null, null);
            }

            ResourcePerceptionRequestPoint resourcePerceptionRequestPoint = ExtensionPoint.as(ResourcePerceptionRequestPoint.class)
                    .node(app).create();
            if (resourcePerceptionRequestPoint != null) {
                resourcePerceptionRequestPoint.onResourceRequest(url, null, null, System.currentTimeMillis());
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onResourceReceivedStatusCode(String url, int statusCode) {
        if (!TextUtils.isEmpty(url)) {
            statusCodes.put(url, new Integer(statusCode));
        }
    }

    @Override
    public void onResourceFinished(String url, int totalLength) {
        int status = 0;
        // The finish is logged and the entry removed only when a status was recorded for this URL;
        // otherwise status stays 0.
        if (statusCodes.get(url) != null && !TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append("URL: ").append(url).append("，statusCode：").append(String.valueOf(statusCodes.get(url)));
            RVProxy.get(RVMonitor.class).flowLog("WEBVIEW_RESOURCE_FINISHED", sb.toString(), "RENDER", app != null ? app.getAppId() : "", null, null);
            status = statusCodes.get(url);
            statusCodes.remove(url);
        }
        // The response point is notified for every finished resource, including those without a
        // recorded status, with the current time and total length.
        ResourcePerceptionResponsePoint resourcePerceptionResponsePoint = ExtensionPoint.as(ResourcePerceptionResponsePoint.class)
                .node(app).create();
        if (resourcePerceptionResponsePoint != null) {
            resourcePerceptionResponsePoint.onResourceResponse(url, status, null, null, System.currentTimeMillis(), totalLength);
        }
    }

    // Converts between elapsed-realtime and wall-clock timestamps; isNative selects elapsed -> wall-clock.
    public static long convertTimeStandard(long rawTimeStamp, boolean isNative) {
        // baseTime approximates the wall-clock time at boot. With currentTimeMillis 1000000 and
        // elapsedRealtime 200000, baseTime is 800000, so elapsed 50000 maps to 850000 and
        // wall-clock 850000 maps back to 50000.
        long baseTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (isNative) {
            return baseTime + rawTimeStamp;
        }
        return rawTimeStamp - baseTime;
    }
}
