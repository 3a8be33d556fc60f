/*
 * Holds GPU details reported as a "key=value|key=value" string. parseFromRawInfo splits it once
 * into a map and keeps the raw text, and the getters read four known keys from that map. Empty
 * input gives null rather than an empty object.
 */
package com.alibaba.mobile.canvas.misc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GpuInfo {
  public static final String KEY_GPU_VENDOR = "gpu_vendor";

  public static final String KEY_GPU = "gpu";

  public static final String KEY_GLES_VERSION_FULL = "opengl_version_long";

  public static final String KEY_GLES_VERSION = "opengl_version_short";

  private String rawGpuInfo;
  private Map<String, String> data = new HashMap<>();

  public static GpuInfo parseFromRawInfo(String rawGpuInfo) {
    GpuInfo gpuInfo = null;
    if (TextUtils.isEmpty(rawGpuInfo)) {
      gpuInfo = null;
    } else {
      gpuInfo = new GpuInfo();
      gpuInfo.rawGpuInfo = rawGpuInfo;
      String[] datas = rawGpuInfo.split("\\|");
      for (int i = 0; i < datas.length; i++) {
        // Anything after a second "=" is lost, so "gpu=a=b" stores "a". An entry with no value,
        // such as "gpu=", is skipped.
        String[] temp = datas[i].split("=");
        if (temp.length >= 2) {
          gpuInfo.data.put(temp[0], temp[1]);
        }
      }
    }
    return gpuInfo;
  }

  public String getRawGpuInfo() {
    return rawGpuInfo;
  }


  public String getGpu() {
    // A key absent from the raw string returns null, not "".
    return data == null ? "" : data.get(KEY_GPU);
  }

  public String getGpuVendor() {
    return data == null ? "" : data.get(KEY_GPU_VENDOR);
  }

  public String getGlesVersion() {
    return data == null ? "" : data.get(KEY_GLES_VERSION);
  }

  public String getGlesVersionFull() {
    return data == null ? "" : data.get(KEY_GLES_VERSION_FULL);
  }
}
