// Stand-in for the Ariver engine's EngineUtils. With no JS worker or render, getWorker answers null
// and messages to the render are answered with nothing.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;

public class EngineUtils {
    public static Worker getWorker(RVEngine engine) {
        return null;
    }

    /** The id of the worker that runs the render's page; no worker here. */
    public static String getWorkerId(Render render) {
        return null;
    }

    public static void sendToRender(Render render, Worker worker, String action, JSONObject data, SendToRenderCallback callback) {
    }

    public static void sendToRender(Render render, String action, JSONObject data, SendToRenderCallback callback) {
    }

    /** Pushes a message to the worker's page script; no JS worker here, so it is not answered. */
    public static void sendPushWorkMessage(Render render, Worker worker, String action, JSONObject data,
                                           com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback callback) {
    }

    /** What the engine adds to a render's user agent: the container's mark. */
    public static String getUserAgentSuffix() {
        return "AriverApp";
    }
}
