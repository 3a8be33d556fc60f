/*
 * Builds failure-tracking events for the canvas and hands them to the trace plugin held by
 * CanvasPluginManager. Each event-specific method fills a String map with the canvas dom id and
 * its own details; the dimension-change method instead extends the caller's map. The map is tagged
 * by addRenderType with renderer cube or web and passed to traceEvent with a fixed event id
 * string. traceEvent wraps the map with the app id and event type. Nested details such as a region
 * or JSON extras are flattened by buildMapString into one key=value|key=value string under
 * extra_info.
 */
package com.alibaba.mobile.tinycanvas.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;
import com.alibaba.mobile.canvas.plugin.CanvasTracePlugin;
import com.alibaba.mobile.tinycanvas.backend.GCanvasBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TinyTraceUtil {

    /**
     * 初始化失败埋点
     */
    public static void traceEventInitFail(String appId, String canvasDomId, int viewWidth,
                                          int viewHeight,
                                          boolean isCube) {
        // Width and height are the view size as passed in, stored as decimal strings.
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        map.put("width", String.valueOf(viewWidth));
        map.put("height", String.valueOf(viewHeight));
        addRenderType(map,isCube);
        traceEvent(appId, "10203", map);
    }

    /**
     * 尺寸变化异常埋点
     */
    public static void traceEventWrongDimensionChange(String appId, String canvasDomId,
                                                      Map<String, String> viewParams,
                                                      boolean isCube) {
        // Writes the renderer and dom id into the caller's own map, so viewParams must be non-null
        // and mutable, and the caller sees the added entries.
        addRenderType(viewParams, isCube);
        viewParams.put("canvas_dome_id", canvasDomId);
        traceEvent(appId, "10204", viewParams);
    }

    /**
     * 非法调用埋点
     */
    public static void traceEventInvalidCall(String appId, String canvasDomId, String action,
                                              boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id", canvasDomId);
        // A null or empty action is recorded as the empty string.
        map.put("action", TextUtils.isEmpty(action) ? "" : action);
        addRenderType(map,isCube);
        traceEvent(appId, "10205", map);
    }

    /**
     * 非法draw子操作埋点
     */
    public static void traceEventInvalidDrawSubAction(String appId, String canvasDomId, String action, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id", canvasDomId);
        map.put("draw_action_name", TextUtils.isEmpty(action) ? "" : action);
        addRenderType(map,isCube);
        traceEvent(appId, "10206", map);
    }

    /**
     * 协议版本不匹配埋点
     */
    public static void traceEventProtocolNotMatch(String appId, String canvasDomId, String protocol, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        map.put("version", protocol);
        addRenderType(map,isCube);
        traceEvent(appId, "10207", map);
    }

    /**
     * 测量文字失败
     */
    public static void traceEventMeasureTextFail(String appId, String canvasDomId, String action, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        // The text goes in unchanged under the text key, with no length limit.
        map.put("text", action);
        addRenderType(map,isCube);
        traceEvent(appId, "10208", map);
    }

    /**
     * getImageData接口失败埋点
     */
    public static void traceEventGetImageDataFail(String appId, String canvasDomId, GCanvasBackend canvasBackend, int sx, int sy, int sw, int sh, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        // canvasBackend must be non-null; both its canvas size and its view size in dp are
        // recorded.
        map.put("canvas_width", String.valueOf(canvasBackend.getCanvasWidth()));
        map.put("canvas_height", String.valueOf(canvasBackend.getCanvasHeight()));
        map.put("width", String.valueOf(canvasBackend.getViewWidthInDp()));
        map.put("height", String.valueOf(canvasBackend.getViewHeightInDp()));
        addRenderType(map,isCube);
        HashMap<String, String> region = new HashMap<>();
        region.put("x", String.valueOf(sx));
        region.put("y", String.valueOf(sy));
        region.put("w", String.valueOf(sw));
        region.put("h", String.valueOf(sh));
        // The region is flattened: x=0, y=0, w=10, h=20 become those four pairs joined by |, in
        // the HashMap's iteration order.
        map.put("extra_info",buildMapString(region));
        traceEvent(appId, "102010", map);

    }

    /**
     * putImageData接口失败埋点
     */

    public static void traceEventPutImageDataFail(String appId, String canvasDomId, int sx, int sy, int sw, int sh, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        // Unlike the getImageData trace, this records no canvas or view sizes, only the dom id,
        // renderer and region.
        map.put("canvas_dom_id",canvasDomId);
        addRenderType(map,isCube);
        HashMap<String, String> region = new HashMap<>();
        region.put("x", String.valueOf(sx));
        region.put("y", String.valueOf(sy));
        region.put("w", String.valueOf(sw));
        region.put("h", String.valueOf(sh));
        String extra = buildMapString(region);
        map.put("extra_info", extra);
        traceEvent(appId, "10209", map);

    }

    public static void traceEventToTempFilePath(String appId, String canvasDomId, GCanvasBackend canvasBackend, Object extraInfo, String code, boolean isCube) {
        // Both image-export traces share one builder and differ only in the event id passed as
        // method.
        traceEventImageToSomeFormat(appId, canvasDomId, canvasBackend, "102011",extraInfo, code, isCube);
    }


    public static void traceEventToDataUrl(String appId, String canvasDomId, GCanvasBackend canvasBackend, Object extraInfo, String code, boolean isCube) {
        traceEventImageToSomeFormat(appId, canvasDomId, canvasBackend, "102012", extraInfo,code, isCube);
    }

    private static void traceEventImageToSomeFormat(String appId, String canvasDomId, GCanvasBackend canvasBackend, String method, Object extraInfo,String code, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        map.put("canvas_width", String.valueOf(canvasBackend.getCanvasWidth()));
        map.put("canvas_height", String.valueOf(canvasBackend.getCanvasHeight()));
        map.put("width", String.valueOf(canvasBackend.getViewWidthInDp()));
        map.put("height", String.valueOf(canvasBackend.getViewHeightInDp()));
        // code is stored as fail_code without any check, so a null code stays null in the map.
        map.put("fail_code",code);
        addRenderType(map,isCube);
        // Extra info is included only when it is a fastjson JSONObject, with each value converted
        // by TinyCanvasUtil.toStr. Any other type leaves extra_info out.
        if (extraInfo instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) extraInfo;
            Map<String, String> extraInfoMap = new HashMap<>();
            for (String key : jsonObject.keySet()) {
                String value = TinyCanvasUtil.toStr(jsonObject.get(key));
                extraInfoMap.put(key,value);
            }
            String formatStr = buildMapString(extraInfoMap);
            map.put("extra_info", formatStr);

        }
        traceEvent(appId, method, map);

    }

    public static void traceEventImageLoadFail(String appId, String canvasDomId, String imageURL, boolean isCube) {
        Map<String, String> map = new HashMap<>();
        map.put("canvas_dom_id",canvasDomId);
        addRenderType(map,isCube);
        String finalUrl = imageURL;
        // URLs longer than 1024 characters are cut to their first 1024.
        if (!TextUtils.isEmpty(imageURL) && imageURL.length() > 1024) {
            finalUrl = imageURL.substring(0, 1024);
        }
        map.put("img_url",finalUrl);
        traceEvent(appId, "102013", map);
    }


    public static void traceEvent(String appId, String eventId, Map<String, String> extParams) {
        Map<String, Object> traceParams = new HashMap<>();
        traceParams.put(TinyCanvasConstant.APPID, appId);
        // The payload carries appId, type=event, eventId and extParam, which holds the detail map
        // itself.
        traceParams.put(TinyCanvasConstant.TRACE_TYPE, TinyCanvasConstant.TRACE_TYPE_EVENT);
        traceParams.put(TinyCanvasConstant.TRACE_EVENT_ID, eventId);
        traceParams.put(TinyCanvasConstant.TRACE_EXT_PARAM, extParams);
        CanvasTracePlugin tracePlugin = CanvasPluginManager.getInstance().getTracePlugin();
        // Without a registered trace plugin the event is dropped silently.
        if (tracePlugin != null) {
            tracePlugin.trace(traceParams);
        }
    }

    private static String buildMapString(Map<String, String> map) {
        // Null or empty maps produce the empty string rather than null.
        if (map == null || map.isEmpty()) {
            return "";
        }
        List<String> temp = new ArrayList<>();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String data = map.get(key);
            // A null value prints as the text null, as in key=null.
            String tmpData = key + "=" + data;
            temp.add(tmpData);
        }
        String extraInfo = "";
        if (!temp.isEmpty()) {
            // Pairs are joined with |, so {w=10, h=20} gives w=10|h=20 or h=20|w=10 depending on
            // hash order.
            extraInfo = TextUtils.join("|", temp);
        }
        return extraInfo;
    }

    private static void addRenderType(Map<String, String> param, boolean isCube) {
        // Every trace carries renderer=cube or renderer=web, so the map passed in must be mutable.
        String renderType = isCube ? "cube" : "web";
        param.put("renderer", renderType);
    }
}
