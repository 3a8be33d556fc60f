/*
 * Shows the camera preview on a SurfaceView whose holder is passed straight to a
 * SurfacePreviewCameraThread, with no render pipeline in between. The SurfaceHolder callback
 * tracks whether the surface exists and starts preview as soon as it is created. As a result,
 * preview can begin from either onResume or surface creation, whichever comes after the other. Raw
 * frames from the camera thread are forwarded to registered listeners. Camera-state events are
 * passed on to an outer callback, and the open and release events also reset the torch flag.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public class SurfacePreview implements ICameraPreview {

    private final Context mContext;
    private SurfaceView mSurfaceView;
    private FrameLayout mContainer;
    private SurfacePreviewCameraThread mCameraThread;
    /**
     * Written by the surface callbacks; onResume checks it to decide whether to register the
     * callback again.
     */
    private boolean mSurfaceReady = false;
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceReady = true;
            // Starting here covers the case where onResume ran before the surface existed.
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceReady = false;
        }
    };

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so listeners can be added or removed while a
     * frame is being dispatched without any lock; destroy sets the field to null and
     * addPreviewCallback recreates it.
     */
    private CopyOnWriteArrayList<PreviewFrameCallback> mOutterFrameCallbacks = new CopyOnWriteArrayList<>();
    private CameraThread.CameraCallback mOuterCameraCallback;
    private boolean mTorchOn;

    public SurfacePreview(Context context) {
        mContext = context;
        mCameraThread = new SurfacePreviewCameraThread(context);
        mCameraThread.setCameraCallback(new CameraThread.CameraCallback() {
            @Override
            public void onCameraOpened(int previewWidth, int previewHeight) {
                mTorchOn = false;
                if (mOuterCameraCallback != null)
                    mOuterCameraCallback.onCameraOpened(previewWidth, previewHeight);
            }

            @Override
            public void onCameraOpenFailed() {
                if (mOuterCameraCallback != null)
                    mOuterCameraCallback.onCameraOpenFailed();
            }

            @Override
            public void onCameraReleased() {
                mTorchOn = false;
                if (mOuterCameraCallback != null)
                    mOuterCameraCallback.onCameraReleased();
            }
        });
        mCameraThread.setPreviewFrameCallback(false, new PreviewFrameCallback() {
            @Override
            public void onFrame(byte[] bytes, Camera camera, boolean isRestarting) {
                // The field is read into a local once, so a concurrent destroy that nulls it
                // cannot cause a null dereference between the check and the loop.
                CopyOnWriteArrayList<PreviewFrameCallback> callbacks = mOutterFrameCallbacks;
                if (callbacks != null && callbacks.size() > 0) {
                    for (PreviewFrameCallback callback : callbacks) {
                        callback.onFrame(bytes, camera, isRestarting);
                    }
                }
            }
        });
        mSurfaceView = new SurfaceView(mContext);
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
    }

    @Override
    public void onResume() {
        mCameraThread.openCamera();
        // When the surface is not ready, the callback is registered again and the holder type is
        // set before trying to start.
        if (!mSurfaceReady) {
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.addCallback(mSurfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        startPreview();
    }

    @Override
    public void onPause() {
        mCameraThread.closeCamera();
    }

    @Override
    public void destroy() {
        mCameraThread.release();
        mOutterFrameCallbacks.clear();
        mOutterFrameCallbacks = null;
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
        container.addView(mSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startPreview() {
        // Any exception from starting is only printed, and surfaceCreated calls this method again
        // once the surface exists.
        try {
            mCameraThread.startPreview(mSurfaceView.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        mCameraThread.stopPreview();
    }

    @Override
    public void addPreviewCallback(PreviewFrameCallback callback) {
        if (mOutterFrameCallbacks == null) {
            mOutterFrameCallbacks = new CopyOnWriteArrayList<PreviewFrameCallback>();
        }
        mOutterFrameCallbacks.add(callback);
    }

    @Override
    public void removePreviewCallback(PreviewFrameCallback callback) {
        if (mOutterFrameCallbacks != null) {
            mOutterFrameCallbacks.remove(callback);
        }
    }

    @Override
    public void removeAllPreviewCallback() {
        if (mOutterFrameCallbacks != null) {
            mOutterFrameCallbacks.clear();
        }
    }

    @Override
    public void setCameraCallback(CameraThread.CameraCallback callback) {
        mOuterCameraCallback = callback;
    }

    @Override
    public void setZoom(float value) {
        mCameraThread.zoomIn(value);
    }

    @Override
    public void setTorch(boolean on) {
        // The flag is recorded before the camera thread is asked to switch the flash, and the open
        // and release callbacks reset it to false.
        this.mTorchOn = on;
        mCameraThread.toggleFlashLight(on);
    }

    @Override
    public void postSettingRunnable(SettingRunnable runnable){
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

    @Override
    public boolean isTorchOn() {
        return this.mTorchOn;
    }
}
