/*
 * Wraps a CanvasCommonResult with a timestamp for one drawn frame. It is built either from a
 * native result string or from fixed error codes for an invalid surface or an invalid native
 * handle.
 */
package com.alibaba.mobile.canvas.view;

public class CanvasDrawFrameResult {

    public CanvasCommonResult opResult;
    public long timestamp;

    /**
     * Returns null when the native string parses to no result; the timestamp stays 0 and is not
     * read from the string.
     */
    public static CanvasDrawFrameResult fromDrawResult(String nativeResult) {
        CanvasCommonResult canvasCommonResult = CanvasCommonResult.parseFromNativeString(nativeResult);
        CanvasDrawFrameResult cr = null;
        if (canvasCommonResult != null) {
            cr = new CanvasDrawFrameResult();
            cr.opResult = canvasCommonResult;
        }
        return cr;
    }

    public static CanvasDrawFrameResult makeInvalidSurfaceResult() {
        CanvasDrawFrameResult r = new CanvasDrawFrameResult();
        r.opResult = CanvasCommonResult.makeError("INVALID_SURFACE", "");
        return r;
    }

    public static CanvasDrawFrameResult makeInvalidGCanvas() {
        CanvasDrawFrameResult r = new CanvasDrawFrameResult();
        r.opResult = CanvasCommonResult.makeError("INVALID_NATIVE_HANDLE", "");
        return r;
    }

    /**
     * A result with no opResult counts as a failure.
     */
    public boolean isSuccess() {
        return opResult != null && opResult.success;
    }

    @Override
    public String toString() {
        // Prints "NULL" in place of a missing opResult so formatting never depends on a null
        // object.
        return String.format("CanvasDrawFrameResult(#%s){" +
                        "opResult=%s," +
                        "timestamp=%s}",
                String.valueOf(hashCode()),
                null == opResult ? "NULL" : opResult,
                String.valueOf(timestamp));
    }
}
