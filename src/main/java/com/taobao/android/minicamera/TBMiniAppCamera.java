/*
 * Shows the camera preview inside a FrameLayout and scans product codes and QR codes from its
 * frames. init creates a CameraManager that renders into the inflated container, registers a frame
 * callback, then opens the camera and starts the preview. The callback accepts at most one frame
 * per SCAN_INTERVAL ms and, guarded by the runable flag, one decode at a time, which runs on a
 * Coordinator worker. The worker posts DECODE_SUCCESS or OPEN_CAMERA_FAILURE to mHandler, which
 * turns them into ICameraCallback calls on the handler's thread. destroy releases the manager and
 * drops the handler, after which workers skip posting.
 */
package com.taobao.android.minicamera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.android.camera.CameraManager;
import com.taobao.android.camera.CameraThread;
import com.taobao.android.camera.PreviewFrameCallback;
import com.taobao.android.minivideo.R;
import com.taobao.android.minivideo.utils.LogUtils;
import com.taobao.android.task.Coordinator;

import java.util.concurrent.atomic.AtomicBoolean;

public class TBMiniAppCamera extends FrameLayout {

    /**
     * The container from the inflated layout; it is both the render target for CameraManager and
     * the view whose bounds feed the scan area.
     */
    private FrameLayout cameraView;
    /**
     * Preview size, read once from the camera parameters and cleared by changeFrontOrback so it is
     * read again.
     */
    private Camera.Size cameraSize;


    private ICameraCallback iCameraCallback;

    /**
     * View bounds of the preview in parent coordinates; buildFindArea treats right and bottom as
     * its width and height.
     */
    private Rect mCameraPreviewRect;

    private Rect mViewFinderRect;

    private Camera mCamera;
    private CameraManager cameraManager;

    private Context mContext;

