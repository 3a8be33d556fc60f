/*
 * Wraps a GCanvasObject created in offscreen mode with a fixed width and height, with no view or
 * surface attached. initCanvas or setCanvasObject must run before the other methods, which
 * delegate to the canvas without null checks.
 */
package com.taobao.gcanvas.view;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GOffscreenCanvas {
    private GCanvasObject canvas;
    protected Context mContext;
    private int mWidth;
    private int mHeight;

    public GOffscreenCanvas(Context context, int width, int height) {
        this.mContext = context;
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setGraphicContextType(boolean use3D) {
        this.canvas.useCanvasContextType(use3D);
    }

    public void initCanvas() {
        initCanvas(null);
    }

    public void initCanvas(Map<String, Object> options) {
        if (options == null) {
            options = new HashMap<String, Object>();
        }
        // These three keys overwrite any same keys in the caller's map, which is modified in
        // place.
        options.put("isOffscreen", true);
        options.put("canvasWidth", mWidth);
        options.put("canvasHeight", mHeight);
        setCanvasObject(new GCanvasObject(mContext, options));
    }

    /**
     * Setting works while empty, and setting the same object again is allowed. A different object
     * throws, so calling initCanvas twice throws.
     */
    public void setCanvasObject(GCanvasObject canvasObject) {
        if (canvas == null || canvas == canvasObject) {
            canvas = canvasObject;
        } else {
            throw new IllegalStateException("GOffscreenCanvas.setCanvasObject() not allowed when already set");
        }
    }

    public void requestSwapBuffer() {
        canvas.execCommandsAndSwap("");
    }


    /**
     * 设置画布尺寸
     */
    public void setCanvasDimension(int width, int height) {
        canvas.setCanvasDimension(width, height);
    }

    public String getCanvasId() {
        return canvas.getCanvasId();
    }

    public GCanvas2DContext getCanvas2DContext() {
        return canvas.getCanvas2DContext();
    }

    public GCanvasObject getCanvasObject(){
        return canvas;
    }

    public void destroy() {
        canvas.destroy();
    }

    /**
     * Returns the constructor size; setCanvasDimension does not update it.
     */
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
