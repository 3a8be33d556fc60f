/*
 * Declares what a camera preview offers its callers. The camera and preview have a lifecycle tied
 * to onResume, onPause and destroy. A set of frame listeners can be added and removed, and work
 * can be posted through postRunnable or, when it needs the Camera itself, through
 * postSettingRunnable.
 */
package com.taobao.android.camera;

import android.hardware.Camera;
import android.widget.FrameLayout;

/**
 * 相机预览：打开/关闭相机、预览、帧回调与相机设置
 */
public interface ICameraPreview {
    void setCameraCallback(CameraThread.CameraCallback callback);

    void takePicture(CameraThread.PictureCallback pictureCallback);

    void openCamera();

    /**
     * facingBack true picks the back camera, false the front.
     */
    void openCamera(boolean facingBack);

    void toggleCamera();

    void closeCamera();

    void setRenderContainer(FrameLayout container);

    void startPreview();

    void stopPreview();

    void removeAllPreviewCallback();

    void removePreviewCallback(PreviewFrameCallback callback);

    void addPreviewCallback(PreviewFrameCallback callback);

    Camera getCamera();

    void setZoom(float value);

    boolean isFrontCam();

    void setTorch(boolean on);

    boolean isTorchOn();

    void onResume();

    void onPause();

    void destroy();

    void postRunnable(Runnable runnable);

    void postSettingRunnable(SettingRunnable runnable);
}
