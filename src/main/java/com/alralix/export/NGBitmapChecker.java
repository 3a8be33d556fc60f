/*
 * Lets a Drawable expose its bitmap and say whether that bitmap has been recycled.
 */
package com.alralix.export;

import android.graphics.Bitmap;

/**
 * 背后是图片加载器管理的位图的 Drawable：NGImageView 据此对位图加锁
 */
public interface NGBitmapChecker {
    Bitmap getBitmap();

    boolean isRecycledBitmap();
}
