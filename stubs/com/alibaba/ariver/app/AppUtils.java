// Stand-in for the Ariver app's AppUtils: events sent to the app's render; there is none, so the
// callback answers an empty result (nothing prevented).
package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public class AppUtils {
    public static void sendToApp(App app, String action, JSONObject data, SendToRenderCallback callback) {
        if (callback != null) {
            callback.onCallBack(new JSONObject());
        }
    }
}
