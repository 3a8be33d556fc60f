/*
 * Receives canvas lifecycle events from native code as an event name plus a result string.
 * nDispatchNativeEvent parses the string into a CanvasCommonResult and calls the callback whose
 * constant matches the name. Subclasses must implement the init, surface-available, size-change
 * and surface-destroy callbacks; destroy and frame-update default to doing nothing.
 */
package com.alibaba.mobile.canvas.view;

import android.text.TextUtils;

public abstract class CanvasRenderListener {

    //======================================================================================
    // Events
    //======================================================================================
    public static final String EVENT_CANVAS_INIT = "onCanvasInit";
    /**
     * These strings are compared against the eventName argument of nDispatchNativeEvent.
     */
    public static final String EVENT_CANVAS_SURFACE_AVAILABLE = "onCanvasSurfaceAvailable";
    public static final String EVENT_CANVAS_SURFACE_CHANGE = "onCanvasSurfaceChange";
    public static final String EVENT_CANVAS_SURFACE_DESTROY = "onCanvasSurfaceDestroy";
    public static final String EVENT_CANVAS_DESTROY = "onCanvasDestroy";
    public static final String EVENT_CANVAS_FRAME_UPDATE = "onCanvasFrameUpdate";

    //======================================================================================
    // Callbacks
    //======================================================================================
    public abstract void onCanvasInit(CanvasCommonResult result);

    public abstract void onCanvasSurfaceAvailable(CanvasCommonResult result);

    public abstract void onCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result);

    public abstract void onCanvasSurfaceDestroyed(CanvasCommonResult result);

    /**
     * Optional hook; the default does nothing.
     */
    public void onCanvasDestroyed(CanvasCommonResult result) {
    }

    public void onCanvasFrameUpdate(CanvasCommonResult result) {
    }

    //======================================================================================
    // Native Callbacks
    //======================================================================================
    public void nDispatchNativeEvent(String eventName, String result) {
        // The result is parsed before the name is checked, so it is parsed even for names that
        // match no constant; those events are then ignored.
        CanvasCommonResult commonResult = CanvasCommonResult.parseFromNativeString(result);
        if (TextUtils.equals(eventName, EVENT_CANVAS_INIT)) {
            onCanvasInit(commonResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_AVAILABLE)) {
            onCanvasSurfaceAvailable(commonResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_CHANGE)) {
            // Width and height are passed as 0 here; only the parsed result comes from native.
            onCanvasSurfaceSizeChanged(0, 0, commonResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_SURFACE_DESTROY)) {
            onCanvasSurfaceDestroyed(commonResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_DESTROY)) {
            onCanvasDestroyed(commonResult);
        } else if (TextUtils.equals(eventName, EVENT_CANVAS_FRAME_UPDATE)) {
            onCanvasFrameUpdate(commonResult);
        }
    }

}
