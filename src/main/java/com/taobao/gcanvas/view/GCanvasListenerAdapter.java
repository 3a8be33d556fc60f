/*
 * Wraps a GCanvasViewListener and forwards each callback to the method of the same name.
 */
package com.taobao.gcanvas.view;

/**
 * 把旧版 GCanvasViewListener 当作 GCanvasListener 使用
 */
public class GCanvasListenerAdapter implements GCanvasListener {
    private final GCanvasViewListener listener;

    public GCanvasListenerAdapter(GCanvasViewListener listener) {
        // Not null-checked here, so a null listener fails only when a callback is forwarded.
        this.listener = listener;
    }

    @Override
    public void onSurfaceAvailable() {
        listener.onSurfaceAvailable();
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        listener.onSurfaceSizeChanged(width, height);
    }

    /**
     * Left empty because the wrapped interface has no matching callback, so destroy-start events
     * are dropped.
     */
    @Override
    public void onSurfaceDestroyStart() {
    }

    @Override
    public void onSurfaceDestroyed() {
        listener.onSurfaceDestroyed();
    }

    @Override
    public void onFrameUpdated() {
        listener.onFrameUpdated();
    }
}
