// Stand-in for the Phenix blur effect: a blur by scaling the bitmap down (by sampling, at least 2, and
package com.taobao.phenix.compat.effects;
// the radius) and back up with filtering.

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap process(String key, BitmapSupplier supplier, Bitmap source) {
        int factor = Math.max(2, Math.max(sampling, radius));
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, Math.max(1, source.getWidth() / Math.max(1, sampling)),
                Math.max(1, source.getHeight() / Math.max(1, sampling)), true);
    }
}
