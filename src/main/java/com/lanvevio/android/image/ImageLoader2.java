/*
 * Static helpers that show an image on an EnhancedImageView; the shorter overloads pass null for
 * any missing options or callback.
 */
package com.lanvevio.android.image;

import com.lanvevio.android.ui.imageview.DisplayCallback;
import com.lanvevio.android.ui.imageview.DisplayOptions;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ImageUtils;

public class ImageLoader2 {
	public static void loadImage(String url, EnhancedImageView imageView) {
		loadImage(url, imageView, null, null);
	}
	public static void loadImage(String url, EnhancedImageView imageView, DisplayOptions displayOptions) {
		loadImage(url, imageView, displayOptions, null);
	}
	public static void loadImage(String url, EnhancedImageView imageView, DisplayCallback displayCallback) {
		loadImage(url, imageView, null, displayCallback);
	}
	public static void loadImage(String url, EnhancedImageView imageView, DisplayOptions displayOptions, DisplayCallback displayCallback) {
		// The URL is first passed through ImageUtils.stripGifSuffix. imageView must be non-null,
		// and a null options or callback goes to displayImage as-is.
		imageView.displayImage(ImageUtils.stripGifSuffix(url), displayOptions, displayCallback);
	}
}
