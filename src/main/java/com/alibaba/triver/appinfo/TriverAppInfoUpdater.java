/*
 * Fetches app and plugin metadata and reports the outcome to a caller-supplied callback. updateApp
 * packs the main package pair, the extra apps, the start extras and the query scene into an
 * AppRequestParams and passes it to AppInfoCenter.updateAppInfo. The anonymous callback then
 * caches trial results, rewrites vhosts, stamps refresh times and notifies the caller. When the
 * failure code is in OFFLINE_ERROR_CODE, it can instead serve a model stored on the device.
 * updatePlugin calls PluginInfoCenter.updatePluginInfo and reads its return value plus an
 * errorInfo map that the call fills in, then saves the model and reports timing.
 */
package com.alibaba.triver.appinfo;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppInfoCallBack;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.AppInfoStrategy;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriverAppInfoUpdater implements IAppUpdater {

    private static final String TAG = "AppInfoCenter";

    @Override
    public void updateApp(final UpdateAppParam finalUpdateParam, @Nullable final UpdateAppCallback updateAppCallback) {
        // A null request still reaches the callback, but onError receives null instead of an
        // exception, so callbacks must accept a null argument.
        if (finalUpdateParam == null) {
            if(updateAppCallback != null) {
                updateAppCallback.onError(null);
            }
            return;
        }

        final long startTime = System.currentTimeMillis();
        // appId and version are final because the anonymous callback captures them; they stay null
        // when no main package is given, and the log text then reads "null".
        final String appId;
        final String version;
        final AppRequestParams param = new AppRequestParams();
        if(finalUpdateParam.getRequestMainPackage() != null) {
            param.mainRequest = new Pair<String, String>(finalUpdateParam.getRequestMainPackage().first, finalUpdateParam.getRequestMainPackage().second);
            appId = param.mainRequest.first;
            version = param.mainRequest.second;
        } else {
            appId = null;
            version = null;
        }
        param.extRequest = finalUpdateParam.getRequestApps();

        // For this one fixed appId the extras are ignored entirely: oriUrl, params and startParams
        // are left unset.
        boolean b = TextUtils.equals("66666692", appId);
        if(!b && finalUpdateParam.getExtras() != null) {
            String oriUrl = finalUpdateParam.getExtras().getString("ori_url");
            param.oriUrl = oriUrl;
            JSONObject urlObject = new JSONObject();
            urlObject.put("url", oriUrl);
            // With an ori_url, params holds "url" plus each query parameter, so "x?a=1&b=2" gives
            // url, a="1" and b="2". Without one, every non-null extra is copied as a string
            // instead.
            if (!TextUtils.isEmpty(oriUrl)) {
                Uri uri = Uri.parse(oriUrl);
                Set<String> queryParameters = uri.getQueryParameterNames();
                for (String key : queryParameters) {
                    String value = uri.getQueryParameter(key);
                    if (value != null) {
                        urlObject.put(key, value);
                    }
                }
            } else {
                for (String key : finalUpdateParam.getExtras().keySet()) {
                    Object value = finalUpdateParam.getExtras().get(key);
                    if (value != null) {
                        urlObject.put(key, value.toString());
                    }
                }
            }
            param.params = urlObject;
            param.startParams = finalUpdateParam.getExtras();
        }
        // The request type is sent as the enum constant's name.
        if(finalUpdateParam.getQueryScene() != null) {
            param.mainRequestType = finalUpdateParam.getQueryScene().name();
        }

        // Any scene other than ONLINE marks the request as not online, but only TRIAL turns on
        // caching, so only trial results reach saveAppModelList. A null scene leaves both flags at
        // their defaults.
        if (finalUpdateParam.getQueryScene() != null && finalUpdateParam.getQueryScene() != AppInfoScene.ONLINE) {
            param.notOnline = true;
            param.needCache = finalUpdateParam.getQueryScene() == AppInfoScene.TRIAL;
        }
        // Built once, before the request, so the success and failure logs carry the same text.
        final String logInfo = "get appInfo from net. request appId:" + appId + " version:" + version;
        AppInfoCenter.updateAppInfo(param, new AppInfoCallBack() {
            @Override
            public void onSuccess(String traceId, List<AppModel> appModels) {
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logInfo, "AppInfo", appId, null, null);
                // 缓存资源信息
                try{
                    // A failed save is only logged and does not stop delivery to the caller.
                    if(param.needCache) {
                        RVProxy.get(RVAppInfoManager.class).saveAppModelList(appModels);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "saveAppModelList error", e);
                }

                // Taken when the response arrives and before the per-model work, so the monitor's
                // network time excludes that work.
                long realNetDate = System.currentTimeMillis();
                // The vhost rewrite and refresh timestamps only happen when there is a callback;
                // without one, the models are only cached and monitored.
                if (updateAppCallback != null) {
                    for(AppModel appModel : appModels) {
                        if(appModel != null) {
                            // 替换预发环境的VHOST
                            AppInfoConfigUtils.changeAppInfoVHost(appModel.getAppInfoModel());
                            RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(appModel.getAppId(), System.currentTimeMillis());
                        }
                    }
                    updateAppCallback.onSuccess(appModels);
                }
                // The success monitor is committed whether or not a callback was given.
                AppInfoMonitorUtils.commitAppInfoSuccess(appId, version, traceId, startTime, realNetDate, finalUpdateParam.getExtras());
            }

            @Override
            public void onError(String traceId, String errorCode, String errorMsg, JSONObject error) {
                long realNetDate = System.currentTimeMillis();
                if (updateAppCallback != null) {
                    // Offline fallback: a stored model is returned as a success only if config has
                    // not disabled it, the code is listed and appId is known. That early return
                    // skips errorLog and commitAppInfoError; when nothing is stored, the normal
                    // error path follows.
                    if(!AppInfoConfigUtils.closeOfflineOpen() && OFFLINE_ERROR_CODE.contains(errorCode) && !TextUtils.isEmpty(appId)) {
                        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(appId));
                        if(appModel != null) {
                            updateAppCallback.onSuccess(Collections.singletonList(appModel));
                            return;
                        }
                    }
                    // errorMap stays null when the server sent no error object, and entries with
                    // empty values are dropped.
                    Map<String, String> errorMap = null;
                    if(error != null ) {
                        errorMap = new HashMap<>();
                        for(String key : error.keySet()) {
                            String value = error.getString(key);
                            if(!TextUtils.isEmpty(value)) {
                                errorMap.put(key, value);
                            }
                        }
                    }
                    // errorCode is reassigned here, so the monitor map below also sees
                    // ERR_UNKNOWN_ERROR rather than an empty code, but only when a callback
                    // exists.
                    if(TextUtils.isEmpty(errorCode)) {
                        errorCode = "ERR_UNKNOWN_ERROR";
                    }
                    UpdateAppException exception = new UpdateAppException(errorCode, errorMsg, errorMap);
                    updateAppCallback.onError(exception);
                }
                // This map is built for the monitor and always logged, even when there is no
                // callback.
                Map<String,Object> errorMap = new HashMap<>();
                errorMap.put("errorCode", errorCode);
                errorMap.put("errorMsg", errorMsg);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logInfo, "AppInfo", appId, null, errorMap);
                AppInfoMonitorUtils.commitAppInfoError(appId, version, traceId, startTime, realNetDate, errorCode, errorMsg, finalUpdateParam.getExtras());
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam pluginParam, @Nullable UpdatePluginCallback callback) {
        // A missing host appId or an empty pluginId fails at once with ERR_PARAMS_EMPTY, and that
        // failure is not monitored.
        if(pluginParam == null || pluginParam.getHostAppId() == null || TextUtils.isEmpty(pluginParam.getPluginId())) {
            if(callback != null) {
                callback.onError(new UpdateAppException("ERR_PARAMS_EMPTY", "缺少必要的参数"));
            }
            return;
        }
        long startTime = System.currentTimeMillis();
        String pluginId = pluginParam.getPluginId();
        String pluginVersion = pluginParam.getRequiredVersion();
        App app = pluginParam.getApp();
        // PluginInfoCenter writes errorCode and errorMsg into this map on failure, and the map is
        // later passed to the monitor as well.
        HashMap<String, String> errorInfo = new HashMap<>();
        // The result comes back as a return value, so this method finishes the whole request
        // before returning.
        PluginModel pluginModel = PluginInfoCenter.updatePluginInfo(pluginParam.getHostAppId(), pluginId, pluginVersion, app, pluginParam.getApiContext(), errorInfo);
        if(pluginModel == null) {
            if(callback != null) {
                String errorCode = "";
                String errorMsg = "";
                if(!errorInfo.isEmpty()) {
                    errorCode = errorInfo.get("errorCode");
                    errorMsg = errorInfo.get("errorMsg");
                }
                // Each missing part is replaced separately, so a code with no message still gets
                // ERR_UNKNOWN_ERROR as its message.
                if(TextUtils.isEmpty(errorCode)) {
                    errorCode = "ERR_UNKNOWN_ERROR";
                }
                if(TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "ERR_UNKNOWN_ERROR";
                }
                callback.onError(new UpdateAppException(errorCode, errorMsg));
            }
        } else {
            try{
                // A failed save is only logged; the caller still receives the model.
                RVProxy.get(RVPluginResourceManager.class).savePluginModelList(Collections.singletonList(pluginModel));
            } catch (Exception e) {
                RVLogger.e(TAG, "savePluginModelList error", e);
            }
            if(callback != null) {
                callback.onSuccess(pluginModel);
            }
        }
        // The elapsed time includes the save and the callback, and it is reported under the
        // SYNC_LOAD strategy.
        long coast = System.currentTimeMillis() - startTime;
        RVLogger.d(TAG, "pluginModel request coast:" + coast);
        AppInfoMonitorUtils.monitorPluginModelRequest(pluginId, pluginVersion, app, errorInfo, pluginModel, coast, AppInfoStrategy.SYNC_LOAD);
    }

    /**
     * Failure codes treated as "offline", which let updateApp fall back to a stored AppModel;
     * filled once when the class loads.
     */
    private static final List<String> OFFLINE_ERROR_CODE = new ArrayList<>();
    static {
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
        OFFLINE_ERROR_CODE.add("ERR_CONNECT_FAILED");
        OFFLINE_ERROR_CODE.add("ERR_REQUEST_FAILED");
    }
}
