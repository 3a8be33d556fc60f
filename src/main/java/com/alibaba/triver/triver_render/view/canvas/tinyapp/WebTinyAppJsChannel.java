/*
 * Delivers canvas output to JavaScript: call results go to the BridgeCallback passed as the target
 * handle, and events go through an EmbedGCanvasView held by weak reference.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.BaseJsChannel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WebTinyAppJsChannel extends BaseJsChannel {
    /**
     * Held weakly so the channel doesn't keep the view alive; once the view is collected, events
     * are dropped.
     */
    private WeakReference<EmbedGCanvasView> mRef;

    public WebTinyAppJsChannel(WeakReference<EmbedGCanvasView> ref) {
        mRef = ref;
    }

    @Override
    public void sendResultToJs(JSONObject data, Object targetJsHandle) {
        // A handle that is not a BridgeCallback is ignored, so no response is sent.
        if (targetJsHandle != null && targetJsHandle instanceof BridgeCallback
                && data instanceof JSONObject) {
            BridgeCallback callback = (BridgeCallback) targetJsHandle;
            callback.sendJSONResponse(data);
        }
    }

    @Override
    public void sendEventToJs(String name, Map<String, Object> jsonMapData) {
        EmbedGCanvasView embedGCanvasView = mRef.get();
        // Event data that isn't actually a JSONObject is silently dropped.
        if (embedGCanvasView != null && jsonMapData instanceof JSONObject) {
            embedGCanvasView.sendEvent(name, (JSONObject)jsonMapData, null);
        }
    }


}
