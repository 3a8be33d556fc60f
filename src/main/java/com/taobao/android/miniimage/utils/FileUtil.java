/*
 * Writes images into the device's shared media store. A new row is inserted into the external
 * images collection, and its file descriptor is opened read-write. The raw bytes or a compressed
 * bitmap are then written through that descriptor, and a media-scanner broadcast is sent for the
 * new URI. createImageInMediaStore writes a byte array through the two copy overloads. writeBitmap
 * compresses a bitmap straight onto the descriptor's stream.
 */
package com.taobao.android.miniimage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Inserts a row whose display name and date taken are both the current time in milliseconds
     * and whose MIME type is image/jpeg, then returns the content URI the resolver assigns.
     * Callers open that URI to write the actual image data.
     */
    public static Uri insertImageIntoMediaStore(Context context) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, writing only the c bytes actually read, so
     * a final short read of 100 bytes writes exactly 100. Neither stream is closed here; the
     * caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int c;

        while ((c = in.read(buffer)) != -1) {
            out.write(buffer, 0, c);
        }
    }

    /**
     * The nested finally blocks close the output stream before the input stream, even when copy
     * throws. The descriptor itself is left open.
     */
    public static void copy(ParcelFileDescriptor file, byte[] data) throws IOException {

        InputStream in = new ByteArrayInputStream(data);
        try {
            FileOutputStream out = new FileOutputStream(file.getFileDescriptor());
            try {
                FileUtil.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Returns true only when the descriptor opened and every byte was written, and the scanner
     * broadcast is sent only in that case.
     */
    public static boolean createImageInMediaStore(final Context context, byte[] byteArray) {
        Uri imageUri = FileUtil.insertImageIntoMediaStore(context);

        boolean success = false;

        ParcelFileDescriptor imageFile = null;
        try {
            imageFile = context.getContentResolver().openFileDescriptor(imageUri, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (imageFile != null) {
            try {
                // success is set before the copy, so a copy that finishes without an exception
                // leaves it true, while an IOException resets it to false.
                success = true;
                copy(imageFile, byteArray);
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }

        }

        if (success) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            context.sendBroadcast(mediaScanIntent);
        }

        return success;
    }

    /**
     * write bitmap to the media store
     *
     * @param bitmap bitmap
     */
    public static void writeBitmap(Context activity, Bitmap bitmap) {
        // A null bitmap does nothing at all, and no media-store row is inserted.
        if (null != bitmap) {
            Uri imageUri = FileUtil.insertImageIntoMediaStore(activity);

            ParcelFileDescriptor imageFile = null;
            FileOutputStream fos = null;
            try {
                imageFile = activity.getContentResolver().openFileDescriptor(imageUri, "rw");
                fos = new FileOutputStream(imageFile.getFileDescriptor());
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The scanner broadcast depends only on fos having been created, not on
                    // compress succeeding. The stream is flushed and closed before the descriptor
                    // is closed.
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        activity.sendBroadcast(mediaScanIntent);
                    }
                    if (imageFile != null) {
                        imageFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
