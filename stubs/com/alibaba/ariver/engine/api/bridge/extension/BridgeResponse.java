// Stand-in for the Ariver engine's BridgeResponse: the JSON an action answers with.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new NamedValue("success", true);
    public static final Error NOT_FOUND = new Error(1, "not implemented!");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter!");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error!");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden!");

    private final JSONObject data;

    public BridgeResponse(JSONObject data) {
        this.data = data;
    }

    public JSONObject get() {
        return data;
    }

    public static BridgeResponse newError(int errorCode, String message) {
        return new Error(errorCode, message);
    }

    public static BridgeResponse newValue(String key, Object value) {
        return new NamedValue(key, value);
    }

    public static class Error extends BridgeResponse {
        public Error(int errorCode, String message) {
            super(error(errorCode, message));
        }

        private static JSONObject error(int errorCode, String message) {
            JSONObject json = new JSONObject();
            json.put("error", errorCode);
            json.put("errorMessage", message);
            return json;
        }
    }

    public static class NamedValue extends BridgeResponse {
        public NamedValue(String key, Object value) {
            super(value(key, value));
        }

        private static JSONObject value(String key, Object value) {
            JSONObject json = new JSONObject();
            json.put(key, value);
            return json;
        }
    }
}
