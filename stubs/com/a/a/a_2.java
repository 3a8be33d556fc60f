// Stand-in for the mini-app kit's callback context (obfuscated com.a.a.a): answers an Ariver BridgeCallback
// the way a Windmill module answers its JSInvokeContext, a result or a Status with data.
package com.a.a;

import android.app.Activity;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.Status;

public class a_2 {
    private final BridgeCallback callback;
    private final Activity activity;

    public a_2(BridgeCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /** The activity of the call (getContext). */
    public Object b() {
        return activity;
    }

    /** Success with the result. */
    public void a(Object result) {
        Object json = JSON.toJSON(result);
        callback.sendJSONResponse(json instanceof JSONObject ? (JSONObject) json : new JSONObject());
    }

    /** Failure with a status and data. */
    public void a(Status status, Object data) {
        JSONObject response = new JSONObject();
        Object json = JSON.toJSON(data);
        if (json instanceof JSONObject) {
            response.putAll((JSONObject) json);
        }
        response.put("error", errorCode(status));
        response.put("errorMessage", status.name());
        callback.sendJSONResponse(response);
    }

    /** b(), a(result) and a(status, data) under the names ImageUtils calls them by (un-obfuscated ApiContext). */
    public android.content.Context getContext() {
        return activity;
    }

    public void sendResult(Object result) {
        a(result);
    }

    public void sendStatus(Status status, Object data) {
        a(status, data);
    }

    /** Success with no data. */
    public void c() {
        a(new JSONObject());
    }

    /** Failure with no data. */
    public void d() {
        a(Status.FAILED, null);
    }

    private static int errorCode(Status status) {
        switch (status) {
            case NOT_SUPPORTED:
                return 1;
            case PARAM_ERR:
                return 2;
            case NO_PERMISSION:
                return 4;
            default:
                return 3;
        }
    }
}
