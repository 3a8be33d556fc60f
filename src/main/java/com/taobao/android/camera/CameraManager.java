/*
 * Chooses one camera preview implementation at construction and forwards every camera, preview,
 * zoom, torch, lifecycle and task request to it. The choice reads the "useGRender" switch from the
 * remote "scan_camera_sdk" config and also needs an API level above 19; otherwise the
 * surface-based preview is used. Besides that preview, the only state kept here is a clamped copy
 * of the last zoom request, so callers must follow whatever call order the chosen preview
 * requires.
 */
package com.taobao.android.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.orange.OrangeConfig;

/**
 * 作为渲染的Preview和CameraThread的中间衔接
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraManager {

    private Context mContext;

    private ICameraPreview mPreview;

    private float mZoom = 0f;

    public CameraManager(Context context) {
        mContext = context;

        // Defaults to true, so a config read failure still selects GRenderPreview when the API
        // level allows. Boolean.valueOf turns any string other than "true" (ignoring case) into
        // false.
        boolean useGRender = true;
        try {
            useGRender = Boolean.valueOf(OrangeConfig.getInstance()
                    .getConfig("scan_camera_sdk", "useGRender", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("CameraManager","use GRender:" + useGRender);


        // Both conditions must hold. For example, a config value of "true" on API 19 still falls
        // back to SurfacePreview.
        if (useGRender && Build.VERSION.SDK_INT > 19) {
            mPreview = new GRenderPreview(mContext);
        } else {
            mPreview = new SurfacePreview(context);
        }
    }

    public void setCameraCallback(CameraThread.CameraCallback mCallback) {
        // A null callback is ignored rather than clearing one that is already set.
        if (mPreview == null || mCallback == null) {
            return;
        }
        mPreview.setCameraCallback(mCallback);
    }

    public void takePicture(CameraThread.PictureCallback callback) {
        mPreview.takePicture(callback);
    }

    public void openCamera() {
        mPreview.openCamera();
    }

    public void openCamera(boolean front) {
        mPreview.openCamera(front);
    }

    public void toggleCamera() {
        mPreview.toggleCamera();
    }

    public void closeCamera() {
        mPreview.closeCamera();
    }

    public void setRenderContainer(FrameLayout mCameraContainer) {
        mPreview.setRenderContainer(mCameraContainer);
    }
    public void startPreview() {
        mPreview.startPreview();
    }

    public void stopPreview() {
        mPreview.stopPreview();
    }

    public void stopAllPreviewCallback() {
        mPreview.removeAllPreviewCallback();
    }

    public void stopPreviewCallback(PreviewFrameCallback callback) {
        mPreview.removePreviewCallback(callback);
    }

    public void addPreviewCallback(final PreviewFrameCallback callback) {
        mPreview.addPreviewCallback(callback);
    }

    public Camera getCamera() {
        return mPreview.getCamera();
    }

    /**
     * Keeps a copy clamped to 0..1 for getZoom, so 1.4 is stored as 1.0 and -0.2 as 0. The preview
     * receives the argument as passed.
     */
    public void setZoom(final float zoom) {

        mZoom = zoom;

        if (mZoom < 0f) {
            mZoom = 0f;
        }

        if (mZoom > 1.0f) {
            mZoom = 1.0f;
        }

        mPreview.setZoom(zoom);
    }

    public float getZoom() {
        return mZoom;
    }

    /**
     * Reads the limit straight from the live camera parameters and returns 0 while no camera is
     * open.
     */
    public int getMaxZoom() {
        Camera camera = getCamera();
        int maxZoom = 0;
        if (camera != null) {
            Parameters params = camera.getParameters();
            maxZoom = params.getMaxZoom();
        }
        return maxZoom;
    }

    public boolean isFrontCam() {
        return mPreview.isFrontCam();
    }

    public void setTorch(boolean on) {
        mPreview.setTorch(on);
    }

    public boolean isTorchOn() {
        return mPreview.isTorchOn();
    }

    public void onResume() {
        mPreview.onResume();
    }

    public void onPause() {
        mPreview.onPause();
    }

    public void onDestroy() {
        destroyInner();
    }

    private void destroyInner() {
        mPreview.destroy();
    }

    public void post(Runnable runnable) {
        mPreview.postRunnable(runnable);
    }

    public void applySettings(SettingRunnable settingRunnable) {
        mPreview.postSettingRunnable(settingRunnable);
    }

    /**
     * Returns null when SurfacePreview was chosen, so callers must check the result before using
     * the render pipeline.
     */
    public GPiplineManager getGRenderManager() {
        if (mPreview instanceof GRenderPreview) {
            return ((GRenderPreview) mPreview).getGRenderManager();
        } else {
            return null;
        }
    }
}
