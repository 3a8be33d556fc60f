/*
 * Keeps one lazily created manager that caches the GPU info parsed from a native query. An empty
 * or failed query leaves the cache null, so the next call queries again.
 */
package com.alibaba.mobile.canvas.misc;

import com.alibaba.mobile.canvas.log.CLog;

public class GpuInfoManager {
  private static GpuInfoManager instance;
  private GpuInfo gpuInfo = null;

  public static synchronized GpuInfoManager getInstance() {
    if (instance == null) {
      instance = new GpuInfoManager();
    }
    return instance;
  }

  private GpuInfoManager() {}

  public GpuInfo queryGpuInfo() {
    if (gpuInfo == null) {
      gpuInfo = GpuInfo.parseFromRawInfo(innerQuery());
    }

    return gpuInfo;
  }

  /**
   * 获取GPU信息
   */
  private String innerQuery() {
    String gpu = "";
    try {
      // If the native binding is missing or fails, the Throwable is caught and logged, and "" is
      // returned.
      gpu = nQueryGpuInfo();
    } catch (Throwable throwable) {
      CLog.w("GCanvas", throwable);
    }

    return gpu;
  }

  private native String nQueryGpuInfo();
}
