/*
 * Static helpers behind the image API calls. They open a preview screen, launch the picker or
 * camera with a built Config, choose a compression quality and format, turn a drawable into a
 * bitmap, and write a bitmap to a cache file. getImageType and writeImageToFile report their own
 * failures to the context argument and return null, so a caller must check for null before
 * continuing. getImageQuality falls back to the network type when the user's choice is outside
 * 0–3.
 */
package com.taobao.android.miniimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.a.a.a_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.ui.SimpleImagePreviewActivity;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.tao.pissarro.WrapperPissarroService;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.runtimepermission.PermissionProposer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageUtils {
  /**
   * These are quality values for Bitmap.compress on its 0–100 scale; 100 is used for the original
   * choice.
   */
  private static final int IMAGE_ORIGIN = 100;
  private static final int IMAGE_HIGH = 90;
  private static final int IMAGE_MEDIUM = 75;
  private static final int IMAGE_LOW = 50;
  private static final String TAG = "ImageUtils";

  /**
   * Packs the index and URL array into JSON, e.g. {"imgIndex":2,"imgPath":[...]}, percent-encodes
   * it into the imgData query parameter and sets that URI as the Intent data. The empty result is
   * sent right after startActivity, without waiting for the preview to close.
   */
  static void startImagePreview(final a_2 apiContext, JSONArray imageUrl, int index) {
    JSONObject object = new JSONObject();
    object.put("imgIndex", index);
    object.put("imgPath", imageUrl);
    String pictureData = "http://imagepreview.example/rate/imagepreview.htm?imgData=" + Uri.encode(object.toJSONString());
    Intent intent = new Intent(apiContext.getContext(), SimpleImagePreviewActivity.class);
    Uri previewUri = Uri.parse(pictureData);
    intent.setData(previewUri);
    apiContext.getContext().startActivity(intent);
    apiContext.sendResult(new HashMap<String, Object>());
  }

  static void startImageChooser(final a_2 context, boolean cameraPermission, final boolean album, boolean enableFilter, boolean enableClip,
                                int aspectRatiox, int aspectRatioy, final int maxSelectCount) {
    // Multiple selection is on for any count other than 1, including 0; stickers, graffiti and
    // mosaic are always disabled.
    final IService mService = new WrapperPissarroService(context.getContext());
    final Config mConfig = new Config.Builder()
        .setMultiple(maxSelectCount != 1)
        .setDefinitionMode(2)
        .setEnableFilter(enableFilter)
        .setAspectRatio(new AspectRatio(aspectRatiox, aspectRatioy))
        .setEnableSticker(false)
        .setEnableGraffiti(false)
        .setEnableMosaic(false)
        .setEnableClip(enableClip)
        .setMaxSelectCount(maxSelectCount)

        .build();

    // When cameraPermission is set, the CAMERA runtime permission is requested first. The chooser
    // opens only in the granted callback, and a denial is sent as NO_PERMISSION.
    if (cameraPermission) {
      PermissionProposer
          .buildPermissionTask(context.getContext(), new String[]{"android.permission.CAMERA"})
          .setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
              // album selects between a combined camera-or-album entry and the camera alone.
              if (album) {
                mService.openCameraOrAlbum(mConfig, new ImageChooseCallback(context));
              } else {
                mService.openCamera(mConfig, new ImageChooseCallback(context));
              }
            }
          })
          .setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
              context.sendStatus(Status.NO_PERMISSION, new JSONObject());
            }
          }).execute();
    } else {
      // Without camera access, album is the only valid source; a call with neither is a parameter
      // error.
      if (album) {
        mService.openAlbum(mConfig, new ImageChooseCallback(context));
      } else {
        Map<String, Object> data = new HashMap<>();
        data.put("msg", "sourceType is wrong, neither of camera or album is detected");
        context.sendStatus(Status.PARAM_ERR, data);

      }
    }
  }

  /**
   * Choices 0 to 3 map to low (50), medium (75), high (90) and original (100). Any other value,
   * e.g. -1 or 4, lets the network decide: 90 on Wi-Fi and 75 otherwise.
   */
  static int getImageQuality(int userQualityChoose, Context context) {
    int imageQuality;
    switch (userQualityChoose) {
      case 0:
        imageQuality = IMAGE_LOW;
        break;
      case 1:
        imageQuality = IMAGE_MEDIUM;
        break;
      case 2:
        imageQuality = IMAGE_HIGH;
        break;
      case 3:
        imageQuality = IMAGE_ORIGIN;
        break;
      default:
        imageQuality = getImageQualityAccordingToNetwork(context);
        break;
    }
    return imageQuality;
  }

  @Nullable
  static Bitmap.CompressFormat getImageType(String imagePath, a_2 context) {
    // 3.1. set output format: png/jpg/jpeg/webp
    Bitmap.CompressFormat compressFormat = null;
    // The format is chosen only by the case-sensitive path suffix, so a path ending in .JPG goes
    // to the error branch.
    if (imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg")) {
      compressFormat = Bitmap.CompressFormat.JPEG;
    } else if (imagePath.endsWith(".png")) {
      compressFormat = Bitmap.CompressFormat.PNG;
    } else if (imagePath.endsWith(".webp")) {
      compressFormat = Bitmap.CompressFormat.WEBP;
    } else {
      // An unknown suffix is reported here as PARAM_ERR and null is returned; writeImageToFile
      // then does nothing when given that null format.
      Map<String, Object> data = new HashMap<>();
      data.put("msg", "image type is none of jpeg/jpg/web/png .");
      context.sendStatus(Status.PARAM_ERR, data);
    }

    return compressFormat;
  }

  @Nullable
  static String writeImageToFile(a_2 context, int compressQuality, File cacheDir, Bitmap bitmap, Bitmap.CompressFormat compressFormat, boolean updateTempFile) {
    // 3.2 write to file
    String filePath = null;
    if (compressFormat != null) {
      try {
        // Each call writes to a fresh random UUID name in cacheDir, with no extension, so earlier
        // outputs are not overwritten.
        File targetFile = new File(cacheDir, UUID.randomUUID().toString());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));

        try {
          // 3.3 write bitmap to file
          bitmap.compress(compressFormat, compressQuality, bos);
          // The path is recorded only when compress returns without throwing; any exception leaves
          // it null.
          filePath = targetFile.getAbsolutePath();
        } finally {
          bos.close();
        }
      } catch (IOException | RuntimeException e) {
        Map<String, Object> data = new HashMap<>();
        data.put("msg", Log.getStackTraceString(e));
        context.sendStatus(Status.EXCEPTION, data);
      } finally {
        // When updateTempFile is true, the bitmap is recycled even on failure, so the caller must
        // not use it afterwards; otherwise the caller keeps ownership.
        if (updateTempFile) {
          bitmap.recycle();
        }
      }
    }

    return filePath;
  }

  @Nullable
  static Bitmap drawableToBitmap(Drawable drawable) {
    try {
      // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size, such as
      // a plain color reporting -1, makes createBitmap throw, and the catch returns null.
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();

      // Any non-opaque drawable gets ARGB_8888 to keep its alpha; a fully opaque one uses the
      // smaller RGB_565.
      Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
          ? Bitmap.Config.ARGB_8888
          : Bitmap.Config.RGB_565;

      Bitmap bitmap = Bitmap
          .createBitmap(width, height, config);

      Canvas canvas = new Canvas(bitmap);

      // The bounds must match the bitmap so that draw fills the whole canvas.
      drawable.setBounds(0, 0, width, height);
      drawable.draw(canvas);

      return bitmap;
    } catch (Exception e) {
      Log.e(TAG, "drawableToBitmap e:", e);
      return null;
    }

  }

  /**
   * Only an active Wi-Fi network that is connected or connecting gives high quality (90). A
   * missing ConnectivityManager, no network or a non-Wi-Fi network gives medium quality (75).
   */
  private static int getImageQualityAccordingToNetwork(Context context) {
    int imageQuality;
    boolean isWifi = false;
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
      if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          isWifi = true;
        }
      }
    }
    if (isWifi) {
      imageQuality = IMAGE_HIGH;
    } else {
      imageQuality = IMAGE_MEDIUM;
    }
    return imageQuality;
  }
}
