// Stand-in for the Triver kit API's image proxy.
package com.alibaba.triver.kit.api.proxy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IImageProxy {
    class ImageStrategy {
        public int blurRadius;
        public String sizeLimitType;
        public int roundCornerRadius;
        public boolean isSharpen;
    }

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    void setImageUrl(ImageView imageView, String url, ImageStrategy imageStrategy);

    void loadImage(String url, ImageStrategy imageStrategy, ImageListener listener);
}
