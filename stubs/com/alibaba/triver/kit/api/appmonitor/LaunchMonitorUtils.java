// Stand-in for the Triver kit API's launch monitor (reports go to the monitor; none here).
package com.alibaba.triver.kit.api.appmonitor;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

import com.alibaba.triver.kit.api.TinyApp;

public class LaunchMonitorUtils {
    public static void monitorUserCancel(TinyApp app) {
    }

    public static void monitorUserCancel(App app) {
    }

    /** The launch points of the app (kept on the app, made on first use). */
    public static LaunchMonitorData getSubMonitorData(App app) {
        if (app == null) {
            return null;
        }
        synchronized (app) {
            LaunchMonitorData data = app.getData(LaunchMonitorData.class);
            if (data == null) {
                data = new LaunchMonitorData();
                app.setData(LaunchMonitorData.class, data);
            }
            return data;
        }
    }

    public static LaunchMonitorData getSubMonitorData(Page page) {
        return page == null ? null : getSubMonitorData(page.getApp());
    }

    /** The load points of one page (kept on the page). */
    public static LaunchMonitorData getPageMonitorData(Page page) {
        if (page == null) {
            return null;
        }
        synchronized (page) {
            LaunchMonitorData data = page.getData(LaunchMonitorData.class);
            if (data == null) {
                data = new LaunchMonitorData();
                page.setData(LaunchMonitorData.class, data);
            }
            return data;
        }
    }

    /** The points of the launch in the host process, carried in the scene params. */
    public static LaunchMonitorData getMainMonitorData(Bundle sceneParams) {
        if (sceneParams == null) {
            return null;
        }
        Object data = sceneParams.getSerializable(MAIN_MONITOR_KEY);
        if (!(data instanceof LaunchMonitorData)) {
            data = new LaunchMonitorData();
            sceneParams.putSerializable(MAIN_MONITOR_KEY, (LaunchMonitorData) data);
        }
        return (LaunchMonitorData) data;
    }

    private static final String MAIN_MONITOR_KEY = "launchMonitorData";

    /** Whether the app's launch points are still to be reported (they are reported once). */
    public static boolean canReportOnPause(App app) {
        LaunchMonitorData data = app == null ? null : app.getData(LaunchMonitorData.class);
        return data != null && !data.containsKey("committed");
    }

    /** Reports the app's launch points to the monitor (which logs), once. */
    public static void commitMonitorInSub(App app) {
        LaunchMonitorData data = app == null ? null : app.getData(LaunchMonitorData.class);
        com.alibaba.ariver.app.api.monitor.RVMonitor monitor = com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.app.api.monitor.RVMonitor.class);
        if (data == null || data.containsKey("committed") || monitor == null) {
            return;
        }
        monitor.flowLog("LAUNCH_MONITOR", String.valueOf(data.getPoints()), "Launch", app.getAppId(), app.getStartUrl(),
                new java.util.HashMap<String, Object>(data.getPoints()));
        data.addPoint("committed");
    }

    /** Reports that a page of the app used a canvas of the given type (to the monitor, which logs). */
    public static void commitApmCanvas(String publishId, String canvasType, com.alibaba.ariver.resource.api.models.AppInfoModel appInfo, String pageUrl) {
        com.alibaba.ariver.app.api.monitor.RVMonitor monitor = com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.app.api.monitor.RVMonitor.class);
        if (monitor != null) {
            java.util.Map<String, Object> ext = new java.util.HashMap<>();
            ext.put("publishId", publishId);
            ext.put("canvasType", canvasType);
            monitor.flowLog("APM_CANVAS", publishId + " " + canvasType, "Canvas", appInfo == null ? null : appInfo.getAppId(), pageUrl, ext);
        }
    }
}
