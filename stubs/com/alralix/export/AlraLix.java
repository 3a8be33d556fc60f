// Stand-in for the AlraLix image loader engine: loads through the served Universal Image Loader (set up by the
// app); a URL's bitmap counts as locked while it is in UIL's memory cache.
package com.alralix.export;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class AlraLix implements IImageLoader {
    private static final AlraLix instance = new AlraLix();

    public static AlraLix getInstance() {
        return instance;
    }

    @Override
    public void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener,
                             ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, view, options, listener, progressListener);
    }

    @Override
    public boolean lockBitmap(ImageView view, String url) {
        return ImageLoader.getInstance().isInited()
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Override
    public void unlockBitmap(ImageView view, String url) {
    }
}
