// Stand-in for the Pissarro image picker SDK's adaptive image loader interface (com.taobao.android.pissarro).
package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

public interface ImageLoader {
    void display(String url, ImageOptions imageOptions, ImageView view);

    void display(String url, ImageOptions imageOptions, ImageLoaderListener imageLoaderListener);
}
