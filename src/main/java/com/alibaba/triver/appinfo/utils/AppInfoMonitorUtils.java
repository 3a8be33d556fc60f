/*
 * Reports results for app-info requests, dynamic plugin info requests, plugin signature checks and
 * app-info preloads to the app monitor proxy. App-info and sign-check results go out as launch
 * pointers with status 1.0 for success or 0.0 for failure, plus a timeCost extra. Plugin and
 * preload results go out as alarms whose success flag follows the outcome, with their parameters
 * serialized as JSON text. The launch-pointer methods catch any exception and log it, so a
 * reporting failure is not thrown to the caller.
 */
package com.alibaba.triver.appinfo.utils;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.util.HashMap;

public class AppInfoMonitorUtils {

    private static final String TAG = "AppInfoCenter";

    /**
     * timeCost is endTime minus startTime; for example, 1500 and 1820 give 320 ms. The pointer
     * carries status 1.0 and the channel name, and the result is also logged at debug level.
     */
    public static void commitAppInfoSuccess(String appId, String version, String channelName, long startTime, long endTime, Bundle startParams) {
        long timeUsed = endTime - startTime;
        try {
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
            .setAppId(appId).setVersion(version).setStage("appInfo").setStatus(1.0).setStartParams(startParams).putExtra("channelName", channelName)
                .putExtra("timeCost", timeUsed).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            RVLogger.d(TAG, appId + " channel " + channelName + " request success cost " + timeUsed + "ms.");

        } catch (Exception e) {
            RVLogger.w(TAG, e.toString());
        }
    }

    /**
     * Builds the same pointer shape as the success path but adds the error code and message and
     * uses status 0.0. A failure in reporting is logged at error level rather than warning.
     */
    public static void commitAppInfoError(String appId, String version, String channelName, long startTime, long endTime, String errorCode, String errorMsg, Bundle startParams) {
        long timeUsed = endTime - startTime;
        try {
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId).setVersion(version).setStage("appInfo").setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(0.0).setStartParams(startParams).putExtra("channelName", channelName)
                    .putExtra("timeCost", timeUsed).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            RVLogger.d(TAG, appId + " channel " + channelName + " request error cost " + timeUsed + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e.toString());
        }
    }

    /**
     * Two independent checks decide what is reported. A positive timeCost adds a DynamicPluginInfo
     * alarm, which counts as failed when responseModel is null; in that case the code and message
     * come from errorInfo, which must then be non-null. The strategy then adds a
     * DynamicPluginInfoCache alarm: NONE reports it as success, SYNC_LOAD as failure, and any
     * other strategy adds none.
     */
    public static void monitorPluginModelRequest(String pluginId, String pluginVersion, App app, HashMap<String, String> errorInfo, PluginModel responseModel, long timeCost, AppInfoStrategy strategy) {
        JSONObject params = new JSONObject();
        params.put("pluginId", pluginId);
        params.put("pluginVersion", pluginVersion);
        // Merges in the app's basic monitor fields so both alarms carry the same app context
        // alongside the plugin id and version.
        params.putAll(CommonUtils.getBasicAppMonitorData(app));

        if (timeCost > 0) {
            params.put("timeCost", timeCost);
            if (null == responseModel) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfo", errorInfo.get("errorCode"),
                        errorInfo.get("errorMsg"), params.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfo", null, null, params.toString());
            }
        }

        if (strategy == AppInfoStrategy.NONE) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "DynamicPluginInfoCache", null, null, params.toString());
        } else if (strategy == AppInfoStrategy.SYNC_LOAD) {
            RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "DynamicPluginInfoCache", null, null, params.toString());
        }
    }

    /**
     * Unlike the app-info methods, elapsed time runs from startTime to the current clock. The
     * pointer goes to trackStat under "DynamicPlugin" instead of commitTriverLaunch.
     */
    public static void commitPluginSignCheckSuccess(String appId, String pluginId, long startTime) {
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                .setAppId(appId).setStage("pluginSignCheck").setStatus(1.0)
                .putExtra("timeCost", timeCost).putExtra("pluginId", pluginId).create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", pointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check success. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Same as the success variant but with the error code, message and status 0.0. Time is again
     * measured against the current clock.
     */
    public static void commitPluginSignCheckError(String appId, String pluginId, long startTime, String errorCode, String errorMsg) {
        try {
            long timeCost = System.currentTimeMillis() - startTime;
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                .setAppId(appId).setStage("pluginSignCheck").setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(0.0)
                .putExtra("timeCost", timeCost).putExtra("pluginId", pluginId).create();
            RVProxy.get(ITriverAppMonitorProxy.class).trackStat("DynamicPlugin", pointer);
            RVLogger.d(TAG, appId + " require plugin " + pluginId + " sign check error. cost " + timeCost + "ms.");
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Nothing is reported unless timeCost is positive. A non-null errorInfo marks the preload as
     * failed and null means success, so callers signal failure only by passing the map.
     */
    public static void monitorPreloadAppinfo(HashMap<String, String> errorInfo, int count, long timeCost) {
        JSONObject params = new JSONObject();
        if (timeCost > 0) {
            params.put("appCount", count);
            params.put("timeCost", timeCost);
            if (null != errorInfo) {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "PreloadAppInfo", errorInfo.get("errorCode"),
                        errorInfo.get("errorMsg"), params.toString());
            } else {
                RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "PreloadAppInfo", null, null, params.toString());
            }
        }
    }

}
