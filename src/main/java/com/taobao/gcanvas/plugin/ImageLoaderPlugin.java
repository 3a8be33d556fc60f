/*
 * Base for image loaders. Subclasses implement loadImage and report each outcome through
 * triggerLoadImageCallback, which forwards it to the single registered Listener or drops it if
 * none is set.
 */
package com.taobao.gcanvas.plugin;

import android.graphics.Bitmap;

public abstract class ImageLoaderPlugin implements BasePlugin {
    /**
     * Null until setListener is called; a later call replaces the previous listener.
     */
    private Listener listener;

    /**
     * Loads an image; the result is reported through triggerLoadImageCallback.
     *
     * @param imageURL
     * @param jniProxyHandle
     * @param canvasId
     */
    abstract public void loadImage(String imageURL, long jniProxyHandle, String canvasId);

    protected void triggerLoadImageCallback(
            long proxyHandle, boolean success, Bitmap bitmap, String bitmapName
    ) {
        if (listener != null) {
            listener.onLoadImageCallback(proxyHandle, success, bitmap, bitmapName);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLoadImageCallback(long proxyHandle, boolean success, Bitmap bitmap, String bitmapName);
    }
}
