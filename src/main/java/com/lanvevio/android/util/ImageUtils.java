package com.lanvevio.android.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * 图片工具：地址处理、裁剪、取本地路径与旋转角度
 */
public class ImageUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp"};

    /** 图片自身的高宽比（读图片加载器磁盘缓存里的原图尺寸）；还没缓存或读不出时返回 0 */
    public static float getImageAspectRatio(String url, int viewWidth) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (TextUtils.isEmpty(url) || !loader.isInited()) return 0f;
        java.io.File file = loader.getDiskCache().get(url);
        if (file == null || !file.exists()) return 0f;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth > 0 ? (float) options.outHeight / options.outWidth : 0f;
    }

    /** "xxx.jpg.gif" 这类在图片地址后追加的 .gif 后缀去掉；真正的 gif 地址不变 */
    public static String stripGifSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.endsWith(".gif")) {
            String base = lower.substring(0, lower.length() - 4);
            for (String ext : IMAGE_EXTENSIONS) {
                if (base.endsWith(ext) || base.endsWith(ext + "_")) {
                    return url.substring(0, base.endsWith("_") ? base.length() - 1 : base.length());
                }
            }
        }
        return url;
    }

    /** 居中裁剪成 width x height */
    public static Bitmap cropBitmap(Bitmap source, int width, int height) {
        return cropBitmapAligned(source, width, height, true, true);
    }

    /**
     * 等比缩放到刚好铺满 width x height 后裁掉多余部分；centerX / centerY 为 false 时从左 / 上对齐裁剪，否则居中。
     */
    public static Bitmap cropBitmapAligned(Bitmap source, int width, int height, boolean centerX, boolean centerY) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int srcW = Math.min(source.getWidth(), Math.round(width / scale));
        int srcH = Math.min(source.getHeight(), Math.round(height / scale));
        int x = centerX ? (source.getWidth() - srcW) / 2 : 0;
        int y = centerY ? (source.getHeight() - srcH) / 2 : 0;
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / srcW, (float) height / srcH);
        return Bitmap.createBitmap(source, x, y, srcW, srcH, matrix, true);
    }

    /** 选图返回的地址对应的本地文件路径，取不到时为 null */
    public static String getPathFromUri(Uri uri, Intent data, Activity activity) {
        if (uri == null && data != null) {
            uri = data.getData();
        }
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (activity == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }

    /** 照片 Exif 记录的旋转角度（0 / 90 / 180 / 270） */
    public static int getRotationDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
