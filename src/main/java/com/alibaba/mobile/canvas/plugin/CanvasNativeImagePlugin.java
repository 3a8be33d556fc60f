/*
 * Subclasses load the image for url in their own way. They then call triggerLoadImageCallback with
 * the nativeHandle they were given, which passes the result to the native side through the static
 * native nOnLoadImage.
 */
package com.alibaba.mobile.canvas.plugin;

import android.graphics.Bitmap;

/**
 * 供 native 侧加载图片的插件；结果经 triggerLoadImageCallback 交回 native
 */
public abstract class CanvasNativeImagePlugin implements BasePlugin {

    public abstract void loadImage(String url, long nativeHandle, String sessionId);

    protected void triggerLoadImageCallback(long nativeHandle, boolean success, Bitmap bitmap, String bitmapName) {
        nOnLoadImage(nativeHandle, success, bitmap, bitmapName);
    }

    private static native void nOnLoadImage(long nativeHandle, boolean success, Bitmap bitmap, String bitmapName);
}
