// Stand-in for the Weaver remote log SDK: builds an event/point record and writes it to android.util.Log
package com.taobao.weaver.log;
// (the remote log service can't be had).

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class WMLog implements IWMLog {
    private final String event;
    private final WMLogLevel level;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private WMLog(String event, WMLogLevel level) {
        this.event = event;
        this.level = level;
    }

    public static WMLog getInstance(String event, WMLogLevel level) {
        return new WMLog(event, level);
    }

    public WMLog buildEvent(String bizName, String type) {
        fields.put("kind", "event");
        fields.put("biz", bizName);
        fields.put("type", type);
        return this;
    }

    public WMLog buildPoint(String bizName, String type) {
        fields.put("kind", "point");
        fields.put("biz", bizName);
        fields.put("type", type);
        return this;
    }

    public WMLog parentID(String parentId) {
        fields.put("parentId", parentId);
        return this;
    }

    public WMLog extra(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public WMLog errorCode(int code) {
        fields.put("errorCode", code);
        return this;
    }

    public WMLog errorMessage(String message) {
        fields.put("errorMessage", message);
        return this;
    }

    public void writeLog() {
        String text = event + " " + fields;
        if (level == WMLogLevel.WMLogLevelError) {
            Log.e("WMLog", text);
        } else if (level == WMLogLevel.WMLogLevelWarn) {
            Log.w("WMLog", text);
        } else {
            Log.d("WMLog", text);
        }
    }
}
