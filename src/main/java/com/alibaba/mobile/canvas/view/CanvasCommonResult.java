/*
 * Holds the outcome of a canvas operation: a success flag, a severity level, a code and a message.
 * It is built either by parsing a serialized native string or directly as an error, and toString
 * turns the level into a word.
 */
package com.alibaba.mobile.canvas.view;

import com.alibaba.mobile.canvas.misc.CanvasUtil;

import java.util.Map;

public class CanvasCommonResult {

    public static final int FATAL = 100;
    public static final int ERROR = 101;
    public static final int WARN = 102;

    public boolean success;
    public int errorLevel;
    public String errorCode;
    public String errorMessage;

    /**
     * Returns null when the native string deserializes to an empty map. A missing "success" key
     * counts as true, so a result carrying only error fields still reads as successful.
     */
    public static CanvasCommonResult parseFromNativeString(String nativeResult) {
        Map<String, String> resultMap = CanvasUtil.deserializeNative(nativeResult);
        CanvasCommonResult result = null;
        if (!resultMap.isEmpty()) {
            result = new CanvasCommonResult();
            result.success = CanvasUtil.getMapBooleanValue(resultMap, "success", true);
            result.errorLevel = CanvasUtil.getMapIntValue(resultMap, "errorLevel");
            result.errorCode = CanvasUtil.getMapStringValue(resultMap, "errorCode");
            result.errorMessage = CanvasUtil.getMapStringValue(resultMap, "errorMessage");
        }
        return result;
    }

    /**
     * Always a failure at ERROR level, with the given code and message.
     */
    public static CanvasCommonResult makeError(String errorCode, String errorMessage) {
        CanvasCommonResult r = new CanvasCommonResult();
        r.success = false;
        r.errorLevel = ERROR;
        r.errorCode = errorCode;
        r.errorMessage = errorMessage;
        return r;
    }

    @Override
    public String toString() {
        // The hash code identifies the instance, so log lines for the same result can be matched.
        return String.format("CanvasCommonResult(#%s){" +
                        "success=%b," +
                        "errorLevel=%s," +
                        "errorCode=%s," +
                        "errorMsg=%s}",
                String.valueOf(hashCode()),
                success,
                levelString(errorLevel),
                errorCode,
                errorMessage);
    }

    /**
     * Example: 102 gives "warning". Any value other than 100, 101 or 102, including 0, gives an
     * empty label.
     */
    public String levelString(int level) {
        String label = "";
        switch (level) {
            case FATAL:
                label = "fatal";
                break;
            case ERROR:
                label = "error";
                break;
            case WARN:
                label = "warning";
                break;
        }
        return label;
    }
}
