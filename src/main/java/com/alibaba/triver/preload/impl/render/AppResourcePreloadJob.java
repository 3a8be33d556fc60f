/*
 * Pre-fetches app info and package resources for a set of app ids. For PRELOAD_RESOURCE, the
 * params map itself is the id set. For CLOSE_APP, the ids come from a JSON string stored under
 * "appIds". resourcePreload skips the network for apps whose stored info was requested within the
 * sync window and only refreshes their cached packages through checkPackage. It batches the
 * remaining apps into one forced async update, whose callback refreshes each returned model's
 * packages and reports timing. preLoad logs any Throwable and always returns null.
 */
package com.alibaba.triver.preload.impl.render;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.AppInfoStorage;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 预下载任务
 */

public class AppResourcePreloadJob implements IPreloadJob<Object> {

    @Override
    public Object preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {
        try {
            //执行预下载任务
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(type)) {
                if(params!=null){
                    resourcePreload(params);
                }
            } else if (PreloadScheduler.PointType.CLOSE_APP.equals(type)) {
                if(params.get("appIds")!=null){
                    // The value must parse as a JSON object whose keys are app ids. For example,
                    // {"a":1,"b":2} gives ids a and b.
                    String appIdString = params.get("appIds").toString();
                    if(!TextUtils.isEmpty(appIdString)){
                        JSONObject appIds = JSON.parseObject(appIdString);
                        resourcePreload(appIds);
                    }
                }

            }
        } catch (Throwable e) {
            RVLogger.w(e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Only the map keys are used. An empty map builds no request, so nothing is sent.
     */
    private void resourcePreload(Map<String, Object> appIds){
        Set<String> jsonKey = appIds.keySet();
        AppRequestParams requestParams = new AppRequestParams();
        // extRequest is allocated up front so that every id after the first can be added with put.
        requestParams.extRequest = new HashMap<>();
        //判断预下载和prefetch下载是否在有效期限内，如果在有效期内，只更新appinfo和动态包，不下载资源
        long toDate = getMaxSyncTimeStamp();

        for (String appId : jsonKey) {
            AppInfoDao appInfo = AppInfoStorage.getInstance().selectInfoById(appId, "*");
            // A fresh app only has the packages of its stored model refreshed and is left out of
            // the update request.
            if (appInfo != null && appInfo.lastRequestTimeStamp > toDate) {
                checkPackage(appInfo.appInfo);
                continue;
            }
            // The first stale id becomes the main request and later ones go into extRequest, all
            // with version "*". For example, stale ids x, y and z give main x and extRequest {y:*,
            // z:*}.
            if (requestParams.mainRequest == null) {
                requestParams.mainRequest = new Pair<>(appId, "*");
            } else {
                requestParams.extRequest.put(appId, "*");
            }
        }

        // If every id was fresh or the map was empty, no update request is built.
        if (requestParams.mainRequest != null) {
            final long startTime =  System.currentTimeMillis();
            UpdateAppParam updateAppParam = new UpdateAppParam(requestParams.mainRequest.first, requestParams.mainRequest.second);
            // The update is forced and run in ASYNC mode. Results arrive only through the callback
            // below.
            updateAppParam.setForce(true);
            updateAppParam.setUpdateMode(UpdateMode.ASYNC);
            updateAppParam.setRequestApps(requestParams.extRequest);
            // startParams is passed as extras but is never assigned in this method.
            updateAppParam.setExtras(requestParams.startParams);
            IAppUpdater appUpdater = AppUpdaterFactory.createUpdater(
                    requestParams.mainRequest.first,
                    new Bundle()
            );
            if (appUpdater != null) {
                // The callback can run after resourcePreload has returned. It uses startTime and
                // requestParams captured from this call.
                appUpdater.updateApp(updateAppParam, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModelList) {
                        if (appModelList != null) {
                            if (requestParams.mainRequest != null) {
                                long duringTime = System.currentTimeMillis() - startTime;
                                // On success, the monitor gets a null error map, the number of
                                // requested apps and the elapsed milliseconds since startTime.
                                AppInfoMonitorUtils.monitorPreloadAppinfo(null, requestParams.getRequests().size(), duringTime);
                            }
                            for (AppModel model : appModelList) {
                                // Each model has its own try block, so one failed package refresh
                                // is logged and the rest still run.
                                try {
                                    checkPackage(model);
                                } catch (Exception exception) {
                                    RVLogger.w(Log.getStackTraceString(exception));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(UpdateAppException e) {
                        if (requestParams.mainRequest != null) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("errorCode", e.getCode());
                            param.put("errorMsg", e.getMessage());
                            long duringTime = System.currentTimeMillis() - startTime;
                            // On failure, the same metrics are reported along with the error code
                            // and message from the exception.
                            AppInfoMonitorUtils.monitorPreloadAppinfo(param, requestParams.getRequests().size(), duringTime);
                        }
                    }
                });
            }
        }
    }


    @Override
    public Class<Object> getResultClazz() {
        return null;
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }

    /**
     * Asks the ZCache proxy to update the app's own package and then each plugin listed in its app
     * info. Each update uses the remote-disc-only path.
     */
    private void checkPackage(AppModel model) {
        RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(model);
        List<PluginModel> plugins = model.getAppInfoModel().getPlugins();
        for (PluginModel plugin : plugins) {
            RVProxy.get(IZCacheProxy.class).updatePackRemoteDiscOnly(plugin);
        }
    }

    /**
     * 获取最大同步时间戳
     */
    private long getMaxSyncTimeStamp() {
        long maxSyncSeconds = -1;
        Map<String, String> mainConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");

        if (mainConfig != null && !mainConfig.isEmpty()) {
            try {
                String value = mainConfig.get("maxSyncSeconds");
                if(!TextUtils.isEmpty(value)){
                    maxSyncSeconds = Long.parseLong(value);
                }
            } catch (Exception e) {
                RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
            }
        }

        // A missing, empty, unparsable, zero or negative config value all fall back to 86400
        // seconds. That default puts the cutoff 86,400,000 ms before now.
        if (maxSyncSeconds <= 0) {
            maxSyncSeconds = 86400L;
        }
        return System.currentTimeMillis() - maxSyncSeconds * 1000;
    }
}
