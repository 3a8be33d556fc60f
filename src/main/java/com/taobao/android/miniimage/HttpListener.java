/*
 * Receives the result of an HTTP download and saves the returned bytes as an image in shared
 * device storage, reporting back through the JS invoke context given at construction. Only
 * onHttpFinish does work; the start, header and progress callbacks are empty. It checks storage
 * and input first. On Android Q and later it stores the image through MediaStore via FileUtil. On
 * earlier versions it writes a timestamped file under DCIM/<package name>, registers it in the
 * media store and broadcasts a media scan. Early failures send a status carrying error 15 with
 * NO_PERMISSION or error 17 with EXCEPTION.
 */
package com.taobao.android.miniimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.utils.FileUtil;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

class HttpListener implements IWMLHttpService.OnHttpListener {
  /**
   * Receives every callback to the JS side and also supplies the Android Context used for
   * MediaStore access and broadcasts.
   */
  private JSInvokeContext mContext;
  private static final String TAG = "HttpListener";

  HttpListener(JSInvokeContext context) {
    mContext = context;
  }

  @Override
  public void onHttpStart() {

  }

  @Override
  public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

  }

  public void onHttpUploadProgress(int loaded) {

  }

  @Override
  public void onHttpResponseProgress(int loaded) {

  }

  @Override
  public void onHttpFinish(String response, byte[] bytes) {

    // 1. verify external storage state
    if (!isExternalStorageWritable()) {
      // This check runs before anything else, so an unmounted card is reported as a permission
      // error even on Android Q, where the MediaStore path would be used.
      JSONObject data = new JSONObject();
      data.put("error", 15);
      data.put("msg", "No permission to write during image.saveImage");
      mContext.sendStatus(Status.NO_PERMISSION, data);
      return;
    }

    // 2. verify input parameters
    final Context applicationContext = mContext.getContext();
    // A null body or a missing Context is reported as error 17 before either save path is tried.
    if (bytes == null || applicationContext == null) {
      JSONObject data = new JSONObject();
      data.put("error", 17);
      data.put("msg", "Http response is null or Android Context is null");
      mContext.sendStatus(Status.EXCEPTION, data);
      return;
    }

    // 3. Android Q uses MediaStore api
    //      Android lower version uses tradition sdcard write mechanism.
    if (TextUtils.equals("Q", Build.VERSION.CODENAME) || Build.VERSION.SDK_INT >= 29) {
      // The codename test admits builds named Q as well as any release at API 29 or later; on this
      // path nothing is written here and the FileUtil helper alone decides success.
      if (FileUtil.createImageInMediaStore(applicationContext, bytes)) {
        mContext.sendSuccess();
        return;
      } else {
        JSONObject data = new JSONObject();
        data.put("error", 17);
        data.put("msg", "save failure on android Q");
        mContext.sendStatus(Status.EXCEPTION, data);
        return;
      }
    }

    //4. write image data to sdcard
    File file = new File(Environment
        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        applicationContext.getPackageName());
    // Only one directory level is created with mkdir, so this relies on DCIM itself already
    // existing; a failed mkdir is reported as error 15.
    if (!file.exists()) {
      boolean mkdir = file.mkdir();
      if (!mkdir) {
        JSONObject data = new JSONObject();
        data.put("error", 15);
        data.put("msg", "No permission to write during image.saveImage");
        mContext.sendStatus(Status.NO_PERMISSION, data);
        return;
      }
    }

    //5. write file and callback
    writeToFile(bytes,file);
  }

  /**
   * Mounted means readable and writable; a read-only mount reports a different state and fails
   * this test.
   */
  private static boolean isExternalStorageWritable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * Files are named by the current time in milliseconds plus an extension sniffed from the bytes,
   * so JPEG data ends in .jpg and unreadable data gets no extension at all.
   */
  private void writeToFile(byte[] bytes, File file) {
    //noinspection ConstantConditions
    File f = new File(file,
        System.currentTimeMillis() + getPicExtension(bytes));
    try {
      BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
      try {
        bos.write(bytes);
        bos.flush();
        // The media-store insert and the result are issued only after flush, so the album sees the
        // complete file; close still runs in the finally block.
        insertPicToAlbum(f);
        mContext.sendResult(new ArrayMap<String, Object>());
      } finally {
        bos.close();
      }
    } catch (IOException e) {
      // An IOException from opening, writing or closing the stream is sent as error 17, with the
      // stack trace as the message.
      JSONObject data = new JSONObject();
      data.put("error", 17);
      data.put("msg", Log.getStackTraceString(e));
      mContext.sendStatus(Status.EXCEPTION, data);
    }
  }

  /**
   * Registers the saved file in the media store by its absolute path, then broadcasts a scan
   * request for it; any exception is only logged, so the caller still sends its result.
   */
  private void insertPicToAlbum(File file) {
    try {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
      values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      mContext.getContext().getContentResolver()
          .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      Uri uri = Uri.fromFile(file);
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
      mContext.getContext().sendBroadcast(intent);
    } catch (Exception e) {
      Log.e(TAG, "insertPicToAlbum fail:", e);
    }
  }

  /**
   * inJustDecodeBounds makes BitmapFactory read only the header, so no pixels are allocated; the
   * outMimeType it fills in picks the extension.
   */
  private String getPicExtension(byte[] bytes) {
    try {
      if (bytes != null && bytes.length != 0) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        String mimeType = options.outMimeType;
        if (TextUtils.isEmpty(mimeType)) {
          return "";
        } else {
          // strip the "image/" prefix
          String subType = mimeType.substring(6);
          // The hash case is confirmed with equals, so only the exact subtype jpeg gets index 0
          // and becomes .jpg; any other subtype keeps its own name, e.g. image/png becomes .png.
          byte typeIndex = -1;

          switch (subType.hashCode()) {
            case 3268712:
              if (subType.equals("jpeg")) {
                typeIndex = 0;
              }
              break;
            default:
              break;
          }

          switch (typeIndex) {
            case 0:
              return ".jpg";
            default:
              return "." + subType;
          }
        }
      } else {
        return "";
      }
    } catch (Exception e) {
      // Empty, undecodable or failing input yields an empty extension instead of an error.
      return "";
    }
  }
}