    /**
     * Posted for any open, preview or decode failure; the handler turns it into
     * onStop("OPEN_CAMERA_FAILURE").
     */
    public static final int OPEN_CAMERA_FAILURE = 1;
    public static final int DECODE_SUCCESS = 17;


    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructed this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODE_SUCCESS:
                    if (iCameraCallback != null) {
                        iCameraCallback.scanSuccess(msg.obj);
                    }
                    break;
                case OPEN_CAMERA_FAILURE:
                    if (iCameraCallback != null) {
                        iCameraCallback.onStop("OPEN_CAMERA_FAILURE");
                    }
                    break;
            }
        }
    };

    public void setCameraCallback(ICameraCallback cameraCallback) {
        this.iCameraCallback = cameraCallback;
    }

    public TBMiniAppCamera(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TBMiniAppCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LogUtils.logi("TBMiniAppCamera", "initView");
        inflate(mContext, R.layout.layout_mini_camera_embed, this);
        cameraView = findViewById(R.id.mini_app_camera);
    }


    /**
     * Copies the view's bounds into one reused Rect; a null view leaves the previous value in
     * place.
     */
    public void updatePreviewRect(View previewView) {
        if (previewView == null) {
            return;
        }

        if (mCameraPreviewRect == null) {
            mCameraPreviewRect = new Rect();
        }
        mCameraPreviewRect.left = previewView.getLeft();
        mCameraPreviewRect.top = previewView.getTop();
        mCameraPreviewRect.right = previewView.getRight();
        mCameraPreviewRect.bottom = previewView.getBottom();

    }

    /**
     * Like updatePreviewRect, it records the view's bounds relative to its parent.
     */
    public void updateViewFinderRect(View viewFinderView) {
        if (viewFinderView == null) {
            return;
        }

        if (mViewFinderRect == null) {
            mViewFinderRect = new Rect();
        }

        int[] location = new int[2];
        viewFinderView.getLocationOnScreen(location);
        mViewFinderRect.left = viewFinderView.getLeft();
        mViewFinderRect.top = viewFinderView.getTop();
        mViewFinderRect.right = viewFinderView.getRight();
        mViewFinderRect.bottom = viewFinderView.getBottom();

    }

    /**
     * Maps the view-space viewfinder into image space with a quarter turn: view top and bottom
     * become image x, and view x, mirrored against the preview's short side, becomes image y. For
     * example, a 1280x720 image, a preview with right 540 and bottom 960, and a finder with left
     * 70, top 240, right 470 and bottom 720 give ratios of about 1.333 and the area (320, 93, 960,
     * 627). Returns null until both rects are set.
     */
    private Rect buildFindArea(YuvImage yuvImage) {
        Rect findArea = null;
        if (mViewFinderRect != null && mCameraPreviewRect != null) {
            int bigSide = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getWidth() : yuvImage.getHeight();
            int smallSide = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getHeight() : yuvImage.getWidth();

            int previewRectBigSide = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.right :
                    mCameraPreviewRect.bottom;
            int previewRectSmallSide = mCameraPreviewRect.right > mCameraPreviewRect.bottom ? mCameraPreviewRect.bottom :
                    mCameraPreviewRect.right;

            float sizeRatioH = ((float) bigSide) / previewRectBigSide;
            float sizeRatioV = ((float) smallSide) / previewRectSmallSide;
            Rect viewFinderRect = mViewFinderRect;
            int top = Math.round(viewFinderRect.top * sizeRatioH);
            int left = Math.round((previewRectSmallSide - viewFinderRect.right) * sizeRatioV);
            int bottom = Math.round(viewFinderRect.bottom * sizeRatioH);
            int right = Math.round((previewRectSmallSide - viewFinderRect.left) * sizeRatioV);
            findArea = new Rect(top, left, bottom, right);
        }
        return findArea;
    }

    public void init() {
        LogUtils.logi("TBMiniAppCamera", "init");

        // A new manager is created on each call and replaces any earlier one in the field.
        cameraManager = new CameraManager(mContext);
        cameraManager.setRenderContainer(cameraView);

        try {
            mCamera = cameraManager.getCamera();
            cameraManager.addPreviewCallback(new PreviewFrameCallback() {

                @Override
                public void onFrame(final byte[] bytes, final Camera camera, boolean ischeck) {
                    LogUtils.logi("TBMiniAppCamera", "onFrame");
                    // Throttle by wall clock: if the last accepted frame was at t, a frame at
                    // t+300 is dropped and one at t+520 is accepted.
                    long curTime = System.currentTimeMillis();
                    if (curTime - scanTime >= SCAN_INTERVAL) {
                        scanTime = curTime;
                    } else {
                        return;
                    }
                    if (runable.get()) {
                        try {
                            // Cleared before scheduling and set back in the worker's finally
                            // block, so frames that arrive during a decode are dropped rather than
                            // queued.
                            runable.set(false);
                            if (mCamera == null) {
                                mCamera = cameraManager.getCamera();
                            }
                            if (cameraSize == null) {
                                // Read once per camera, on the first accepted frame.
                                cameraSize = camera.getParameters().getPreviewSize();
                            }
                            // Read once here, as changeFrontOrback may clear the field while the
                            // worker below runs.
                            final Camera.Size frameSize = cameraSize;
                            if (mCameraPreviewRect == null) {
                                // Both rects are taken from cameraView on the first accepted
                                // frame, once it has been laid out.
                                updatePreviewRect(cameraView);
                                updateViewFinderRect(cameraView);
                            }

                            Coordinator.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Wraps the raw frame bytes using the camera's current
                                        // preview format and the size captured before scheduling.
                                        YuvImage yuvImage = new YuvImage(bytes, camera.getParameters().getPreviewFormat(),
                                                frameSize.width, frameSize.height, null);

                                        // A null area from buildFindArea is passed straight
                                        // through to the decoder.
                                        DecodeResult[] decodeResults = MaAnalyzeAPI.decode(yuvImage, buildFindArea(yuvImage), DecodeType.PRODUCT, DecodeType.QRCODE);
                                        Log.d("CAMERA", "Scan code run");

                                        // Only the first result's code is reported, even if
                                        // several were decoded.
                                        if (decodeResults != null && decodeResults.length > 0 && decodeResults[0] != null) {
                                            Log.d("CAMERA", "Scan code result : " + decodeResults[0].strCode);
                                            Message message = new Message();
                                            message.what = DECODE_SUCCESS;
                                            message.obj = decodeResults[0].strCode;
                                            // Copied to a local because destroy may set the field
                                            // to null while this worker runs.
                                            Handler handler = mHandler;
                                            if (handler != null) {
                                                handler.sendMessage(message);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any decode exception is reported the same way as a
                                        // camera open failure.
                                        Message message = new Message();
                                        message.what = OPEN_CAMERA_FAILURE;
                                        Handler handler = mHandler;
                                        if (handler != null) {
                                            handler.sendMessage(message);
                                        }
                                        e.printStackTrace();
                                    } finally {
                                        runable.set(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.logi("TBMiniAppCamera", "onFrame error");
                            Message message = new Message();
                            message.what = OPEN_CAMERA_FAILURE;
                            mHandler.sendMessage(message);
                            e.printStackTrace();
                            // Scheduling failed, so the gate is reopened here; otherwise no later
                            // frame would be decoded.
                            runable.set(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logi("TBMiniAppCamera", "init error");
            Message message = new Message();
            message.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(message);
        }

        // The picture callback only logs; pictures are not scanned.
        cameraManager.takePicture(new CameraThread.PictureCallback() {
            @Override
            public void onPicture(byte[] bytes, Camera camera, boolean needScan) {
                Log.d("CAMERA", "onPicture");
            }
        });

        try {
            // Opening and starting the preview are tried separately, so a failure in one still
            // tries the other, and each failure posts its own OPEN_CAMERA_FAILURE.
            cameraManager.openCamera();
            LogUtils.logi("TBMiniAppCamera", "openCamera");
        } catch (Exception e) {
            LogUtils.logi("TBMiniAppCamera", "openCamera failure");
            Message message = new Message();
            message.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(message);
        }
        try {
            cameraManager.startPreview();
            LogUtils.logi("TBMiniAppCamera", "startPreview");
        } catch (Exception e) {
            LogUtils.logi("TBMiniAppCamera", "startPreview failure");
            Message message = new Message();
            message.what = OPEN_CAMERA_FAILURE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Switches between front and back camera; does nothing before init or after destroy.
     */
    public void changeFrontOrback() {
        if (cameraManager != null) {
            // Cleared so the next accepted frame reads the new camera's preview size.
            cameraSize = null;
            cameraManager.openCamera(!cameraManager.isFrontCam());
        }
    }


    public void pause() {
        LogUtils.logi("TBMiniAppCamera", "pause");

        if (cameraManager != null) {
            cameraManager.onPause();
        }
    }

    public void resume() {
        LogUtils.logi("TBMiniAppCamera", "resume");

        if (cameraManager != null) {
            cameraManager.onResume();
        }
    }

    public void destroy() {
        LogUtils.logi("TBMiniAppCamera", "destroy");

        if (cameraManager != null) {
            // The manager is set to null after release, so later pause, resume and
            // changeFrontOrback calls do nothing.
            cameraManager.onDestroy();
            cameraManager = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            // With the handler gone, workers still running skip posting their results.
            mHandler = null;
        }

    }

    /**
     * True while no decode is running.
     */
    private AtomicBoolean runable = new AtomicBoolean(true);

    /**
     * Minimum gap in milliseconds between frames accepted for scanning.
     */
    public final int SCAN_INTERVAL = 500;
    /**
     * Wall-clock time of the last accepted frame; starting at 0 lets the first frame through.
     */
    private long scanTime = 0;
}
