// Stand-in for the Ariver MTOP helper: whether an app's MTOP calls need the user's authorization.
// No trust list is held here, so every app needs it.
package com.alibaba.ariver.jsapi.mtop;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;

public class MtopHeadUtils {
    public static final String KEY_APP_ID = "x-mini-appkey";
    public static final String KEY_ACT = "x-act";

    public static boolean needAuth(App app, AppModel appModel, String pluginId) {
        return true;
    }

    /** The headers that mark an MTOP call as the mini app's: its app key, and the open-biz data naming the app
     * (and plugin); empty when the app has no app key. */
    public static java.util.Map<String, String> genMtopHead(App app, AppModel appModel, String pluginId) {
        java.util.Map<String, String> header = new java.util.HashMap<>();
        String appKey = appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getAppKey();
        if (appKey == null || appKey.isEmpty()) {
            return header;
        }
        header.put(KEY_APP_ID, appKey);
        com.alibaba.fastjson.JSONObject bizData = new com.alibaba.fastjson.JSONObject();
        bizData.put("appkey", appKey);
        bizData.put("appId", appModel.getAppId());
        if (pluginId != null) {
            bizData.put("pluginId", pluginId);
        }
        header.put("x-open-biz-data", bizData.toJSONString());
        return header;
    }
}
