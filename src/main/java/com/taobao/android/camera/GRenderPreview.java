/*
 * Builds a camera preview that feeds raw frames into a GPiplineManager render pipeline, with a
 * GRenderSourceCamera as the source and a GRenderView as the target, while a
 * GRenderPreviewCameraThread owns the Camera. The constructor wires the pieces together.
 * Camera-state callbacks record readiness and frame size, then try to start preview. The frame
 * callback pushes each correctly sized frame into the pipeline and then hands it to registered
 * listeners. Preview starts only after the camera has reported opened, so an earlier onResume or
 * startPreview does nothing and onCameraOpened repeats the attempt. Listener lists are guarded by
 * mFrameCallbacksLock, while the camera callbacks synchronize on the preview object itself.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.taobao.android.kaleido.GPiplineManager;
import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;
import com.taobao.android.kaleido.GRenderView;

import java.util.ArrayList;

public class GRenderPreview implements ICameraPreview,GRenderSourceCamera.BufferCallback {

    private final Context mContext;
    private GPiplineManager mPiplineManager;
    private GRenderSourceCamera mSourceCamera;
    private GRenderView mRenderView;
    private FrameLayout mContainer;
    private GRenderPreviewCameraThread mCameraThread;
    private GRenderContext mRContext;
    private CameraThread.CameraCallback mOuterCameraCallback;
    /**
     * Listeners that receive every raw frame after the pipeline has been offered it; guarded by
     * mFrameCallbacksLock, set to null by destroy and recreated by the next addPreviewCallback.
     */
    private ArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new ArrayList<>();
    private final Object mFrameCallbacksLock = new Object();
    /**
     * Frame size as the pipeline sees it, with width and height swapped from the camera's preview
     * size; both stay zero until the camera first opens, which makes onFrame skip pushing.
     */
    private volatile int mCamWidth, mCamHeight;
    /**
     * Set by the camera-state callbacks; tryPreview returns without starting while it is false.
     */
    private volatile boolean mCamReady = false;
    private boolean mTorchOn;

    public GRenderPreview(Context context) {
        mContext = context;
        mPiplineManager = new GPiplineManager();
        mRContext = mPiplineManager.getRenderContext();
        mSourceCamera = new GRenderSourceCamera(context, mRContext);
        mRenderView = new GRenderView(context, mRContext);
        mRenderView.setFillMode(2);
        int degrees = 0;
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int rotation = wm.getDefaultDisplay().getRotation();
            // Holds the Surface.ROTATION_* constant (0 to 3), not degrees; updateRotation in the
            // camera thread converts it, and it stays 0 if the WindowManager lookup throws.
            degrees = rotation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPiplineManager.setSource(mSourceCamera);
        mPiplineManager.setTarget(mRenderView);
        mCameraThread = new GRenderPreviewCameraThread(context, mSourceCamera);
        mCameraThread.setDeviceRotation(degrees);
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpened(int previewWidth, int previewHeight) {
                // Locks on the preview object so that these state updates and the preview start do
                // not interleave with the failure and release callbacks.
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpened");
                    mTorchOn = false;
                    mCamReady = true;
                    // Width and height are stored swapped: an opened size of 1280x720 gives
                    // mCamWidth 720 and mCamHeight 1280, so the expected frame length is
                    // 720*1280*3/2 = 1,382,400 bytes.
                    mCamWidth = previewHeight;
                    mCamHeight = previewWidth;
                    if (mOuterCameraCallback != null)
                        mOuterCameraCallback.onCameraOpened(previewWidth, previewHeight);
                    // Starting here covers the case where onResume called tryPreview before the
                    // camera was ready.
                    tryPreview();
                }
            }

            @Override
            public void onCameraOpenFailed() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraOpenFailed");
                    mCamReady = false;
                    if (mOuterCameraCallback != null)
                        mOuterCameraCallback.onCameraOpenFailed();
                }
            }

            @Override
            public void onCameraReleased() {
                synchronized (GRenderPreview.this) {
                    Log.e("scan_camera", "GRenderPreview onCameraReleased");
                    mTorchOn = false;
                    mCamReady = false;
                    if (mOuterCameraCallback != null)
                        mOuterCameraCallback.onCameraReleased();
                }
            }

        });
        mCameraThread.setPreviewFrameCallback(true, new PreviewFrameCallback() {
            @Override
            public void onFrame(final byte[] bytes, final Camera camera, boolean isRestarting) {
                Log.e("scan_camera", "GRenderPreview onFrame");
                // Only frames whose length matches a YUV 4:2:0 buffer of the stored size (1.5
                // bytes per pixel) go to the pipeline; any other frame is re-queued with the
                // camera at once so its buffer can be reused.
                if (mCamWidth > 0 && mCamWidth > 0 && (mCamWidth * mCamHeight * 3 / 2) == bytes.length) {
                    Log.e("scan_camera", "GRenderPreview onFrame pushFrame");
                    // The pipeline hands the buffer back through this callback when it is finished
                    // with it; the buffer is re-queued with the camera only if the camera thread
                    // still reports the camera open, otherwise it is dropped.
                    mSourceCamera.pushFrame(bytes, mCameraThread.getRotation(), mCamWidth, mCamHeight, new GRenderSourceCamera.BufferCallback() {
                        @Override
                        public void returnBuffer(byte[] buffer) {
                            if (camera != null && buffer != null && mCameraThread.isOpened()) {
                                Log.e("scan_camera", "GRenderPreview onFrame addCallbackBuffer");
                                camera.addCallbackBuffer(bytes);
                            } else {
                                Log.e("scan_camera", "GRenderPreview onFrame not returnBuffer , camera == null:" + (camera == null)
                                        + ", bytes == null:" + (buffer == null) + ", !mCameraThread.isOpened():" + !mCameraThread.isOpened());
                            }
                        }
                    });
                } else {
                    camera.addCallbackBuffer(bytes);
                }
                // Listeners are copied under the lock and called outside it, so a listener may add
                // or remove listeners and a slow listener does not block registration from other
                // threads.
                ArrayList<PreviewFrameCallback> snapshot = null;
                synchronized (mFrameCallbacksLock) {
                    if (mOutterFrameCallbacks != null && mOutterFrameCallbacks.size() > 0) {
                        snapshot = new ArrayList<>(mOutterFrameCallbacks);
                    }
                }
                // Listeners get every frame, including ones whose size did not match, and they
                // receive the same array the pipeline may still be reading.
                if (snapshot != null) {
                    for (PreviewFrameCallback callbacks : snapshot) {
                        callbacks.onFrame(bytes, camera, isRestarting);
                    }
                }
            }
        });
    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback callback) {
        mOuterCameraCallback = callback;
    }

    public GPiplineManager getGRenderManager() {
        return this.mPiplineManager;
    }

    @Override
    public void onResume() {
        // If the camera has not reported opened yet, tryPreview returns and onCameraOpened calls
        // it again later.
        mCameraThread.openCamera();
        tryPreview();
    }

    /**
     * Starts preview through the render context only after onCameraOpened has set mCamReady; the
     * camera thread itself ignores repeat starts once preview has begun.
     */
    private void tryPreview() {
        if (!mCamReady) {
            Log.e("scan_camera", "tryPreview , mCamReady not ready, return");
            return;
        }
        Log.e("scan_camera", "tryPreview , mCamReady ready, mCameraThread startPreview");
        mCameraThread.startPreview(mRContext);
    }

    @Override
    public void onPause() {
        mCameraThread.closeCamera();
        mCameraThread.stopPreview();
    }

    @Override
    public void destroy() {
        // The list is cleared and nulled under its lock, so a frame being dispatched at the same
        // time sees either its earlier snapshot or no listeners; addPreviewCallback recreates the
        // list if the preview is reused.
        mCameraThread.release();
        synchronized (mFrameCallbacksLock) {
            mOutterFrameCallbacks.clear();
            mOutterFrameCallbacks = null;
        }
        mOuterCameraCallback = null;
    }

    @Override
    public void openCamera() {
        mCameraThread.openCamera();
    }

    @Override
    public void openCamera(boolean facingBack) {
        mCameraThread.openCamera(facingBack);
    }

    @Override
    public void toggleCamera() {
        mCameraThread.toggleCamera();
    }

    @Override
    public void closeCamera() {
        mCameraThread.closeCamera();
    }

    @Override
    public void setRenderContainer(FrameLayout container) {
        mContainer = container;
        // A view can have only one parent, so the render view is detached from any earlier
        // container before it is added full-size to the new one.
        if(mRenderView.getParent() != null){
            ((ViewGroup)mRenderView.getParent()).removeView(mRenderView);
        }
        container.addView(mRenderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startPreview() {
        tryPreview();
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbacksLock) {
            if (mOutterFrameCallbacks == null) {
                mOutterFrameCallbacks = new ArrayList<PreviewFrameCallback>();
            }
            mOutterFrameCallbacks.add(callback);
        }
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback callback) {
        synchronized (mFrameCallbacksLock) {
            if (mOutterFrameCallbacks != null) {
                mOutterFrameCallbacks.remove(callback);
            }
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        synchronized (mFrameCallbacksLock) {
            if (mOutterFrameCallbacks != null) {
                mOutterFrameCallbacks.clear();
            }
        }
    }

    @Override
    public void setZoom(float value) {
        mCameraThread.zoomIn(value);
    }

    @Override
    public void setTorch(boolean on) {
        mCameraThread.toggleFlashLight(on);
    }

    @Override
    public void postSettingRunnable(SettingRunnable runnable) {
        mCameraThread.postSetting(runnable);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        mCameraThread.post(runnable);
    }

    @Override
    public void takePicture(CameraThread.PictureCallback pictureCallback) {
        mCameraThread.takePicture(pictureCallback);
    }

    @Override
    public Camera getCamera() {
        return mCameraThread.getCamera();
    }

    @Override
    public boolean isFrontCam() {
        return mCameraThread.isUsingFront();
    }

    /**
     * Left empty; frame buffers come back through the per-frame callback created in onFrame
     * instead.
     */
    @Override
    public void returnBuffer(byte[] bytes) {

    }

    @Override
    public boolean isTorchOn() {
        // The camera callbacks reset this to false whenever the camera opens or is released.
        return this.mTorchOn;
    }
}
