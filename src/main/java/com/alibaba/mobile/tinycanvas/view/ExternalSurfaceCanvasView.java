/*
 * A plain View that hands an external Surface's lifecycle to a GCanvasObject and turns the
 * object's frame updates into calls on a callback from the surface owner. setCanvasObject must be
 * called before any surface method, since each of those calls canvasObject directly. The frame
 * callback is stored when a surface becomes available and cleared when it is destroyed, so frame
 * updates reach it only between those calls.
 */
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.taobao.gcanvas.view.GCanvasListener;
import com.taobao.gcanvas.view.GCanvasObject;

public class ExternalSurfaceCanvasView extends View {

    private GCanvasObject canvasObject;
    private GCanvasListener canvasListener;
    private ValueCallback<Integer> onFrameAvailableCallback;

    public ExternalSurfaceCanvasView(Context context) {
        this(context, null);
    }

    public ExternalSurfaceCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onViewInit();
    }

    /**
     * Only onFrameUpdated does anything; the other listener callbacks are empty.
     */
    private void onViewInit() {
        //包装的GCanvasListener
        canvasListener = new GCanvasListener() {
            @Override
            public void onSurfaceAvailable() {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroyStart() {

            }

            @Override
            public void onSurfaceDestroyed() {

            }

            @Override
            public void onFrameUpdated() {
                notifyFrameUpdate();
            }
        };

    }

    /**
     * Attaches the wrapping listener to the object; a null object throws here.
     */
    public void setCanvasObject(GCanvasObject object) {
        canvasObject = object;
        canvasObject.setListener(canvasListener);
    }

    public GCanvasObject getCanvasObject() {
        return canvasObject;
    }

    public void onSurfaceAvailable(final Surface surface, final int width, final int height, ValueCallback<Integer> onFrameAvailableCallback) {
        TinyLogUtils.i(String.format("onSurfaceAvailable called %s", this));
        canvasObject.onSurfaceAvailable(surface, width, height);
        this.onFrameAvailableCallback = onFrameAvailableCallback;
    }

    public void onSurfaceSizeChanged(final Surface surface, int width, int height) {
        TinyLogUtils.i(String.format("onSurfaceSizeChanged called %s, surface=%s w=%d,h=%d", this, surface, width, height));
        canvasObject.onSurfaceSizeChanged(surface, width, height);
    }

    public void onSurfaceDestroyed(final Surface surface) {
        TinyLogUtils.i(String.format("onSurfaceAvailable called %s", this));
        canvasObject.onSurfaceDestroyed(surface);
        // Cleared so that frame updates after destruction no longer reach the old surface owner.
        onFrameAvailableCallback = null;
    }

    /**
     * Tells the surface owner, through the frame callback, that a new frame is ready.
     */
    private void notifyFrameUpdate() {
        // The callback receives 0 for every frame; it is null when no surface is available.
        if (onFrameAvailableCallback != null) {
            onFrameAvailableCallback.onReceiveValue(0);
        }
    }
}
