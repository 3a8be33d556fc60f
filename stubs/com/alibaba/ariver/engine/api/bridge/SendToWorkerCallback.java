// Stand-in for the Ariver engine's callback that hands a JSAPI answer back to the worker script.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

public interface SendToWorkerCallback {
    void onCallBack(JSONObject result);
}
