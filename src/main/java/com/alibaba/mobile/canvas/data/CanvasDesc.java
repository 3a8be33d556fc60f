/*
 * Read-only view over a CanvasOptions object that exposes its render scene, offscreen flag, extra
 * info and canvas, session and business ids; each getter reads the options field directly, so
 * options must be non-null.
 */
package com.alibaba.mobile.canvas.data;

import com.alibaba.mobile.canvas.misc.CanvasOptions;

public class CanvasDesc {
    public CanvasOptions canvasOptions;

    public CanvasDesc(CanvasOptions options) {
        this.canvasOptions = options;
    }

    public String getRenderSource() {
        return canvasOptions.renderScene;
    }

    public boolean isOffscreen() {
        return canvasOptions.offscreen;
    }

    public String getExtraInfo() {
        return canvasOptions.extraInfo;
    }

    public String getCanvasId() {
        return canvasOptions.canvasId;
    }

    public String getCanvasSessionId() {
        return canvasOptions.canvasSessionId;
    }

    public String getCanvasBizId() {
        return canvasOptions.canvasBizId;
    }
}
