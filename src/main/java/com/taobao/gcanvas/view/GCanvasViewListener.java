/*
 * Same as GCanvasListener but without onSurfaceDestroyStart; the adapter drops that event.
 */
package com.taobao.gcanvas.view;

/**
 * 旧版画布视图回调（由 GCanvasListenerAdapter 接到 GCanvasListener 上）
 */
public interface GCanvasViewListener {
    void onSurfaceAvailable();

    void onSurfaceSizeChanged(int width, int height);

    void onSurfaceDestroyed();

    void onFrameUpdated();
}
