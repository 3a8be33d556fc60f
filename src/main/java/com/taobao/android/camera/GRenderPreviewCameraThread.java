/*
 * Extends CameraThread so that preview renders into an OpenGL texture handled through the render
 * context instead of into a view surface. It also computes the rotation code that GRenderPreview
 * passes with each frame to GRenderSourceCamera. startPreview queues a task that retries until the
 * native camera source exists and the camera is open, then binds a fresh SurfaceTexture and starts
 * the camera preview. mHasStarted turns later start requests into no-ops until stopPreviewInternal
 * or releaseInternal clears it. The open and toggle overrides refresh the rotation after each
 * camera change.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.taobao.android.kaleido.GRenderContext;
import com.taobao.android.kaleido.GRenderSourceCamera;

import java.io.IOException;

public class GRenderPreviewCameraThread extends CameraThread {

    private SurfaceTexture mSurfaceTexture = null;
    private int mTextureId = 0;
    /**
     * True from a successful start until stopPreviewInternal or releaseInternal clears it; a start
     * task that finds it set exits without touching the camera.
     */
    private volatile boolean mHasStarted = false;
    private final Object mPreviewLock = new Object();
    /**
     * Guarded by mPreviewLock; it is set for the length of a start attempt and cleared in finally
     * before the lock is released.
     */
    private boolean isTryingPreview = false;

    private volatile int mRotation;
    /**
     * A Surface.ROTATION_* constant from the display, not degrees.
     */
    private int mDeviceRotation;
    private final GRenderSourceCamera mSourceCamera;

    public GRenderPreviewCameraThread(Context context, GRenderSourceCamera sourceCamera) {
        super(context);
        mSourceCamera = sourceCamera;
    }

    public synchronized void setHasStarted(boolean hasStarted) {
        mHasStarted = hasStarted;
    }

    public synchronized boolean hasStarted() {
        return mHasStarted;
    }

    public int getRotation() {
        return mRotation;
    }

    public void setDeviceRotation(int mDeviceRotation) {
        this.mDeviceRotation = mDeviceRotation;
    }

    // maps camera and display orientation to the rotation code passed to GRenderSourceCamera.pushFrame
    private void updateRotation(boolean usingFront) {
        // Example: a back camera with display orientation 90 on a device at ROTATION_0 gives (90 -
        // 0 + 360) % 360 = 90, so mRotation is 2; a front camera at 270 with ROTATION_90 gives
        // (270 + 90) % 360 = 0, so mRotation is 4.
        int cameraRotation = CameraConfig.getCameraDisplayOrientation();
        int deviceRotation = 0;
        switch (mDeviceRotation) {
            case Surface.ROTATION_0:
                deviceRotation = 0;
                break;
            case Surface.ROTATION_90:
                deviceRotation = 90;
                break;
            case Surface.ROTATION_180:
                deviceRotation = 180;
                break;
            case Surface.ROTATION_270:
                deviceRotation = 270;
                break;
            default:
                break;
        }
        // A back-camera result of 0, or any angle that is not a multiple of 90, leaves the code at
        // 0.
        mRotation = 0;
        if (usingFront) {
            // The front camera adds the device angle and the back camera subtracts it, with the
            // added 360 keeping the modulo non-negative, and each camera maps its angles to its
            // own set of codes.
            switch ((cameraRotation + deviceRotation) % 360) {
                case 0:
                    mRotation = 4;
                    break;
                case 90:
                    mRotation = 5;
                    break;
                case 180:
                    mRotation = 3;
                    break;
                case 270:
                    mRotation = 6;
                    break;
                default:
                    break;
            }
        } else {
            switch ((cameraRotation - deviceRotation + 360) % 360) {
                case 90:
                    mRotation = 2;
                    break;
                case 180:
                    mRotation = 7;
                    break;
                case 270:
                    mRotation = 1;
                    break;
                default:
                    break;
            }
        }
    }

    public void startPreview(GRenderContext rContext) {
        Log.e("scan_camera", "GRenderPreviewCameraThread startPreview");
        // The task is queued with runOnDraw, and requestRender at the end of this method asks the
        // render context for a draw pass after it has been queued.
        rContext.runOnDraw(new RunnableEx() {
            @Override
            public void runSafe() {
                Log.e("scan_camera", "rContext.runOnDraw runSafe run");
                synchronized (mPreviewLock) {
                    if (isTryingPreview) {
                        Log.e("scan_camera", "GRenderPreviewCameraThread isTryingPreview, return");
                        return;
                    }
                    try {
                        isTryingPreview = true;
                        int count = 0;
                        // Each pass needs both the native source and an open camera, and otherwise
                        // sleeps previewRetryInterval and tries again; because count is checked
                        // after each sleep, a previewRetryCount of 3 allows up to four passes
                        // before giving up.
                        while (true) {
                            Log.e("scan_camera", ">>>>>>>>>startPreview...");
                            if (hasStarted()) {
                                Log.e("scan_camera", "startPreview and mHasStarted, return...");
                                break;
                            }
                            if (mSourceCamera.hasNativeCreated()) {
                                Log.e("scan_camera", "startPreview and hasNativeCreated");
                                Camera camera = getCamera();
                                if (camera != null) {
                                    Log.e("scan_camera", "startPreview and camera not null");
                                    int[] mTextures = new int[1];
                                    if (mSurfaceTexture != null) {
                                        mSurfaceTexture.release();
                                        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
                                        mSurfaceTexture = null;
                                    }
                                    GLES20.glGenTextures(1, mTextures, 0);
                                    mTextureId = mTextures[0];
                                    // A new texture and SurfaceTexture are made on every start.
                                    // Earlier ones are released here first.
                                    mSurfaceTexture = new SurfaceTexture(mTextures[0]);
                                    try {
                                        // If this throws IOException, the pass falls through to
                                        // the sleep, and the next pass releases this
                                        // SurfaceTexture and its texture before making new ones.
                                        camera.setPreviewTexture(mSurfaceTexture);
                                        camera.startPreview();
                                        setHasStarted(true);
                                        return;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            try {
                                Log.e("scan_camera", "wait a mount retry startPreview");
                                Thread.sleep(previewRetryInterval);
                            } catch (InterruptedException e) {
                            }
                            if (count++ >= previewRetryCount) {
                                return;
                            }
                        }
                    } finally {
                        // Cleared on every exit, including the return after a successful start and
                        // the return after the last retry.
                        isTryingPreview = false;
                    }

                }
            }
        });
        rContext.requestRender();
    }

    @Override
    protected synchronized void stopPreviewInternal() {
        // Clearing the flag lets the next startPreview call bind a texture and start again.
        super.stopPreviewInternal();
        setHasStarted(false);
    }

    @Override
    protected synchronized void releaseInternal() {
        super.releaseInternal();
        setHasStarted(false);
    }

    @Override
    public void openCamera() {
        super.openCamera();
        // The rotation depends on which camera is in use, so it is recomputed after every open or
        // switch.
        updateRotation(isUsingFront());
    }

    @Override
    public void openCamera(boolean facingBack) {
        super.openCamera(facingBack);
        updateRotation(isUsingFront());
    }

    @Override
    public void toggleCamera() {
        super.toggleCamera();
        updateRotation(isUsingFront());
    }
}
