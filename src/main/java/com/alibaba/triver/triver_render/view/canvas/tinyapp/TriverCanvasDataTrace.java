/*
 * Sends canvas monitoring data to the app monitor proxy under the "GCanvasTriver" module. Creation
 * is counted once per canvas under "Init", and average FPS is recorded as a stat under
 * "Performance". Both events are tagged with the app id and page path from TinyAppEnv, or the
 * literal string "null" when no env was given. The startup and memory callbacks record nothing.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.data.CanvasDumpInfo;
import com.alibaba.mobile.canvas.data.CanvasFpsInfo;
import com.alibaba.mobile.canvas.data.CanvasMemoryInfo;
import com.alibaba.mobile.canvas.data.CanvasStartupInfo;
import com.alibaba.mobile.canvas.misc.CanvasDataTrace;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.text.DecimalFormat;

public class TriverCanvasDataTrace implements CanvasDataTrace {

    /**
     * May be null; each trace method checks it before reading the app id and page path.
     */
    private TinyAppEnv tinyAppEnv;
    public static final String TRIVER_CANVAS_MOUDULE = "GCanvasTriver";
    public static final String TRIVER_CANVAS_MOINTORPOINT_COUNTER = "Init";
    public static final String TRIVER_CANVAS_MOINTORPOINT_PERFORMANCE = "Performance";

    public TriverCanvasDataTrace(TinyAppEnv tinyAppEnv) {
        this.tinyAppEnv = tinyAppEnv;
    }

    @Override
    public void traceCreate(CanvasDumpInfo dumpInfo) {
        JSONObject monitorArg = new JSONObject();
        // Storing the string "null" keeps both keys present even without an env.
        if (tinyAppEnv != null) {
            monitorArg.put("app_id", tinyAppEnv.getAppId());
            monitorArg.put("page_url", tinyAppEnv.getPagePath());
        } else {
            monitorArg.put("app_id", "null");
            monitorArg.put("page_url", "null");
        }
        // The canvas id and context type come from dumpInfo, which must carry a non-null
        // canvasDesc.
        monitorArg.put("canvas_id", dumpInfo.canvasDesc.getCanvasId());
        monitorArg.put("context", dumpInfo.contextType);
        // Each creation adds 1 to the counter, with the tags serialised to a JSON string.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter(TRIVER_CANVAS_MOUDULE,
                TRIVER_CANVAS_MOINTORPOINT_COUNTER, 1, monitorArg.toJSONString());
    }

    /**
     * Intentionally empty: startup data is not reported.
     */
    @Override
    public void tracePerfStarup(CanvasStartupInfo startupInfo, CanvasDumpInfo dumpInfo) {

    }

    @Override
    public void tracePerfFps(CanvasFpsInfo fpsInfo, CanvasDumpInfo dumpInfo) {
        JSONObject monitorArg = new JSONObject();
        if (tinyAppEnv != null) {
            monitorArg.put("app_id", tinyAppEnv.getAppId());
            monitorArg.put("page_url", tinyAppEnv.getPagePath());
        } else {
            monitorArg.put("app_id", "null");
            monitorArg.put("page_url", "null");
        }
        monitorArg.put("context", dumpInfo.contextType);
        monitorArg.put("canvas_id", dumpInfo.canvasDesc.getCanvasId());

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 59.876
        // becomes "59.88" and 60.0 becomes "60".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        JSONObject dimensionValues = new JSONObject();
        dimensionValues.put("fps", decimalFormat.format(fpsInfo.avgFps));
        // Draw calls are always reported as 0.
        dimensionValues.put("drawcall", 0);

        RVProxy.get(ITriverAppMonitorProxy.class).trackStat(TRIVER_CANVAS_MOUDULE,
                TRIVER_CANVAS_MOINTORPOINT_PERFORMANCE, monitorArg, dimensionValues);
    }

    /**
     * Intentionally empty: memory data is not reported.
     */
    @Override
    public void tracePerfMemory(CanvasMemoryInfo memoryInfo, CanvasDumpInfo dumpInfo) {

    }
}
