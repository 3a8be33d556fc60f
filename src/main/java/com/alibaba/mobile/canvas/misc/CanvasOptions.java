/*
 * Options are built from a loosely typed map and turned back into a flat key/value string array.
 * fromMap reads each key leniently through string, integer and bool, and toStringArray writes the
 * same keys. Both use "sessionId" and "bizId" as the keys of canvasSessionId and canvasBizId. A
 * null string field is left out of the array, while the int and boolean fields are always written,
 * as "0" and "false" when never set.
 */
package com.alibaba.mobile.canvas.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 画布创建参数
 */
public class CanvasOptions {
    public String traceId;
    public String canvasSessionId;
    public String canvasId;
    public String canvasIdPrefix;
    public String canvasBizId;
    public String renderScene;
    public String extraInfo;
    public int canvasWidth;
    public int canvasHeight;
    public boolean asyncRender;
    public boolean offscreen;
    public boolean enableMemoryDump;

    /**
     * A null map is accepted: every field then keeps its default of null, 0 or false.
     */
    public static CanvasOptions fromMap(Map<String, Object> params) {
        CanvasOptions options = new CanvasOptions();
        options.traceId = string(params, "traceId");
        options.canvasSessionId = string(params, "sessionId");
        options.canvasId = string(params, "canvasId");
        options.canvasIdPrefix = string(params, "canvasIdPrefix");
        options.canvasBizId = string(params, "bizId");
        options.renderScene = string(params, "renderScene");
        options.extraInfo = string(params, "extraInfo");
        options.canvasWidth = integer(params, "canvasWidth");
        options.canvasHeight = integer(params, "canvasHeight");
        options.asyncRender = bool(params, "asyncRender");
        options.offscreen = bool(params, "offscreen");
        options.enableMemoryDump = bool(params, "enableMemoryDump");
        return options;
    }

    /**
     * 以 key, value, key, value... 形式传给 native 侧
     */
    public static String[] toStringArray(CanvasOptions options) {
        List<String> list = new ArrayList<>();
        add(list, "traceId", options.traceId);
        add(list, "sessionId", options.canvasSessionId);
        add(list, "canvasId", options.canvasId);
        add(list, "canvasIdPrefix", options.canvasIdPrefix);
        add(list, "bizId", options.canvasBizId);
        add(list, "renderScene", options.renderScene);
        add(list, "extraInfo", options.extraInfo);
        add(list, "canvasWidth", String.valueOf(options.canvasWidth));
        add(list, "canvasHeight", String.valueOf(options.canvasHeight));
        add(list, "asyncRender", String.valueOf(options.asyncRender));
        add(list, "offscreen", String.valueOf(options.offscreen));
        add(list, "enableMemoryDump", String.valueOf(options.enableMemoryDump));
        return list.toArray(new String[0]);
    }

    private static void add(List<String> list, String key, String value) {
        // Only the string fields can be null, and skipping the key with the value keeps the pairs
        // aligned. For example, a null traceId and a canvasId of "c1" give an array with
        // "canvasId", "c1" and no traceId entry.
        if (value != null) {
            list.add(key);
            list.add(value);
        }
    }

    private static String string(Map<String, Object> params, String key) {
        // Any non-null value becomes its String.valueOf form, so a number 5 is read as "5".
        Object value = params == null ? null : params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static int integer(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        // Numbers are truncated by intValue, so 12.9 gives 12. Other values are parsed as text:
        // "300" gives 300, while "300px" or "12.5" throw NumberFormatException and give 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        // Only a real Boolean, or text equal to "true" ignoring case, gives true; "yes", 1 or an
        // absent key all give false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    @Override
    public String toString() {
        return "CanvasOptions{canvasId=" + canvasId + ", sessionId=" + canvasSessionId + ", traceId=" + traceId
                + ", renderScene=" + renderScene + ", offscreen=" + offscreen + ", asyncRender=" + asyncRender + "}";
    }
}
