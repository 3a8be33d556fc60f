// Stand-in for the Ariver V8 worker's JSAPI handler: a message of the worker script calling a JSAPI goes to the
// native bridge of the app's engine, and the answer back to the script's callback.
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class JsApiHandler {
    private static final AtomicLong NEXT_CALL_ID = new AtomicLong(1);
    private App mApp;
    private final V8Worker mWorker;
    private final Map<String, SendToWorkerCallback> mCallbacks = new ConcurrentHashMap<>();

    public JsApiHandler(App app, V8Worker worker) {
        mApp = app;
        mWorker = worker;
    }

    public void setApp(App app) {
        mApp = app;
    }

    public App getApp() {
        return mApp;
    }

    /** The script's message: handlerName is the JSAPI ("internalAPI" carries it in data.method), msgInfo its data. */
    protected void handleMsgFromJs(String handlerName, JSONObject msgInfo, SendToWorkerCallback callback, String referer, boolean sync) {
        String name = handlerName;
        JSONObject params = msgInfo == null ? new JSONObject() : msgInfo.getJSONObject("data");
        if ("internalAPI".equals(handlerName) && params != null && params.getString("method") != null) {
            name = params.getString("method");
            params = params.getJSONObject("param");
        }
        String callId = String.valueOf(NEXT_CALL_ID.getAndIncrement());
        if (callback != null) {
            mCallbacks.put(callId, callback);
        }
        NativeCallContext context = new NativeCallContext.Builder()
                .id(callId)
                .name(name)
                .params(params == null ? new JSONObject() : params)
                .node(mApp != null && mApp.getActivePage() != null ? mApp.getActivePage() : mApp)
                .source(NativeCallContext.FROM_WORKER)
                .callMode(sync ? NativeCallContext.CALL_MODE_SYNC : NativeCallContext.CALL_MODE_ASYNC)
                .build();
        onApiCall(System.currentTimeMillis(), context);
    }

    /** A message the worker script sends (its JSAPI call). */
    public void sendMessage(String handlerName, JSONObject msgInfo, SendToWorkerCallback callback) {
        handleMsgFromJs(handlerName, msgInfo, callback, mWorker == null ? null : mWorker.getWorkerId(), false);
    }

    protected void onApiCall(final long startTime, final NativeCallContext callContext) {
        NativeBridge bridge = mApp == null || mApp.getEngineProxy() == null ? null : mApp.getEngineProxy().getBridge();
        if (bridge == null) {
            JSONObject error = new JSONObject();
            error.put("error", 1);
            error.put("errorMessage", "no bridge");
            onApiCallback(startTime, callContext, error);
            return;
        }
        bridge.sendToNative(callContext, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keepCallback) {
                onApiCallback(startTime, callContext, result == null ? new JSONObject() : result);
            }
        });
    }

    protected void onApiCallback(long startTime, NativeCallContext callContext, JSONObject result) {
        SendToWorkerCallback callback = mCallbacks.remove(callContext.getId());
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
