// Stand-in for the Windmill runtime's image service: sets a URL's image on a view, or loads it for a listener.
package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IWMLImageService {
    /** Shows the image of the URL in the view; options may be null. */
    void setImageUrl(ImageView view, String url, ImageStrategy options);

    /** Loads the image of the URL and hands it (or null on failure) to the listener. */
    void loadImage(String url, ImageStrategy options, ImageListener listener);

    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    /** Size wanted for an image; 0 keeps the image's own. */
    class ImageStrategy {
        public int width;
        public int height;
    }
}
