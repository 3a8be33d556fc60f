// Stand-in for the Ariver engine's BridgeCallback: how an action sends its result back to the caller.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject data);

    void sendJSONResponse(JSONObject data, boolean keep);

    void sendBridgeResponse(BridgeResponse response);
}
