// Stand-in for the Triver kit's app monitor (the monitor SDK can't be had: reports are logged).
package com.alibaba.triver.kit.alibaba.proxy;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.resource.api.models.AppModel;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.TRVMonitor;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

public class TriverAppMonitorProxyImpl implements ITriverAppMonitorProxy, TRVMonitor {
    @Override
    public void commitTriverLaunch(TriverLaunchPointer pointer) {
        RVLogger.d("TriverAppMonitor", "launch " + pointer.appId + " " + pointer.stage + " " + pointer.status);
    }

    @Override
    public void trackStat(String module, String point, JSONObject dimensions, JSONObject measurements) {
        RVLogger.d("TriverAppMonitor", module + "." + point + " " + dimensions + " " + measurements);
    }

    @Override
    public void commitTriverPluginResourceCache(PluginModel plugin, String cacheKey, String cacheType, boolean success,
                                                boolean fromCache, boolean isPlugin) {
        RVLogger.d("TriverAppMonitor", "plugin cache " + (plugin == null ? null : plugin.getAppId()) + " " + cacheKey + " " + success);
    }

    @Override
    public void commitTriverResourceCache(AppModel appModel, String cacheKey, String cacheType, boolean success,
                                          boolean fromCache, boolean isPlugin) {
        RVLogger.d("TriverAppMonitor", "app cache " + (appModel == null ? null : appModel.getAppId()) + " " + cacheKey + " " + success);
    }

    @Override
    public void commitTriverJSAPI(TriverLaunchPointer pointer, String api, int errorCode, String errorMsg) {
        RVLogger.d("TriverAppMonitor", "jsapi " + (pointer == null ? null : pointer.appId) + " " + api + " " + errorCode + " " + errorMsg);
    }

    @Override
    public void commitMajorAPIAlarm(boolean success, com.alibaba.ariver.app.api.App app, String api, String errorCode,
                                    String errorMsg, JSONObject params) {
        RVLogger.d("TriverAppMonitor", "api alarm " + (app == null ? null : app.getAppId()) + " " + api + " " + success
                + " " + errorCode + " " + errorMsg);
    }

    @Override
    public void trackCounter(String module, String point, int value, String arg) {
        RVLogger.d("TriverAppMonitor", "counter " + module + "." + point + " +" + value + " " + arg);
    }

    @Override
    public void trackAlarm(boolean success, String module, String point, String errorCode, String errorMsg, String arg) {
        RVLogger.d("TriverAppMonitor", "alarm " + module + "." + point + " " + success + " " + errorCode + " " + errorMsg + " " + arg);
    }

    @Override
    public void commitTRiverPreloadPerf(TriverLaunchPointer pointer, String type, boolean success, long cost, int errorCode) {
        RVLogger.d("TriverAppMonitor", "preload " + type + " " + success + " " + cost + "ms " + errorCode);
    }

    @Override
    public void trackStat(String module, TriverLaunchPointer pointer) {
        RVLogger.d("TriverAppMonitor", module + " " + pointer.appId + " " + pointer.stage + " " + pointer.status + " " + pointer.extras);
    }
}
