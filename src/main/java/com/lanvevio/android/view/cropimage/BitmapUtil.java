/*
 * Loads a picture file into a Bitmap, optionally dividing its resolution by a power of two. Writes
 * a Bitmap to a file as JPEG, lowering the quality until the output fits a size limit.
 */
package com.lanvevio.android.view.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a picture file and writes it back as JPEG, under a size limit when one is given.
 */
public class BitmapUtil {

    /** width / height 0: full size; otherwise sampled down while it stays at least that large. */
    public static Bitmap decodeBitmap(String path, Context context, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while the halved size still covers both targets: 4000x3000 with
            // targets 1000x700 gives 2, then 4 (1000x750), and stops before 8 (500x375).
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** maxSize in KB, 0 for no limit: the quality drops in steps of 10 until the picture fits. */
    public static void saveBitmap(File file, Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are whole KB after truncation, so 200.9 KB passes a 200 limit. Quality never goes
        // below 10, so a picture still too big at 10 is written anyway.
        while (maxSize > 0 && out.size() / 1024 > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            // Write failures surface unchecked, and there is no return value for a caller to test.
            throw new IllegalStateException(e);
        }
    }
}
