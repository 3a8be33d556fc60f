/*
 * startCrop must run first: it keeps the bitmap and gives the view a centred square in bitmap
 * pixels. getCroppedBitmap cuts out whatever rectangle the view holds at that moment. saveBitmap
 * writes the result with no size limit and then notifies the handler.
 */
package com.lanvevio.android.view.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.lanvevio.android.util.StoragePaths;

import java.io.File;

/**
 * Crops the picture shown in a CropImageView to the largest centred square (the frame the view
 * draws) and saves the result as a JPEG in the app's image folder.
 */
public class CropHelper {

    private final Activity activity;
    private final CropImageView cropImageView;
    private final Handler handler;
    private Bitmap bitmap;

    public CropHelper(Activity activity, CropImageView cropImageView, Handler handler) {
        this.activity = activity;
        this.cropImageView = cropImageView;
        this.handler = handler;
    }

    public void startCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        // For a 1200x800 bitmap the side is 800, left is 200 and top is 0, giving Rect(200, 0,
        // 1000, 800).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        cropImageView.setCropRect(new Rect(left, top, left + side, top + side));
    }

    public Bitmap getCroppedBitmap() {
        Rect r = cropImageView.getCropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Returns the saved file's path. */
    public String saveBitmap(Bitmap cropped) {
        File dir = new File(StoragePaths.imageDir);
        dir.mkdirs();
        // The millisecond timestamp gives each crop its own file name; a limit of 0 keeps full
        // quality.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        BitmapUtil.saveBitmap(file, cropped, 0);
        // Message 0 is sent only after the file has been written.
        handler.sendEmptyMessage(0);
        return file.getAbsolutePath();
    }
}
