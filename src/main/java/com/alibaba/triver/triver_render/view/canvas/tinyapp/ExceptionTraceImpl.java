/*
 * Canvas trace plugin that turns trace events into alarms on the app monitor proxy, each carrying
 * the app id in a JSON string. trace routes each event by its params map. A non-empty "eventName"
 * marks a GPU event, whose app id comes from an "extraInfo" JSON string and whose code is fixed by
 * event name. Otherwise the event is treated as a Triver event with its own "appId", an "eventId"
 * used as the code, and an optional "extParam" map folded into the message.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.plugin.CanvasTracePlugin;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

import java.util.HashMap;
import java.util.Map;

public class ExceptionTraceImpl implements CanvasTracePlugin {
    public static final String TRIVER_CANVAS_MOINTORPOINT_EXCEPTION = "exception";
    public static final String APPID = "appId";

    @Override
    public void trace(Map<String, Object> params) {
        TinyLogUtils.i(String.format("[CanvasTracePlugin]:%s", params));
        String eventName = CanvasUtil.getMapStringValue(params, "eventName");
        if (!TextUtils.isEmpty(eventName)) { // GPU
            this.traceGPUException(params, eventName);
        } else { // Triver
            this.traceTriverException(params);
        }
    }

    private void traceGPUException(Map<String, Object> extMap, String eventName) {
        String message = CanvasUtil.getMapStringValue(extMap, "message");
        String appId = "";
        String extraInfo = CanvasUtil.getMapStringValue(extMap, "extraInfo");
        // extraInfo is a JSON string. Its "appId" entry becomes the alarm's app id and is removed
        // from the parsed map.
        Map<String, String> extras = this.parseAppInfo(extraInfo);
        if (extras.containsKey(APPID)) {
            appId = extras.get(APPID);
            extras.remove(APPID);
        }
        JSONObject jsojson = new JSONObject();
        jsojson.put("app_id", appId);
        String code = "100722";
        // The event name "GL_INFO" keeps code 100722; any other name uses 102015.
        if (!eventName.equals("GL_INFO")) {
            code = "102015";
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "GCanvasTriver", TRIVER_CANVAS_MOINTORPOINT_EXCEPTION, code, message, jsojson.toJSONString());
    }

    private void traceTriverException(Map<String, Object> extMap) {
        String appId = CanvasUtil.getMapStringValue(extMap, APPID);
        String eventId = CanvasUtil.getMapStringValue(extMap, "eventId");
        // extParam is read as a raw Map, and each entry is written as a "key-value" line.
        Map map = (Map) extMap.get("extParam");
        JSONObject jsojson = new JSONObject();
        jsojson.put("app_id", appId);
        StringBuilder extParamSb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) map).entrySet()) {
                extParamSb.append(entry.getKey()).append("-").append(entry.getValue().toString()).append("\n");
                // The length check runs after each append, so the text can pass 100 characters by
                // up to one entry. For example, entries of 60 and 50 characters give 110, and the
                // loop then stops.
                if (extParamSb.length() > 100) {
                    break;
                }
            }
        }
        // eventId is passed as the alarm code and the joined extParam text as the message.
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "GCanvasTriver", TRIVER_CANVAS_MOINTORPOINT_EXCEPTION, eventId, extParamSb.toString(), jsojson.toJSONString());
    }

    private Map<String, String> parseAppInfo(String extraInfo) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Empty input, JSON that parses to null, and a logged parse error all leave an empty
            // map, so callers never receive null.
            if (!TextUtils.isEmpty(extraInfo)) {
                map = (Map) JSONObject.parseObject(extraInfo);
                if (map == null) {
                    map = new HashMap<String, String>();
                }
            }
        } catch (Exception e) {
            TinyLogUtils.w("Canvas:Tiny", e);
        }
        return map;
    }
}
