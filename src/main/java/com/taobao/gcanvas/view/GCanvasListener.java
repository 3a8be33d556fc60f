/*
 * Callbacks the canvas raises when the surface becomes available, is resized, starts and finishes
 * teardown, and on each frame update.
 */
package com.taobao.gcanvas.view;

/**
 * 画布 Surface 与帧的回调
 */
public interface GCanvasListener {
    void onSurfaceAvailable();

    void onSurfaceSizeChanged(int width, int height);

    void onSurfaceDestroyStart();

    void onSurfaceDestroyed();

    void onFrameUpdated();
}
