/*
 * Wraps an android.hardware.Camera behind a worker handler. Public methods post tasks to that
 * handler, and synchronized internal methods do the blocking work of opening, configuring,
 * zooming, flash, stopping and releasing. Open, failed and released events go to the main looper
 * through CameraCallback. While the camera is open, this object is its buffered preview callback:
 * each frame is copied into one shared NV21 buffer that takePicture later hands out, and is also
 * forwarded to an optional PreviewFrameCallback. Retry counts and intervals come from the remote
 * "scan_camera_sdk" config and keep their defaults when a value is missing or unparsable.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraThread implements Camera.PreviewCallback {
    private static final String LOG_TAG = "CameraWrapper";

    /**
     * 工作线程，用于setPreviewCallBack，openCamera等IO操作
     */
    private HandlerThread mWorkerThread;

    /**
     * IO操作的工作Handler
     */
    protected Handler mWorkHandler;

    /**
     * 在主线程回调, 例如onCameraOpened
     */
    private Handler mCallbackHandler;

    /**
     * Volatile because it is written on the worker thread and read from other threads through
     * getCamera and returnBuffer.
     */
    protected volatile Camera mCamera;
    private CameraCallback mCameraCallback;

    private Context mContext;

    private volatile PreviewFrameCallback mPreviewFrameCallback;

    /**
     * Only the one-argument constructor overwrites these from config; the handler-supplied
     * constructor keeps the defaults.
     */
    private volatile int openCameraRetryCount = 10;
    private volatile int openCameraRetryInterval = 100;//默认100ms

    public volatile int previewRetryCount = 10;
    public volatile int previewRetryInterval = 100;//默认100ms

    /**
     * Guards openCameraInternal against reopening. It is set only after a successful open and
     * cleared on failure or release.
     */
    private volatile boolean mOpened = false;
    /**
     * mUsingFront is the requested side and is flipped by toggleInternal. mCameraFront records the
     * side of the camera actually opened, and it is the value that frame and picture callbacks
     * report.
     */
    private volatile boolean mUsingFront = false;
    private volatile boolean mCameraFront = false;
    private volatile boolean mFlashOn = false;

    private OpenCameraDriver mCameraOpener = new OpenCameraDriver();

    public interface PictureCallback {
        void onPicture(byte[] data, Camera camera, boolean front);
    }

    public interface CameraCallback {
        void onCameraOpened(int width, int height);

        void onCameraOpenFailed();

        void onCameraReleased();
    }

    /**
     * 回调可以复用的buffer
     */
    private volatile byte[] mBuffer;

    /**
     * Stays false until the first preview frame is copied into mBuffer, and is reset whenever the
     * buffer is reallocated. takePictureInternal checks it before handing the buffer out.
     */
    private boolean mBufferValid = false;

    /**
     * When true, the frame consumer owns each delivered array and must give it back through
     * returnBuffer. Otherwise onPreviewFrame requeues the array right after onFrame.
     */
    private volatile boolean mBufferReturned;

    /**
     * Starts a dedicated HandlerThread so camera IO stays off the caller's thread, and routes
     * callbacks to the main looper.
     */
    public CameraThread(Context context) {
        mContext = context;
        mWorkerThread = new HandlerThread("CameraWrapperThread");
        mWorkerThread.start();
        mWorkHandler = new Handler(mWorkerThread.getLooper());
        mCallbackHandler = new Handler(Looper.getMainLooper());

        try {
            openCameraRetryCount = Integer.valueOf(OrangeConfig.getInstance()
                    .getConfig("scan_camera_sdk", "open_camera_retry_count", "10"));
        } catch (Exception e) {

        }

        try {
            openCameraRetryInterval = Integer.valueOf(OrangeConfig.getInstance()
                    .getConfig("scan_camera_sdk", "open_camera_retry_interval", "100"));
        } catch (Exception e) {

        }

        try {
            previewRetryCount = Integer.valueOf(OrangeConfig.getInstance()
                    .getConfig("scan_camera_sdk", "preview_retry_count", "10"));
        } catch (Exception e) {

        }

        try {
            previewRetryInterval = Integer.valueOf(OrangeConfig.getInstance()
                    .getConfig("scan_camera_sdk", "preview_retry_interval", "100"));
        } catch (Exception e) {

        }

    }

    /**
     * Uses a caller-supplied handler instead. No worker thread is created, so release cannot quit
     * one, and the config-driven retry values are not read.
     */
    public CameraThread(Context context, Handler workHandler) {
        mContext = context;
        mWorkHandler = workHandler;
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    public void setCameraCallback(CameraCallback callback) {
        this.mCameraCallback = callback;
    }

    public synchronized boolean isOpened() {
        return mOpened;
    }

    protected synchronized void openCameraInternal(boolean useFront) {
        mUsingFront = useFront;
        openCameraInternal();
    }

    /**
     * Loops until the open succeeds or the retries run out. With the default count of 10 there are
     * up to 11 attempts, because retryCount is checked before it is incremented: the check after
     * the 11th failure sees 10 >= 10 and reports failure. Only a null camera sleeps between
     * attempts; an exception releases the partial camera and retries at once.
     */
    protected synchronized void openCameraInternal() {

        int retryCount = 0;

        // 打开失败时按配置的间隔重试，超过次数后回调失败
        while (true) {
            try {
                // Returning here makes repeated open requests harmless once a camera is up.
                if (mOpened) {
                    Log.e("scan_camera", "openCameraInternal mOpened, return");
                    return;
                }
                mCamera = mCameraOpener.open(mUsingFront);
                Camera camera = mCamera;
                if (camera != null) {
                    mCameraFront = mUsingFront;

                    Parameters parameters = camera.getParameters();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    // Continuous-picture focus is set only when the camera lists it; otherwise the
                    // default focus mode stays.
                    if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    }

                    Point bestSize = initFromCameraParameters(camera);

                    // NV21 matches the 3/2 bytes-per-pixel sizing used in setupBuffers.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    parameters.setPreviewSize(bestSize.x, bestSize.y);

                    camera.setDisplayOrientation(CameraConfig.getCameraDisplayOrientation());
                    Log.e("scan_camera", "orientation:" + CameraConfig.getCameraDisplayOrientation());
                    // A rejected parameter set is only logged. Opening carries on with whatever
                    // parameters the camera kept, and setupBuffers then sizes the buffer from the
                    // actual preview size.
                    try {
                        camera.setParameters(parameters);
                    } catch (Throwable t) {
                        Log.e("scan_camera", "setParameters error");
                    }

                    setupBuffers(camera);

                    // Queues mBuffer and registers this object as the buffered preview callback
                    // before success is reported, so frames can arrive as soon as preview starts.
                    setPreviewFrameCallbackInternal(this);
                    openSuccInternal();
                    Log.e("scan_camera", "openCameraInternal open success !!!");
                    return;
                }

                try {
                    Log.e("scan_camera", "openCameraInternal open failed, sleep and try later");
                    Thread.sleep(openCameraRetryInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Throwable t) {
                Log.e("scan_camera", "open camera error");
                // Releasing here keeps a failed, half-configured camera from blocking the next
                // open attempt.
                Camera failed = mCamera;
                if (failed != null) {
                    try {
                        failed.setPreviewCallbackWithBuffer(null);
                        failed.release();
                    } catch (Throwable ignored) {
                    }
                    mCamera = null;
                    mOpened = false;
                }
            }

            if (retryCount >= openCameraRetryCount) {
                openFailedInternal();
                return;
            }
            retryCount++;
        }

    }

    /**
     * NV21 holds a full-size luma plane plus quarter-size interleaved chroma, so 1280x720 needs 3
     * * 921600 / 2 = 1382400 bytes. An existing buffer of exactly that length is reused.
     */
    private void setupBuffers(final Camera camera) {
        Parameters parameters = camera.getParameters();
        Size previewSize = parameters.getPreviewSize();

        int pixelCount = previewSize.width * previewSize.height;
        int bufferSize = 3 * pixelCount / 2;

        if (mBuffer == null || mBuffer.length != bufferSize) {
            mBuffer = new byte[bufferSize];
            mBufferValid = false;
        }
    }

    /**
     * Reads the final preview size from the camera and, on the main thread, passes height first
     * and width second to onCameraOpened.
     */
    private synchronized void openSuccInternal() {

        mOpened = true;

        Parameters parameters = mCamera.getParameters();
        Size previewSize = parameters.getPreviewSize();

        final int width = previewSize.width;
        final int height = previewSize.height;

        mCallbackHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                if (mCameraCallback != null) {
                    mCameraCallback.onCameraOpened(height, width);
                }
            }

        });

    }

    private synchronized void openFailedInternal() {
        mOpened = false;
        mCallbackHandler.post(new RunnableEx() {
            public void runSafe() {
                if (mCameraCallback != null) {
                    mCameraCallback.onCameraOpenFailed();
                }
            }
        });
    }

    /**
     * Clears the preview callback before release so no frame arrives on a released camera.
     * onCameraReleased is posted even when no camera was open.
     */
    protected synchronized void releaseInternal() {
        mOpened = false;
        Camera camera = mCamera;
        if (camera != null) {
            try {
                camera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
        mCallbackHandler.post(new RunnableEx() {
            public void runSafe() {
                if (mCameraCallback != null) {
                    mCameraCallback.onCameraReleased();
                }
            }
        });
    }

    private synchronized void zoominInternal(float val) {
        changeZoom(val, false);
    }

    /**
     * Always takes the non-smooth path of changeZoom, on the worker thread.
     */
    public void zoomIn(final float val) {
        mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                zoominInternal(val);
            }
        });
    }

    /**
     * val is a fraction of the camera's maximum zoom step, so 0.5 with a maximum of 30 gives step
     * 15, and the result is clamped to 0..max. Smooth zoom is used only when requested and
     * supported; otherwise the zoom parameter is set directly. Returns false when there is no
     * camera, no zoom support or an exception.
     */
    private boolean changeZoom(float val, boolean smooth) {
        boolean handled = false;
        if (mCamera == null) {
            return handled;
        }

        Camera camera = mCamera;
        if (camera != null) {
            int zoom = Math.round(getMaxZoom(camera) * val);
            if (zoom > getMaxZoom(camera)) {
                zoom = getMaxZoom(camera);
            }
            if (zoom < 0) {
                zoom = 0;
            }

            try {
                Parameters params = camera.getParameters();

                if (smooth && params.isSmoothZoomSupported()) {
                    camera.startSmoothZoom(zoom);
                    handled = true;
                } else if (params != null && params.isZoomSupported()) {
                    params.setZoom(zoom);
                    camera.setParameters(params);
                    handled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return handled;
    }

    @SuppressWarnings({"deprecation"})
    private int getMaxZoom(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        int maxZoom = -1;

        if (params != null) {
            if (params.isZoomSupported()) {
                maxZoom = params.getMaxZoom();
            }
        }

        return maxZoom;
    }

    /**
     * releaseInternal clears mOpened first, which is what lets the following open get past its
     * early return.
     */
    protected synchronized void toggleInternal() {
        mUsingFront = !mUsingFront;
        releaseInternal();
        openCameraInternal();
    }

    /**
     * Hands out the shared mBuffer itself, which later frames keep overwriting. Before any frame
     * has been copied, it passes null for both data and camera.
     */
    private synchronized void takePictureInternal(PictureCallback callback) {
        if (mBufferValid) {
            callback.onPicture(mBuffer, mCamera, mCameraFront);
        } else {
            callback.onPicture(null, null, mCameraFront);
        }
    }

    public synchronized void takePicture(final PictureCallback callback) {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                takePictureInternal(callback);
            }

            // Reports no data, no camera and front=false.
            @Override
            public void onError(Throwable e) {
                callback.onPicture(null, null, false);
            }

        });
    }

    public void post(Runnable runnable) {
        mWorkHandler.post(runnable);
    }

    public Handler getWorkHandler() {
        return mWorkHandler;
    }

    protected synchronized void stopPreviewInternal() {
        try {
            Camera camera = mCamera;
            if (camera != null) {
                camera.setPreviewDisplay(null);
                camera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buffer is queued before the callback is registered because the camera only delivers
     * frames into buffers that have been added.
     */
    private void setPreviewFrameCallbackInternal(Camera.PreviewCallback previewCallback) {
        Camera camera = mCamera;
        if (camera != null) {
            if (previewCallback != null) {
                camera.addCallbackBuffer(mBuffer);
            }
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }
    }

    /**
     * Both fields are read by onPreviewFrame from the next frame on. Passing true for byolBufffer
     * means the consumer returns each array itself through returnBuffer.
     */
    public void setPreviewFrameCallback(boolean byolBufffer, PreviewFrameCallback previewCallback) {
        mPreviewFrameCallback = previewCallback;
        mBufferReturned = byolBufffer;
    }

    @Override
    public synchronized void onPreviewFrame(final byte data[], final Camera camera) {

        // Frames that arrive after release, or before a buffer exists, are dropped without being
        // requeued.
        if (mOpened && mBuffer != null && data != null && camera != null) {
            try {
                //copy data to mbuffer
                byte[] buffer = mBuffer;
                // When the camera delivers into mBuffer itself, the copy is skipped. Any other
                // array is copied in so that takePicture sees the latest frame.
                if (data != buffer && buffer != null) {
                    System.arraycopy(data, 0, buffer, 0, buffer.length);
                }
                mBufferValid = true;

                PreviewFrameCallback previewCallback = mPreviewFrameCallback;
                if (previewCallback == null) {
                    // Without a consumer, the array goes straight back to the camera so preview
                    // keeps flowing.
                    camera.addCallbackBuffer(data);
                } else {
                    previewCallback.onFrame(data, camera, mCameraFront);

                    if (!mBufferReturned) {
                        camera.addCallbackBuffer(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reopens on whichever side was last requested, using mUsingFront.
     */
    public void openCamera() {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                openCameraInternal();
            }

        });
    }

    public void openCamera(final boolean useFront) {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                openCameraInternal(useFront);
            }

        });
    }

    public void stopPreview() {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                stopPreviewInternal();
            }

        });
    }

    public void closeCamera() {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                releaseInternal();
            }

        });
    }

    public void toggleCamera() {
        mWorkHandler.post(new RunnableEx() {

            @Override
            public void runSafe() {
                toggleInternal();
            }

        });
    }

    /**
     * 返回当前camera是否是前置
     */
    public boolean isUsingFront() {
        return mUsingFront;
    }

    /**
     * Skipped entirely on devices whose model name contains "G750". A mode the camera does not
     * list is ignored rather than set.
     */
    private synchronized void setFlashModeInternal(String flashMode) {

        Camera camera = mCamera;
        if (camera != null && !Build.MODEL.contains("G750")) {
            Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && !flashModes.isEmpty()) {
                    if (flashModes.contains(flashMode)) {
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                    }
                }
            }
        }
    }

    public void toggleFlashLight(final boolean open) {
        mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                setFlashModeInternal(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }

        });
    }

    private Point initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point bestPreviewSize = findBestPreviewSize(parameters);
        return bestPreviewSize;
    }

    /**
     * Picks the narrowest supported width of at least 1280 whose height is at most 720, falling
     * back to 1280x720.
     */
    private static Point findBestPreviewSize(Camera.Parameters parameters) {
        if (parameters == null) {
            return new Point(1280, 720);
        }
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return new Point(1280, 720);
        } else {
            // Sorting by width ascending makes the first match the narrowest. For example,
            // 640x480, 1280x720 and 1920x1080 yield 1280x720. If only 1280x960 and 1920x1080
            // exist, none qualifies and 1280x720 is returned anyway.
            Collections.sort(sizes, new Comparator<Size>() {
                @Override
                public int compare(Size a, Size b) {
                    return a.width - b.width;
                }
            });
            int sizeWidth = 1280;
            int sizeHeight = 720;

            for (Size p : sizes) {
                if (p.width >= 1280 && p.height <= 720) {
                    sizeWidth = p.width;
                    sizeHeight = p.height;
                    break;
                }
            }

            if (sizeHeight > 720) {
                sizeHeight = 720;
            }

            Point ret = new Point(sizeWidth, sizeHeight);

            return ret;
        }
    }

    /**
     * Queues releaseInternal before stopping the looper. quitSafely still runs tasks that are
     * already posted, and on older APIs quit is itself posted behind the release.
     */
    public void release() {
        mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                releaseInternal();
            }
        });
        if (mWorkerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                mWorkerThread.quitSafely();
            } else {
                mWorkHandler.post(new RunnableEx() {

                    @Override
                    public void runSafe() {
                        mWorkerThread.quit();
                    }

                });
            }
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Requeues an array handed out to a consumer that owns its buffers. Does nothing when no
     * camera is open.
     */
    public void returnBuffer(byte[] buffer) {
        try {
            Camera camera = mCamera;
            if (camera != null)
                camera.addCallbackBuffer(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the setting on the worker thread against whatever camera is current, which is null if
     * none is open.
     */
    public void postSetting(final SettingRunnable runnable) {
        mWorkHandler.post(new Runnable() {

            @Override
            public void run() {
                runnable.makeSetting(mCamera);
            }
        });
    }
}
