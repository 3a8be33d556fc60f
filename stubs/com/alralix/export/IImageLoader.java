// Stand-in for the AlraLix image loader's IImageLoader: loads an image into a view, and pins (locks) the
// bitmap of a URL in the memory cache while a view shows it.
package com.alralix.export;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public interface IImageLoader {
    void displayImage(String url, ImageView view, DisplayImageOptions options, ImageLoadingListener listener,
                      ImageLoadingProgressListener progressListener);

    boolean lockBitmap(ImageView view, String url);

    void unlockBitmap(ImageView view, String url);
}
