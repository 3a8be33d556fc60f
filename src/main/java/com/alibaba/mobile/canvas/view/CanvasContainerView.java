/*
 * A FrameLayout that hosts a rendering child view and a hidden placeholder ImageView, and passes
 * every ICanvasRender call to that child. onCreate runs from the constructor: it adds the
 * placeholder first and then the renderer from createCanvasRender, which subclasses may replace.
 * The canvas object, surface texture and render-listener calls go through the child as a
 * CanvasNativeView, so the renderer must be of that type. afterInitCanvas is a hook run after
 * either initCanvas overload returns.
 */
package com.alibaba.mobile.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.gcanvas.view.GCanvasObject;

import java.util.Map;

public class CanvasContainerView extends FrameLayout implements ICanvasRender {

    private ICanvasRender canvasRender;
    private CanvasNativeView canvasView;
    private ImageView placeHolder;

    public CanvasContainerView(Context context) {
        this(context, null);
    }

    public CanvasContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    /**
     * The placeholder is added first, so the child count is 1 when setCanvasView checks it.
     * Because FrameLayout draws later children on top, the renderer sits above the placeholder.
     */
    private void onCreate() {
        placeHolder = new ImageView(getContext());
        placeHolder.setVisibility(GONE);
        addView(placeHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // createCanvasRender runs from the constructor, so an override runs before the subclass's
        // own field initializers.
        ICanvasRender r = createCanvasRender();
        setCanvasView(r);
    }

    protected void setCanvasView(ICanvasRender view) {
        // A renderer is accepted only if it is a View and at most the placeholder is already a
        // child. A second call is therefore ignored, and canvasRender keeps the first renderer.
        if (view instanceof View
                && getChildCount() <= 1) {
            addView((View) view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.setPlaceHolder(placeHolder);
            canvasRender = view;
            // getCanvasView casts canvasRender to CanvasNativeView, so an override of
            // createCanvasRender must return that class or a subclass, or this line throws
            // ClassCastException.
            canvasView = getCanvasView();
        }
    }

    protected ICanvasRender createCanvasRender() {
        return new CanvasNativeView(getContext());
    }

    public CanvasNativeView getCanvasView() {
        return (CanvasNativeView) canvasRender;
    }

    @Override
    public void initCanvas() {
        // The hook runs only after the renderer's own initialization has returned.
        canvasRender.initCanvas();
        afterInitCanvas();
    }

    @Override
    public void initCanvas(Map<String, Object> options) {
        canvasRender.initCanvas(options);
        afterInitCanvas();
    }

    protected void afterInitCanvas() {
        // sub-classes might override this method
    }

    @Override
    public void bindImages(Map<String, Bitmap> imageMap) {
        canvasRender.bindImages(imageMap);
    }

    @Override
    public void bindImage(String imageId, Bitmap bitmap) {
        canvasRender.bindImage(imageId, bitmap);
    }

    @Override
    public void preloadImages(Map<String, Bitmap> imageMap) {
        canvasRender.preloadImages(imageMap);
    }

    @Override
    public void setCanvasDimension(int width, int height) {
        canvasRender.setCanvasDimension(width, height);
    }

    @Override
    public void setCanvasWidth(int width) {
        canvasRender.setCanvasWidth(width);
    }

    @Override
    public void setCanvasHeight(int height) {
        canvasRender.setCanvasHeight(height);
    }

    @Override
    public void execCanvasCommandAndSwap(Map<String, Object> command) {
        canvasRender.execCanvasCommandAndSwap(command);
    }

    @Override
    public void execCanvasStringCommandAndSwap(String command) {
        canvasRender.execCanvasStringCommandAndSwap(command);
    }

    @Override
    public void execCanvasStringCommandAndSwap(String command, final CanvasDrawFrameCallback callback) {
        canvasRender.execCanvasStringCommandAndSwap(command, callback);
    }

    @Override
    public void execCanvasStringCommand(String command, boolean asyncRender, CanvasDrawFrameCallback callback) {
        canvasRender.execCanvasStringCommand(command, asyncRender, callback);
    }

    @Override
    public void drawFrame(String command, CanvasDrawFrameCallback callback) {
        canvasRender.drawFrame(command, callback);
    }

    @Override
    public void postRenderTask(Runnable runnable) {
        canvasRender.postRenderTask(runnable);
    }

    @Override
    public void postRenderTaskDelayed(Runnable runnable, long delayMillis) {
        canvasRender.postRenderTaskDelayed(runnable, delayMillis);
    }

    @Override
    public void cancelRenderTask(Runnable runnable) {
        canvasRender.cancelRenderTask(runnable);
    }

    @Override
    public void runRenderTask(Runnable runnable) {
        canvasRender.runRenderTask(runnable);
    }

    @Override
    public void setPlaceHolder(ImageView imageView) {
        canvasRender.setPlaceHolder(imageView);
    }

    @Override
    public void destroy() {
        canvasRender.destroy();
    }

    /**
     * Reads through canvasView, which is the same object as canvasRender, viewed as its concrete
     * type.
     */
    public GCanvasObject getCanvasObject() {
        return canvasView.getCanvasObject();
    }

    public SurfaceTexture getSurfaceTexture() {
        return canvasView.getSurfaceTexture();
    }

    @Override
    public void setRenderListener(CanvasRenderListener mRenderListener) {
        // Uses the concrete CanvasNativeView, like the two getters above, rather than the
        // interface field.
        canvasView.setRenderListener(mRenderListener);
    }
}
