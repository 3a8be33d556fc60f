/*
 * Returns a fixed 90 degrees whatever the device or camera.
 */
package com.taobao.android.camera;

/**
 * 相机配置
 */
public class CameraConfig {
    /**
     * 竖屏使用时预览画面需要旋转的角度
     */
    public static int getCameraDisplayOrientation() {
        return 90;
    }
}
