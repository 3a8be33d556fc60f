/*
 * Converts between data-URI style base64 strings and image bytes. Decoding strips an optional
 * "data...;base64," header, which hasBase64Prefix and extractBase64 locate, then decodes the text
 * and lets BitmapFactory turn the encoded image into a raw pixel copy. Encoding goes the other
 * way. compressImageData wraps raw ARGB_8888 pixels in a bitmap and compresses it to PNG or JPEG,
 * and encodeBase64Image prepends the matching data-URI header.
 */
package com.alibaba.mobile.canvas.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mobile.canvas.log.CLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class Base64Util {
  private static final String TAG = "Base64Utils";
  private static final String BASE64_IMAGE_PREFIX = "data";
  private static final String BASE64_IMAGE_KEY_WORD = ";base64,";


  /**
   * The header is looked for only within the first 150 characters. Longer inputs are cut there and
   * lower-cased before the check, while shorter ones are checked as given. When the text starts
   * with "data", the offset is set to the keyword index plus the keyword's 8 characters. For
   * example, "data:image/png;base64,AAA" gives 14 + 8 = 22, the first payload character. If the
   * keyword is absent the offset becomes 7, but the method returns false.
   */
  public static boolean hasBase64Prefix(String string, AtomicInteger base64Offset) {
    boolean ret = false;

    if (!TextUtils.isEmpty(string)) {
      if (string.length() > 150) {
        string = string.substring(0, 150).toLowerCase();
      }

      int keyWordIndex = -1;
      if (string.startsWith(BASE64_IMAGE_PREFIX)) {
        keyWordIndex = string.indexOf(BASE64_IMAGE_KEY_WORD);
        if (base64Offset != null) {
          base64Offset.set(keyWordIndex + BASE64_IMAGE_KEY_WORD.length());
        }
      }

      ret = keyWordIndex >= 0;
    }

    return ret;
  }

  public static String extractBase64(String base64String) {
    String result = null;

    AtomicInteger base64Offset = new AtomicInteger(-1);
    if (hasBase64Prefix(base64String, base64Offset)
        && base64Offset.get() > 0) {
      // Cutting and lower-casing do not move characters, so the offset applies to the original
      // string and the payload keeps its case.
      result = base64String.substring(base64Offset.get());
    } else {
      result = base64String;
    }

    return result;
  }

  public static byte[] decodeToBytes(String base64Str) {
    byte[] contentBytes = null;

    if (!TextUtils.isEmpty(base64Str)) {
      try {
        // Any decoding error is logged and swallowed, so a null result means either empty input or
        // text that failed to decode.
        contentBytes = Base64.decode(extractBase64(base64Str), Base64.NO_WRAP);
      } catch (Exception e) {
        CLog.e(TAG, e);
      }
    }

    return contentBytes;
  }

  /**
   * 解码base64图片
   */
  public static byte[] decodeBase64Image(String base64Str) {
    byte[] contentBytes = decodeToBytes(base64Str);
    if (contentBytes == null) {
      CLog.i("NCanvas", "decodeBase64Image fail...");
      return null;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(contentBytes, 0, contentBytes.length);
    if (bitmap == null) {
      CLog.i("NCanvas", "decodeBase64Image fail...");
    }
    byte[] pixelBytes = null;
    if (bitmap != null) {
      // The buffer is sized from getByteCount, so the returned array holds only the bitmap's
      // pixels in its own config, with no image header.
      ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
      bitmap.copyPixelsToBuffer(byteBuffer);
      byte[] byteArray = byteBuffer.array();
      pixelBytes = byteArray;
    }
    return pixelBytes;
  }

  public static String encodeBase64Image(byte[] pixelBytes, int width, int height, String mime, float compressRatio) {
    String base64Image = "";

    // Source and destination sizes are equal here, so no resizing happens; pixelBytes must hold
    // width*height*4 bytes.
    byte[] base64ImageBytes = compressImageData(pixelBytes, width, height, width, height, mime, compressRatio);
    if (base64ImageBytes == null) {
      return base64Image;
    }

    String imageType = "";
    if (TextUtils.equals(mime, "png")) {
      imageType = "image/png";
    } else if (TextUtils.equals(mime, "jpg")) {
      imageType = "image/jpeg";
    }
    String base64Prefix = "data:" + imageType + ";base64,";

    String base64String = Base64.encodeToString(base64ImageBytes, Base64.NO_WRAP);
    if (!TextUtils.isEmpty(base64String)) {
      base64Image = base64Prefix + base64String;
    }
    return base64Image == null ? "" : base64Image;
  }

  public static byte[] compressImageData(byte[] data, int width, int height, int destWidth, int destHeight, String imageType, float compressRatio) {
    byte[] imageByteArray = null;
    if (data != null && data.length > 0) {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      ByteBuffer buffer = ByteBuffer.wrap(data);
      bitmap.copyPixelsFromBuffer(buffer);
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // A ratio of 0.9 gives quality 90; Android's PNG compression ignores this value.
      int percentage = (int) (100 * compressRatio);
      Bitmap.CompressFormat format = TextUtils.equals(imageType.toLowerCase(), "png") ? Bitmap.CompressFormat.PNG  : Bitmap.CompressFormat.JPEG;
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
      scaledBitmap.compress(format, percentage, byteArrayOutputStream);
      imageByteArray = byteArrayOutputStream.toByteArray();
    }

    return imageByteArray;
  }
}
