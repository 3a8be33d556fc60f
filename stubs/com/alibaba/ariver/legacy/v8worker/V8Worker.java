// Stand-in for the Ariver legacy V8 worker, the JS engine that runs a mini app's script. There is no JS engine
// here: the worker holds its app, and the answers to the script's JSAPI calls are handed to it (and logged).
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class V8Worker implements Worker {
    private final App mApp;

    public V8Worker(App app) {
        mApp = app;
    }

    public App getApp() {
        return mApp;
    }

    /** The answer to the script's call callId (no script runs here to receive it). */
    public void sendJsApiResult(String callId, JSONObject result) {
        RVLogger.d("V8Worker", "jsapi result " + callId + " " + result);
    }
}
