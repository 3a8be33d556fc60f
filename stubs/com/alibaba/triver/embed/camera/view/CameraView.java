// Stand-in for the camera-view library's CameraView: a view over a device camera (android.hardware.Camera):
// opens the facing camera, sets its flash, previews, hands each preview frame to the frame callback and
// takes pictures.
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;

import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_AUTO = 3;

    private int mFacing = FACING_BACK;
    private int mFlash = FLASH_AUTO;
    private AspectRatio mAspectRatio;
    private CameraViewImpl.PreviewCallback mFrameCallback;
    private Camera mCamera;
    private int mCameraId = -1;
    private boolean mParamInit;
    private Camera.Size mDefaultPreviewSize;

    public CameraView(Context context) {
        super(context);
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        if (mFacing == facing) {
            return;
        }
        mFacing = facing;
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
        if (isCameraOpened()) {
            applyFlash();
        }
    }

    public void setAspectRatio(AspectRatio ratio) {
        mAspectRatio = ratio;
    }

    public AspectRatio getAspectRatio() {
        return mAspectRatio;
    }

    public void setOnFrameCallback(CameraViewImpl.PreviewCallback callback) {
        mFrameCallback = callback;
    }

    public boolean isCameraOpened() {
        return mCamera != null;
    }

    public boolean isCameraParamInit() {
        return mParamInit;
    }

    /** Opens the camera of this facing and starts its preview; does nothing when the device has none. */
    public void start() {
        if (mCamera != null) {
            return;
        }
        int wanted = mFacing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                mCameraId = i;
                break;
            }
        }
        if (mCameraId < 0) {
            return;
        }
        mCamera = Camera.open(mCameraId);
        Camera.Parameters parameters = mCamera.getParameters();
        mDefaultPreviewSize = parameters.getPreviewSize();
        applyFlash();
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                CameraViewImpl.PreviewCallback callback = mFrameCallback;
                if (callback != null && mCamera != null) {
                    Camera.Size size = mCamera.getParameters().getPreviewSize();
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(mCameraId, cameraInfo);
                    callback.onPreviewFrame(data, ImageFormat.NV21, size.width, size.height, mCameraId,
                            cameraInfo.orientation, mFacing == FACING_FRONT);
                }
            }
        });
        mCamera.startPreview();
        mParamInit = true;
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mCameraId = -1;
        mParamInit = false;
    }

    private void applyFlash() {
        Camera.Parameters parameters = mCamera.getParameters();
        String mode = mFlash == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON
                : mFlash == FLASH_OFF ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Sets the preview to the camera's supported size nearest the target (either way round) and answers it;
     * null when the camera is closed or offers no sizes.
     */
    public Camera.Size updatePreviewSizeUsingCurrentParams(Size target) {
        if (mCamera == null || target == null) {
            return null;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int longSide = Math.max(target.getWidth(), target.getHeight());
        int shortSide = Math.min(target.getWidth(), target.getHeight());
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size s : sizes) {
            long diff = Math.abs(Math.max(s.width, s.height) - longSide) + Math.abs(Math.min(s.width, s.height) - shortSide);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        mCamera.setParameters(parameters);
        return best;
    }

    public void restorePreviewSize() {
        if (mCamera != null && mDefaultPreviewSize != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mDefaultPreviewSize.width, mDefaultPreviewSize.height);
            mCamera.setParameters(parameters);
        }
    }

    /** Takes a picture (JPEG) with the open camera, or answers an error when it is closed. */
    public void takePicture(final CameraViewImpl.TakePictureCallback callback) {
        if (mCamera == null) {
            callback.onPictureError(1, "camera is not opened");
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (data == null) {
                    callback.onPictureError(2, "no picture data");
                } else {
                    callback.onPictureTaken(data);
                }
                if (mCamera != null) {
                    mCamera.startPreview();
                }
            }
        });
    }
}
