/*
 * Strategy BlurView calls on each draw to blur its shrunken snapshot.
 */
package com.lanvevio.android.ui.blurview;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in place for BlurView.
 */
public interface BlurAlgorithm {
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
