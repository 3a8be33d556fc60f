package com.alibaba.mobile.tinycanvas.misc;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseJsChannel {
    /**
     * Send event from JsChannel to JS code.
     */
    public abstract void sendEventToJs(String eventName, Map<String, Object> o);
    
    /**
     * Send result from JsChannel to JS code.
     */
    public abstract void sendResultToJs(JSONObject result, Object userData);

    /**
     * Default does nothing; subclasses that need this overload must override it.
     */
    public void sendEventToJs(String data, JSONObject result) {
    	
    }
}
