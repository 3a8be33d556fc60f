/*
 * Listener for image load events; the empty defaults let callers implement only the events they
 * need, and failures arrive without their reason.
 */
package com.lanvevio.android.ui.imageview;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Events of one image load of an {@link EnhancedImageView}; each has an empty default.
 */
public interface DisplayCallback {
    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
