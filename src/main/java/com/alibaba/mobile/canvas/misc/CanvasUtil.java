/*
 * Helpers for a canvas bridge that receives loosely typed parameters, usually maps or arrays, and
 * coerces them into strings, booleans, ints and floats with defaults. The getMap*Value accessors
 * look up a key and delegate to toStr, toBool, toInteger and toFloat. toFloat and toInteger use
 * isEmptyValue to treat "" and "null" as missing. Other helpers post work to the main thread,
 * encode raw ARGB pixels as PNG or JPEG data URIs, split "key=value|..." strings into maps and
 * build trace ids from a static counter.
 */
package com.alibaba.mobile.canvas.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mobile.canvas.log.CLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasUtil {
  /**
   * Incremented by each generateTraceId call and never reset, so two calls in the same millisecond
   * get different prefixes.
   */
  private static int traceIdCursor;

  public static boolean isOnUiThread() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * On the main thread the runnable finishes before this returns. Otherwise it is queued and runs
   * later, so callers cannot rely on its effects right after the call.
   */
  public static void runOnUiThread(Runnable runnable) {
    if (CanvasUtil.isOnUiThread()) {
      runnable.run();
    } else {
      new Handler(Looper.getMainLooper()).post(runnable);
    }
  }

  /**
   * 解析参数，有对应的值就返回，否则取默认值
   */
  public static String parseDataStr(Map<String, Object> map,
                                    String key, String defaultValue) {
    // A null map, a missing key or an empty string all fall back to defaultValue. A present value
    // must be a String or the cast throws. For example, {"color": ""} with default "black" returns
    // "black".
    String maybeResult = "";
    if (map != null) {
      if (map.containsKey(key)) {
        maybeResult = (String) map.get(key);
      } else {
        maybeResult = "";
      }
    }
    if (TextUtils.isEmpty(maybeResult)) {
      maybeResult = defaultValue;
    }
    return maybeResult;
  }

  /** @return 是否写入了value */
  public static boolean setMapStringValueIfUnset(Map<String, Object> mapssJSValues,
                                                 String key, String value) {
    // The stored value counts as set only if it is a non-empty String. A missing key, a non-String
    // value or "" is overwritten, and the return is true exactly when the put happened.
    boolean isMapKeyContained = mapssJSValues.containsKey(key)
        && mapssJSValues.get(key) instanceof String;
    boolean isValueSet = false;
    if (isMapKeyContained) {
      isValueSet = !TextUtils.isEmpty((String) mapssJSValues.get(key));
    }
    if (!isValueSet) {
      mapssJSValues.put(key, value);
    }
    return !isValueSet;
  }

  public static boolean setMapValueIfUnset(Map<String, Object> mapssJSValues,
                                           String key, Object value) {
    // Unlike the String variant, any non-null value, even an empty string, counts as set and is
    // kept.
    if (mapssJSValues.containsKey(key)
        && mapssJSValues.get(key) != null) {
      return false;
    } else {
      mapssJSValues.put(key, value);
      return true;
    }
  }

  /**
   * parse data and get value
   */
  public static boolean parseDataBool(Map<String, Object> map,
                                      String key, boolean defaultValue) {
    boolean maybeResult = defaultValue;
    if (map != null) {
      if (map.containsKey(key)) {
        Object object = map.get(key);
        // Only real Boolean values are taken; a "true" string or the number 1 leaves the default,
        // unlike toBool.
        if (object instanceof Boolean) {
          maybeResult = (Boolean) object;
        }
      }
    }
    return maybeResult;
  }

  /**
   * Load string from file in assets
   *
   * @return string in file
   */
  public static String loadStringFromAsset(final Context context,
                                           final String filePath) {
    String result = "";
    try {
      StringBuilder buf = new StringBuilder();
      InputStream json = context.getAssets().open(filePath);
      BufferedReader in =
          new BufferedReader(new InputStreamReader(json, Charset.forName("UTF-8")));
      String line;

      // readLine drops line endings and each line gets "\n" back, so non-empty content always ends
      // with a newline.
      while ((line = in.readLine()) != null) {
        buf.append(line);
        buf.append("\n");
      }
      in.close();
      result = buf.toString();
    } catch (Exception ex) {}
    return result;
  }

  /**
   * Fills output slot by slot for each key, so output needs at least keys.length slots. Maps are
   * read by key name, while JSONArray and Object[] inputs are read by index and the keys only set
   * the count. For keys ("x","y") and params {"x":3}, the result is [3, ""].
   */
  public static Object[] parseParams(Object[] output, Object params, String... keys) {
    Map<String, Object> mapssJSValues = null;
    JSONArray jsonArray = null;
    Object[] objectArray = null;
    // 解析参数
    if (params instanceof Map<?, ?>) {
      mapssJSValues = (Map<String, Object>) params;
    } else if (params instanceof JSONArray) {
      jsonArray = (JSONArray) params;
    } else {
      // Any other non-null type must be an Object[] or the cast throws. Null params leave all
      // three sources null, so every slot becomes "".
      objectArray = (Object[]) params;
    }
    for (int i = 0; i < keys.length; i++) {
      String key = keys[i];
      if (mapssJSValues != null) {
        if (mapssJSValues.containsKey(key)) {
          output[i] = mapssJSValues.get(key);
        } else {
          output[i] = "";
        }
      } else if (jsonArray != null) {
        if (i < jsonArray.size()) {
          output[i] = jsonArray.get(i);
        } else {
          output[i] = "";
        }
      } else if (objectArray != null) {
        if (i < objectArray.length) {
          output[i] = objectArray[i];
        } else {
          output[i] = "";
        }
      } else {
        output[i] = "";
      }
      // Missing and null entries both end up as "", so output never holds null in the filled
      // slots.
      if (null == output[i]) {
        output[i] = "";
      }
    }
    return output;
  }

  public static float toFloat(Object value) {
    return toFloat(value, 0);
  }

  public static boolean toBool(Object value, boolean defaultVal) {
    boolean result = defaultVal;
    if (value != null) {
      if (value instanceof String) {
        String valueStr = (String) value;
        if (!TextUtils.isEmpty(valueStr)) {
          // The check is case-insensitive: "TRUE" and "1" give true. Any other non-empty text,
          // such as "yes" or "0", gives false rather than the default.
          result = TextUtils.equals("true", valueStr.toLowerCase())
              || TextUtils.equals("1", valueStr.toLowerCase());
        }
      } else if (value instanceof Boolean) {
        result = (Boolean) value;
      } else if (value instanceof Integer) {
        // Integer is the only number type handled; a Long or Double leaves defaultVal.
        result = (Integer) value > 0;
      }
    }

    return result;
  }

  public static float toFloat(Object value, float defaultVal) {
    float result = defaultVal;
    if (value != null) {
      if (value instanceof String) {
        String valueStr = (String) value;
        // "", "null" in any case and "undefined" all yield defaultVal. Text that fails to parse,
        // such as "12px", is logged and also yields defaultVal.
        if (isEmptyValue(valueStr)||
            TextUtils.equals(valueStr, "undefined")) {
          result = defaultVal;
        } else {
          try {
            result = Float.parseFloat(valueStr);
          } catch (Exception e) {
            CLog.w("GCanvas", e);
          }
        }
      } else if (value instanceof Integer) {
        result = (Integer) value;

      } else if (value instanceof Long) {
        result = ((Long) value).floatValue();

      } else if (value instanceof Double) {
        result = ((Double) value).floatValue();

      } else if (value instanceof Float) {
        result = (Float) value;

      } else if (value instanceof BigDecimal) {
        result = ((BigDecimal) value).floatValue();
      }
    }

    return result;
  }

  public static boolean isDigit(String strNum) {
    if (TextUtils.isEmpty(strNum)) {
      return false;
    }
    // Accepts an optional leading minus followed by digits: "-42" matches, while "4.2" and "+4" do
    // not.
    return strNum.matches("-?\\d+");
  }

  public static String getMapStringValue(Map<String, ? extends Object> map, String key) {
    String result = null;
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object object = map.get(key);
      result = CanvasUtil.toStr(object);
    }

    // Missing keys and null values both come back as "", never null.
    return result == null ? "" : result;
  }

  public static boolean getMapBooleanValue(Map<String, ? extends Object> map,
                                           String key, boolean defaultValue) {

    boolean result = defaultValue;
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object object = map.get(key);
      result = CanvasUtil.toBool(object, defaultValue);
    }

    return result;
  }

  /**
   * Returns 0 for a null map, an empty key or a missing key; non-Integer values go through
   * toInteger.
   */
  public static int getMapIntValue(Map<String, ? extends Object> map, String key) {
    int result = 0;
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object object = map.get(key);
      if (object instanceof Integer) {
        result = (Integer) object;
      } else {
        result = CanvasUtil.toInteger(object);
      }
    }

    return result;
  }

  public static float getMapFloatValue(Map<String, ? extends Object> map, String key) {
    float result = 0f;
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object object = map.get(key);
      if (object instanceof Float) {
        result = (Float) object;
      } else {
        result = CanvasUtil.toFloat(object);
      }
    }

    return result;
  }

  /**
   * Returns null both for a missing key and for a value that is not a List; list elements are not
   * checked to be strings.
   */
  public static List<?> getMapStringListValue(Map<String, ? extends Object> map, String key) {
    List<?> result = null;
    if (map != null && !TextUtils.isEmpty(key) && map.containsKey(key)) {
      Object object = map.get(key);
      if (!(object instanceof List)) {
        result = null;
      } else {
        result = (List) object;
      }
    }

    return result;
  }

  public static String toStr(Object value) {
    String result = "";
    if (value == null) {
      result = "";

    } else if (value instanceof String) {
      result = (String) value;

    } else {
      result = String.valueOf(value);

    }

    return result;
  }

  public static int toInteger(Object value) {
    int result = 0;
    if (value == null) {
      result = 0;

    } else if (value instanceof String) {
      String valueStr = (String) value;
      // Pure digit strings parse directly. Other text, such as "-5" or "12.7", goes through
      // toFloat and is truncated toward zero, giving -5 and 12; unparsable text gives 0.
      if (isEmptyValue(valueStr)) {
        result = 0;
      } else if (TextUtils.isDigitsOnly(valueStr)) {
        result = Integer.valueOf(valueStr);
      } else {
        result = (int) toFloat(value);
      }

    } else if (value instanceof Integer) {
      result = (Integer) value;

    } else if (value instanceof Long) {
      result = ((Long) value).intValue();

    } else if (value instanceof Double) {
      result = ((Double) value).intValue();

    } else if (value instanceof Float) {
      result = ((Float) value).intValue();

    } else if (value instanceof BigDecimal) {
      result = ((BigDecimal) value).intValue();
    }

    return result;
  }

  public static boolean isEmptyValue(String str) {
    // The comparison is case-insensitive, so "NULL" and "Null" also count as empty.
    if (TextUtils.isEmpty(str) ||
        TextUtils.equals("null", str.toLowerCase())) {
      return true;
    }

    return false;
  }

  public static String encodeToBase64Image(byte[] bytes, int width, int height,
                                           int destWidth, int destHeight, String imageType,
                                           float compressRatio) {
    String image = "";

    // Only these two MIME types are accepted, and any other gives "". formatOutImageFileType maps
    // them to the "png" and "jpg" names that compressImageData expects.
    if (!TextUtils.equals("image/png", imageType) && !TextUtils.equals("image/jpeg", imageType)) {
      CLog.i("GCanvas", "invalid image type:" + imageType);
      return image;
    }

    byte[] compressedBytes = compressImageData(bytes, width, height, destWidth, destHeight, formatOutImageFileType(imageType), compressRatio);
    if (bytes == null || bytes.length <= 0) {
      CLog.i("GCanvas", "bytes is empty");
    } else {
      String base64Prefix = "data:" + imageType + ";base64,";
      String base64Str = Base64.encodeToString(compressedBytes, Base64.NO_WRAP);
      if (!TextUtils.isEmpty(base64Str)) {
        image = base64Prefix + base64Str;
      }
    }
    CLog.i("GCanvas", "base64 image result=" + image);
    return image;
  }

  public static String formatOutImageFileType(String mime) {
    String format = "";
    if (TextUtils.equals("image/png", mime)) {
      format = "png";
    } else if (TextUtils.equals("image/jpeg", mime)){
      format = "jpg";
    }
    return format;
  }

  public static byte[] compressImageData(byte[] bytes, int width, int height,
                                          int destWidth, int destHeight,
                                          String imageType, float compressRatio) {

    if (bytes == null || bytes.length <= 0) {
      CLog.i("GCanvas", "compressImageData: bytes is empty");
      return null;
    }
    // Empty input returned null above. Otherwise bytes must hold width*height*4 ARGB_8888 bytes,
    // since copyPixelsFromBuffer throws when the buffer is too small.
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bmp.copyPixelsFromBuffer(buffer);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int percentage = (int) (100 * compressRatio);

    Bitmap.CompressFormat format = TextUtils.equals(imageType.toLowerCase(), "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

    // Resamples with filtering before compression. For example, a 200x100 source with a 100x50
    // destination is halved on both sides.
    Bitmap resultBitmap = Bitmap.createScaledBitmap(bmp, destWidth, destHeight, true);
    resultBitmap.compress(format, percentage, baos);
    return baos.toByteArray();
  }

  public static byte[] getBytesCopyFromBitmap(Bitmap bmp) {
    // Returns a new array sized by getByteCount that holds the bitmap's pixels in its own config.
    ByteBuffer byteBuffer = ByteBuffer.allocate(bmp.getByteCount());
    bmp.copyPixelsToBuffer(byteBuffer);
    return byteBuffer.array();
  }

  public static Map<String, String> toStringStringMap(Map<String, Object> objectMap) {
    Map<String, String> result = new HashMap<String, String>();
    for (String key : objectMap.keySet()) {
      Object objectValue = objectMap.get(key);
      // Null values are dropped, so the result can have fewer keys than the input; other values
      // are stored through toString.
      if (objectValue != null) {
        result.put(key, objectValue.toString());
      }
    }

    return result;
  }

  private String[] getMapKeys(Map<String, Object> map) {
    String[] result = new String[map.keySet().size()];

    int i = 0;
    for (String key : map.keySet()) {
      result[i++] = key;
    }

    return result;
  }

  public static Map<String, String> deserializeNative(String queueStr) {
    Map<String, String> ret = new HashMap<String, String>();
    if (!TextUtils.isEmpty(queueStr)) {
      try {
        // For example, "a=1|b=2|c|d=e=f|g=" yields {a=1, b=2}. Entries without a value and entries
        // with more than one "=" are dropped.
        String[] datas = queueStr.split("\\|");
        for (String data : datas) {
          String[] temp = data.split("=");
          if (temp.length == 2) {
            ret.put(temp[0], temp[1]);
          }
        }
      } catch (Exception e) {
        CLog.w("GCanvas", e);
      }
    }

    return ret;
  }

  public static float queryDeviceDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  public static boolean isWebGL(final String contextType) {
    return TextUtils.equals(contextType, "webgl");
  }

  public static String generateTraceId() {
    CanvasUtil.traceIdCursor += 1;
    // With the counter at 3, the id is "3" followed by the current epoch milliseconds.
    return String.valueOf(CanvasUtil.traceIdCursor)
        + System.currentTimeMillis();
  }

  /**
   * Returns the first field whose name matches exactly, or null when none does.
   */
  public static Field reflectGetFieldByName(Field[] fields, final String fieldName) {
    Field field = null;
    for (int i = 0; i < fields.length; i++) {
      if (TextUtils.equals(fieldName, fields[i].getName())) {
        field = fields[i];
        break;
      }
    }
    return field;
  }
}
