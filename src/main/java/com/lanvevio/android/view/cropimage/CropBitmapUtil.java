package com.lanvevio.android.view.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a picture file for the crop screen, sampled down to about the size it is shown at.
 */
public class CropBitmapUtil {

    /**
     * sampleSize: the smallest sample size to use; the size doubles while the picture stays at
     * least maxWidth x maxHeight. Returns null when the file is no picture.
     */
    public static Bitmap decodeFile(File file, int sampleSize, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = Math.max(1, sampleSize);
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
