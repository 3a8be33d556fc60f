/*
 * A BitmapDrawable that also implements NGBitmapChecker; getBitmap comes straight from
 * BitmapDrawable.
 */
package com.alralix.export;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * NGImageView 可加锁的位图 Drawable
 */
public class NGBitmapDrawable extends BitmapDrawable implements NGBitmapChecker {

    public NGBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public boolean isRecycledBitmap() {
        // A missing bitmap counts as not recycled, so this returns false when getBitmap is null.
        return getBitmap() != null && getBitmap().isRecycled();
    }
}
