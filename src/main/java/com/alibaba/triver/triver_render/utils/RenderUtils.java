/*
 * Helpers for the render layer: they capture a view or window as a Bitmap, optionally shrink it,
 * and write it either to the app cache directory or to the device photo album. saveBitmap ties
 * these together. It rejects a null bitmap, applies zoomBitmap when asked, then chooses the cache
 * path or the MediaStore path and returns a file path or a content URI string. The class also
 * checks whether the app is debuggable and whether a page is the mini program's first page.
 */
package com.alibaba.triver.triver_render.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class RenderUtils {
    private static final String TAG = "RenderUtils";

    /**
     * Turns on the decor view's drawing cache and returns it without rebuilding, unlike
     * getBitmapFromView, so a cache built earlier may come back as it is.
     */
    public static Bitmap captureBitmapByActivity(Activity activity){
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static Bitmap captureBitmapByView(View view){
       return getBitmapFromView(view);
    }

    /**
     * Returns an absolute cache file path when savedToAlbum is false, or null if that write fails.
     * Otherwise it returns the string MediaStore gives for the inserted image. quality and
     * imageType only affect the cache path.
     */
    public static String saveBitmap(Bitmap origin, Context context, boolean savedToAlbum, int quality, long maxWidth, long maxHeight, String imageType, boolean zoomBitmap) throws IOException {
        String path = null;
        if(null == origin){
            throw new RuntimeException("bitmap is null");
        }
        if(zoomBitmap){
            origin = zoomBitmap( origin, maxWidth, maxHeight );
        }
        if ( !savedToAlbum ) {
            path = saveBitmapToCache( context, origin , imageType, quality);
            RVLogger.d(TAG, "saveBitmapToCache to "+path);
        } else {
            path = writeToDefaultPathAndShowInAlbum(origin, context);
        }

        return path;
    }

    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = null;
        view.setDrawingCacheEnabled(true);
        // Destroying the old cache before building forces a fresh render, so the bitmap shows the
        // view's current contents.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        returnedBitmap = view.getDrawingCache();
        return returnedBitmap;
    }

    public static Bitmap zoomBitmap( Bitmap bitmap, long maxWidth, long maxHeight ){
        if (bitmap == null){
            return null;
        }
        Bitmap result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The long side is checked against maxWidth and the short side against maxHeight, whatever
        // the bitmap's orientation.
        int shortSide = width;
        int longSide = height;
        if(width > height){
            longSide = width;
            shortSide = height;
        }
        //如果在图片宽高,小于指定宽高,则直接返回.
        if( longSide <= maxWidth && shortSide <= maxHeight ){
            return bitmap;
        }
        // The smaller ratio wins so both sides fit. For 2000x1000 with a 1000x800 limit the ratios
        // are 0.5 and 0.8, so a scale of 0.5 gives 1000x500.
        float scale1 = ( float ) maxWidth / longSide;
        float scale2 = ( float ) maxHeight / shortSide;
        float scale;
        if ( scale1 < scale2 ) {
            scale = scale1;
        } else {
            scale = scale2;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // With a matrix, createBitmap returns a new scaled bitmap with filtering on. The original
        // bitmap is not recycled here.
        result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return result;
    }

    private static String writeToDefaultPathAndShowInAlbum(Bitmap bitmap, Context context) throws IOException {
        String name = generateFileName();
        // insertImage stores the bitmap in the system image collection with the generated title
        // and an empty description. It returns the content URI string, or null if the insert
        // fails.
        String url = MediaStore.Images.Media.insertImage(context .getContentResolver(), bitmap, name, "");
        RVLogger.d(TAG, "writeToDefaultPathAndShowInAlbum: " + url);
        return url;
    }

    private static String generateFileName() {
        // Locale.US keeps the timestamp digits in ASCII whatever the device locale is.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        String imageFileName = "TRIVER_" + timeStamp + ".jpg";
        return imageFileName;
    }

    private static void notifyNewMedia(Uri uri, Context context) {
        // Asks the media scanner to index the given URI so that galleries list it.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        context.sendBroadcast(scanFileIntent);
    }

    private static void saveBitmapToPath(Context context, Bitmap bitmap, Uri pictureUri) throws IOException {
        ParcelFileDescriptor pfd = null;
        FileOutputStream fos = null;
        try {
            // Opens the target for writing through the content resolver and encodes JPEG at full
            // quality. Failures while opening or compressing are logged and swallowed, but the
            // flush and close in finally can still throw IOException.
            pfd = context.getContentResolver().openFileDescriptor(pictureUri, "w");
            fos = new FileOutputStream(pfd.getFileDescriptor());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch ( Throwable e ) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (pfd != null) {
                pfd.close();
            }
        }
    }

    private static String saveBitmapToCache(Context context, Bitmap bitmap, String imageType, int quality) throws IOException {
        long timestamp = System.currentTimeMillis();
        File externalDir = context.getCacheDir();
        // The file name is "triver_image_" plus the current milliseconds, with no extension, in
        // the app's internal cache directory.
        File outFile = new File(externalDir.getAbsolutePath() +
                File.separator +
                "triver_image_" + timestamp);
        OutputStream os = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Only the exact string "png" selects PNG; any other value, including null, gives JPEG.
        // PNG is lossless, so quality has no effect on it.
        if("png".equals(imageType)){
            format = Bitmap.CompressFormat.PNG;
        }
        try {
            os = new FileOutputStream(outFile);
            bitmap.compress(format, quality, os);
        } catch (Exception e) {
            // A failed open or compress returns null instead of a path; the finally block still
            // closes the stream.
            return null;
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return outFile.getAbsolutePath();
    }

    private static boolean checkSavePlan(Context context) {
        // True only below API 19, and only when write access to external storage has been granted.
        if ( Build.VERSION.SDK_INT < 19 &&
                PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
           return true;
        }
        return false;
    }

    public static boolean isDebug(Context context) {
        boolean isDebug = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit in the application flags. Any exception is logged and
            // counts as not debuggable.
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            return isDebug;
        } catch (Exception exp) {
            RVLogger.w(Log.getStackTraceString(exp));
            return false;
        }
    }

    /**
     * 首页页面逻辑：
     * 1. 不可回退
     * 2. 小程序从第一页启动 + 小程序首页启动
     **/
    public static boolean isFirstPage(Page page) {
        // A page that can go back is never treated as the first page, whatever the other checks
        // say.
        if(TRiverUtils.canGoBack(page)){
            return false;
        }
        // Being the start page is enough on its own; otherwise the page must be both the first tab
        // and the home page.
        boolean isFirstPage = TRiverUtils.isStartPage(page) || (TRiverUtils.isFirstTab(page) && TRiverUtils.isHomePage(page));
        return isFirstPage;
    }
}
