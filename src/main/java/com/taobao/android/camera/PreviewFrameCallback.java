/*
 * Gets each preview frame's bytes, the camera that produced them, and whether the preview is
 * restarting.
 */
package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * 预览帧回调
 */
public interface PreviewFrameCallback {
    void onFrame(byte[] bytes, Camera camera, boolean isRestarting);
}
