// Stand-in for the Triver kit API's app monitor proxy (launch and error reports).
package com.alibaba.triver.kit.api.proxy;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.resource.api.models.AppModel;

import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

public interface ITriverAppMonitorProxy {
    void commitTriverLaunch(TriverLaunchPointer pointer);

    void trackStat(String module, String point, JSONObject dimensions, JSONObject measurements);

    void trackStat(String module, TriverLaunchPointer pointer);

    void commitTriverPluginResourceCache(PluginModel plugin, String cacheKey, String cacheType, boolean success,
                                         boolean fromCache, boolean isPlugin);

    void commitTriverResourceCache(AppModel appModel, String cacheKey, String cacheType, boolean success,
                                   boolean fromCache, boolean isPlugin);

    void trackCounter(String module, String point, int value, String arg);
    void commitTriverJSAPI(TriverLaunchPointer pointer, String api, int errorCode, String errorMsg);
    void commitMajorAPIAlarm(boolean success, com.alibaba.ariver.app.api.App app, String api, String errorCode,
                             String errorMsg, JSONObject params);

    void trackAlarm(boolean success, String module, String point, String errorCode, String errorMsg, String arg);

    void commitTRiverPreloadPerf(TriverLaunchPointer pointer, String type, boolean success, long cost, int errorCode);
}
