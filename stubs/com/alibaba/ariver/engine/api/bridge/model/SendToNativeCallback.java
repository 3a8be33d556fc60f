// Stand-in for the Ariver engine's SendToNativeCallback: receives a JSAPI call's result.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {
    void onCallback(JSONObject result, boolean keepCallback);
}
