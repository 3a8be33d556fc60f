package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.ResUtils;

import java.util.HashMap;

/**
 * Sends one "Triver"/"Resource" stat per package download to the app monitor proxy. The dimensions
 * describe the package and where it came from, zCache or http, and the measurements mark success
 * or failure. The plugin overload takes its zCache key and info from the caller. The app overload
 * derives them from the app model and adds version and biz type data when it can.
 */
public class TriverResourceMonitor {
    public static final String RESOURCE_ERROR_HTTP_FAILED = "HTTP_FAILED";
    public static final String RESOURCE_ERROR_RETURN_NULL = "UPDATE_PACK_RETURN_NULL";
    public static final String RESOURCE_ERROR_ERROR_NULL = "ERROR_IS_NULL";

    public static final int DOWNLOAD_FAILED = 1;
    public static final int INNER_EXCEPTION_FAILED = 2;
    public static final int NULL_FAILED = 3;

    /**
     * The zCache key and type go into the dimensions as given. "isPlugin" is the string "true",
     * not a boolean.
     */
    public static void resourceHitRate(PluginModel plugin, boolean downloadSuccess, boolean fromZCache, String zCacheKey, String zCacheType, String zCacheErrCode) {
        JSONObject dimensions = new JSONObject();
        dimensions.put("miniAppId",plugin.getAppId());
        dimensions.put("url", plugin.getPackageUrl());

        dimensions.put("zCacheKey",zCacheKey);
        dimensions.put("zCacheInfo",zCacheType);

        dimensions.put("isPlugin","true");
        // Both branches store zCacheError; only the "source" value differs between zCache and
        // http.
        if(fromZCache) {
            dimensions.put("source", "zCache");
            dimensions.put("zCacheError",zCacheErrCode);
        } else {
            dimensions.put("source","http");
            dimensions.put("zCacheError",zCacheErrCode);
        }

        JSONObject measurements = new JSONObject();
        // Exactly one of the two counts is 1 per call. For example, a failed download sends
        // successCount 0.0 and failedCount 1.0.
        if(downloadSuccess) {
            measurements.put("successCount",1.0f);
            measurements.put("failedCount",0.0f);
        } else {
            measurements.put("successCount",0.0f);
            measurements.put("failedCount",1.0f);
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver","Resource",dimensions,measurements);
    }



    /**
     * Differs from the plugin overload by also adding the template id, versions and biz types, by
     * deriving the zCache data from the package, and by setting "isPlugin" to "false".
     */
    public static void resourceHitRate(AppModel appModel, boolean downloadSuccess, boolean fromZCache, String zCacheErrCode){
        JSONObject dimensions = new JSONObject();
        dimensions.put("miniAppId",appModel.getAppId());
        dimensions.put("url",appModel.getAppInfoModel().getPackageUrl());
        if (appModel.getAppInfoModel().getTemplateConfig() != null){
            dimensions.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
        }
        // If the extend infos are null, the exception is caught and logged as a warning. Keys put
        // before the failing line stay in the dimensions.
        try {
            dimensions.put("deployVersion", appModel.getAppVersion());
            dimensions.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            dimensions.put("bizType", appModel.getExtendInfos().getString("bizType"));
            dimensions.put("subBizType", appModel.getExtendInfos().getString("subBizType"));
        } catch (Throwable throwable){
            RVLogger.w(Log.getStackTraceString(throwable));
        }


        // Only one entry of the parsed map is reported. Because HashMap order is not defined,
        // which entry that is, when there are several, is not fixed.
        HashMap<String, JSONObject> parseData = ResUtils.parsePackData(appModel);
        if(parseData.size() != 0) {
            String ZCacheKey = parseData.keySet().iterator().next();
            JSONObject ZCacheInfo = parseData.get(ZCacheKey);
            dimensions.put("zCacheKey",ZCacheKey);
            dimensions.put("zCacheInfo",ZCacheInfo.toString());
        }

        dimensions.put("isPlugin","false");

        if(fromZCache) {
            dimensions.put("source","zCache");
            dimensions.put("zCacheError",zCacheErrCode);
        } else {
            dimensions.put("source","http");
            dimensions.put("zCacheError",zCacheErrCode);
        }

        JSONObject measurements = new JSONObject();
        // As in the plugin overload, a success sends counts 1.0 and 0.0, and a failure sends 0.0
        // and 1.0.
        if(downloadSuccess) {
            measurements.put("successCount",1.0f);
            measurements.put("failedCount",0.0f);
        } else {
            measurements.put("successCount",0.0f);
            measurements.put("failedCount",1.0f);
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver","Resource",dimensions,measurements);

    }



}
