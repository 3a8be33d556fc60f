/*
 * Opens the first camera whose facing matches the request, scanning camera ids in order.
 */
package com.taobao.android.camera;

import android.hardware.Camera;

/**
 * 按前/后置打开相机，失败返回 null
 */
public class OpenCameraDriver {

    public Camera open(boolean useFront) {
        int facing = useFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first match wins: with id 0 back and id 1 front, a front request opens id 1.
            if (info.facing == facing) {
                return Camera.open(i);
            }
        }
        // No camera faces that way, so null comes back and callers must check for it.
        return null;
    }
}
