// Stand-in for the Ariver legacy V8 worker's JSAPI handler: a JSAPI call of the app's script goes to the native
// bridge of the app's engine, and its answer back to the worker.
package com.alibaba.ariver.legacy.v8worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;

public class JsApiHandler {
    protected final App mApp;
    protected final V8Worker mWorker;

    public JsApiHandler(App app, V8Worker worker) {
        mApp = app;
        mWorker = worker;
    }

    /** The script calls the JSAPI name with params from the page of render; callId names the call. */
    public void handleJsApiCall(String callId, String name, JSONObject params, Render render) {
        NativeCallContext context = new NativeCallContext.Builder()
                .id(callId)
                .name(name)
                .params(params)
                .node(render != null && render.getPage() != null ? render.getPage() : mApp)
                .render(render)
                .source(NativeCallContext.FROM_WORKER)
                .build();
        onApiCall(System.currentTimeMillis(), context);
    }

    protected void onApiCall(final long callId, final NativeCallContext context) {
        NativeBridge bridge = mApp == null || mApp.getEngineProxy() == null ? null : mApp.getEngineProxy().getBridge();
        if (bridge == null) {
            JSONObject error = new JSONObject();
            error.put("error", 1);
            error.put("errorMessage", "no bridge");
            onApiCallback(callId, context, error);
            return;
        }
        bridge.sendToNative(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keepCallback) {
                onApiCallback(callId, context, result == null ? new JSONObject() : result);
            }
        });
    }

    protected void onApiCallback(long callbackId, NativeCallContext context, JSONObject response) {
        if (mWorker != null) {
            mWorker.sendJsApiResult(context.getId(), response);
        }
    }
}
