/*
 * Sends a message-subscription request for a scene and gives the listener the whole decoded reply.
 * Success and failure bodies are handled the same way. Each is decoded as UTF-8 and parsed into a
 * JSONObject with every field kept, not just "data". On a decoding or parse error, the error is
 * logged and null is returned. SubscriptionParams supplies the API name and version, and sends the
 * app id and scene as the request map.
 */
package com.alibaba.triver.ebiz.request.subscription;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionClient extends AsyncRequestClient<SubscriptionClient.SubscriptionParams, JSONObject, JSONObject> {


    public SubscriptionClient(SubscriptionParams params, CommonListener<JSONObject, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected JSONObject configSuccessResponse(byte[] content) {
        JSONObject resultObj = null;
        try {
            // The charset is stated explicitly, unlike the sibling clients, which rely on the
            // default. A null content array throws here, is caught and logged, and leaves the
            // result null.
            String resultStr = new String(content, "UTF-8");
            resultObj = JSONObject.parseObject(resultStr);
        } catch (Exception e) {
            RVLogger.e("SubscriptionClient", "configSuccessResponse error", e);
        }
        return resultObj;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] content) {
        JSONObject resultObj = null;
        try {
            // Failure bodies keep the full envelope, so the listener sees every field the server
            // returned, not a "data" extract.
            String resultStr = new String(content, "UTF-8");
            resultObj = JSONObject.parseObject(resultStr);
        } catch (Exception e) {
            RVLogger.e("SubscriptionClient", "configFailureResponse error", e);
        }
        return resultObj;
    }

    /**
     * Nested here so the client's first type parameter can refer to it as
     * SubscriptionClient.SubscriptionParams.
     */
    public static class SubscriptionParams extends RequestParams {
        private String scene;

        public SubscriptionParams(String ttid, Bundle bundleData, String scene) {
            super(ttid, bundleData);
            api = "mtop.taobao.miniapp.message.subscription";
            version = "1.0";
            this.scene = scene;
            // needLogin is set last, after the API fields and scene. Its position does not matter,
            // because nothing in the constructor reads it.
            needLogin = true;
        }


        @Override
        public Map<String, Object> toMap() {
            Map<String, Object> tempMap = new HashMap<>();
            // The app id comes from getAppId() on the base class, evaluated each time toMap runs.
            // The scene is sent as given, including null.
            tempMap.put("appId", getAppId());
            tempMap.put("scene", scene);
            return tempMap;
        }
    }
}
