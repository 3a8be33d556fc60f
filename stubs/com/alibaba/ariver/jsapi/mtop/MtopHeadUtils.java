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
}
