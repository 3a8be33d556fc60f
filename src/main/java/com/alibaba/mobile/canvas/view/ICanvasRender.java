/*
 * Only declares the render view's calls: initialise it, give it images and a size, and run drawing
 * commands. Commands can swap at once or report through a CanvasDrawFrameCallback. Runnables can
 * be queued, delayed, cancelled or run as render tasks, and destroy ends the view. How commands
 * are parsed, and which thread runs the tasks, is left to the implementation.
 */
package com.alibaba.mobile.canvas.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;

/**
 * 画布渲染视图
 */
public interface ICanvasRender {
    void initCanvas();

    void initCanvas(Map<String, Object> options);

    void bindImages(Map<String, Bitmap> imageMap);

    void bindImage(String imageId, Bitmap bitmap);

    void preloadImages(Map<String, Bitmap> imageMap);

    void setCanvasDimension(int width, int height);

    void setCanvasWidth(int width);

    void setCanvasHeight(int height);

    void execCanvasCommandAndSwap(Map<String, Object> command);

    void execCanvasStringCommandAndSwap(String command);

    void execCanvasStringCommandAndSwap(String command, CanvasDrawFrameCallback callback);

    void execCanvasStringCommand(String command, boolean asyncRender, CanvasDrawFrameCallback callback);

    void drawFrame(String command, CanvasDrawFrameCallback callback);

    void postRenderTask(Runnable runnable);

    void postRenderTaskDelayed(Runnable runnable, long delayMillis);

    void cancelRenderTask(Runnable runnable);

    void runRenderTask(Runnable runnable);

    void setPlaceHolder(ImageView imageView);

    void destroy();

    void setRenderListener(CanvasRenderListener renderListener);

    void setVisibility(int visibility);
}
