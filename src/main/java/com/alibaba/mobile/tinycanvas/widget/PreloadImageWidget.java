/*
 * Preloads images and later discards them. doPreloadImage passes the batch parameters and callback
 * straight to its own TinyImageLoader, and dispose removes the group keyed by preloadId from the
 * shared TinyImageCache, doing nothing when the id is null or empty.
 */
package com.alibaba.mobile.tinycanvas.widget;

import android.text.TextUtils;

import com.alibaba.mobile.tinycanvas.misc.TinyImageBatchLoadParams;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCache;
import com.alibaba.mobile.tinycanvas.misc.TinyImageLoader;
import com.alibaba.mobile.tinycanvas.misc.TinyImageLoaderParams;

public class PreloadImageWidget {

    private TinyImageLoader tinyImageLoader;

    /**
     * Uses a loader built with default TinyImageLoaderParams.
     */
    public PreloadImageWidget() {
        this.tinyImageLoader = new TinyImageLoader(new TinyImageLoaderParams());
    }

    public PreloadImageWidget(TinyImageLoaderParams params) {
        this.tinyImageLoader = new TinyImageLoader(params);
    }

    public void doPreloadImage(TinyImageBatchLoadParams batchLoadParams, TinyImageLoader.ImageBatchLoadCallback callback) {
        this.tinyImageLoader.batchLoadImage(batchLoadParams, callback);
    }

    public void dispose(String preloadId) {
        if (!TextUtils.isEmpty(preloadId)){
            TinyImageCache.getInstance().removeGroup(preloadId);
        }
    }
}
