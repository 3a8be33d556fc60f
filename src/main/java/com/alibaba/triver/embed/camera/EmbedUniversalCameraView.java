/*
 * Embeds a native camera preview in a page and serves the page's bridge actions for taking photos,
 * streaming preview frames to a frame listener, and scanning codes. getView builds the CameraView
 * and initParams applies mode, frame size, facing and flash; later render and parameter updates go
 * through updateParams, and onReceivedRender asks for camera permissions, starting the camera once
 * they are granted. The CameraView has a single frame-callback slot that the scan-code callback
 * and the CameraFrameListener share, so starting or stopping frames, or switching mode, replaces
 * whatever is in it. A private HandlerThread created in onCreate runs the frame-start retries and
 * the delayed code decoding. The page lifecycle hooks stop and restart the camera.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class EmbedUniversalCameraView extends BaseEmbedView {

    private static final String TAG = "EmbedUniversalCameraView";
    public static final String TYPE = "camera";

    public static final String SP_CAMERA_NAME = "camera-config";

    public static final String SP_KEY_DECODE_MODE = "cameraDecodeMode";

    /**
     * Decode modes read back from the cache in frameListenerStart and passed to
     * CameraFrameListener; any other stored number falls back to DECODE_MODE_UNKNOWN.
     */
    public static final int DECODE_MODE_UNKNOWN = 0;

    public static final int DECODE_MODE_RS = 1;

    public static final int DECODE_MODE_OPENGL = 2;

    /**
     * Refreshed on every frameListenerStart from the cached config; if the cache module is
     * unavailable it keeps its previous value.
     */
    private int mDecodeMode = DECODE_MODE_UNKNOWN;

    private static final String KEY_FRAME_SIZE = "frameSize";
    private static final String KEY_MODE = "mode";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";
    private static final String KEY_PARAM_FLASH = "flash";
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";

    private static final String QUALITY_LOW = "low";
    private static final String QUALITY_NORMAL = "normal";

    /**
     * Names accepted for the frameSize parameter; frameListenerStart maps them to smallFrameSize,
     * mediumFrameSize or largeFrameSize, and anything unrecognised gets the medium size.
     */
    public static final String LARGE_FRAME_SIZE = "large";// 720p & 1280X720!!!
    public static final String MEDIUM_FRAME_SIZE = "medium";// 540p & 960X540!!!!
    public static final String SMALL_FRAME_SIZE = "small";// 360p & 640X360!!!!

    /**
     * Created on the first frameListenerStart that finds a preview size, then released and nulled
     * in frameListenerStop; while non-null it occupies the view's frame-callback slot.
     */
    private CameraFrameListener cameraFrameListener;
    private String elementId;
    /**
     * View size from getView, forced to at least 1 and used only to build the preview aspect
     * ratio.
     */
    private int mWidth;
    private int mHeight;
    private String mMode;
    private String mFrameSize;
    private String mDevicePosition;
    private String mFlash;
    private CameraView mCameraView;
    /**
     * Null until frameListenerStart picks a size; onWebViewResume reapplies it when frames are
     * streaming.
     */
    private Size targetFrameSize;

    private OrientationEventListener mOrientationListener;

    private static final int STANDARD_LENGTH = 450;
    /**
     * Latest device orientation from the listener, snapped to 0, 90, 180 or 270.
     */
    private int rotateDegree;

    /**
     * Delay in milliseconds before each decode; together with mIsScanning it allows at most one
     * pending decode at a time.
     */
    private static final int SCAN_INTERNAL = 750;
    /**
     * Set by the frame callback and cleared by the decode runnable on the work thread, so both
     * sides must see the latest value.
     */
    private volatile boolean mIsScanning;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    /**
     * Set by the frameListenerStart action and cleared by frameListenerStop; tryFrameStart keeps
     * retrying only while it is true.
     */
    private boolean mIsFrameStart = false;
    /**
     * Records that the scan callback is installed, so leaving scan mode clears the callback slot
     * only in that case and never removes a frame listener.
     */
    private boolean mHasSetScan = false;

    /**
     * Returns the same field as getTargetFrameSize: null before frame streaming starts.
     */
    public Size getTargetSize() {
        return targetFrameSize;
    }

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        // The orientation listener, config listener and work thread are set up here, before
        // getView or any bridge message, because tryFrameStart and the scan callback post to
        // mWorkHandler.
        detectScreenRotate(mOuterApp.getAppContext().getContext());
        updateOrangeConfig();
        mWorkThread = new HandlerThread("universal-camera-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    private void detectScreenRotate(Context context) {
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // snap to the nearest multiple of 90 degrees
                    int rotation = (orientation + 45) / 90 * 90;
                    // Rounds to the nearest quarter turn: 44 gives (89)/90*90 = 0, 46 gives
                    // (91)/90*90 = 90, and 350 gives 395/90*90 = 360, which the modulo turns into
                    // 0.
                    rotateDegree = rotation % 360;
                }
            }
        };
        // When the device cannot report orientation the listener stays disabled and rotateDegree
        // stays 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Static and shared by every instance; on any config update it copies cameraDecodeMode from
     * the triver_common_config group (default "0") into the cache on the idle executor, where
     * frameListenerStart later reads it.
     */
    private static IConfigProxy.ConfigListener sOrangeListener = new IConfigProxy.ConfigListener() {
        @Override
        public void onConfigUpdate(Map<String, String> ignore) {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        IAVFSCache cache = getSharedPreference();
                        if (cache != null) {
                            cache.setObjectForKey(SP_KEY_DECODE_MODE,
                                    RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config",
                                            SP_KEY_DECODE_MODE, String.valueOf(DECODE_MODE_UNKNOWN)));
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "onConfigUpdate exception:", e);
                    }
                }
            });
        }
    };

    private void updateOrangeConfig() {
        // Registers the same static listener object each time an instance is created.
        RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", sOrangeListener);
    }

    /**
     * Target frame sizes passed to updatePreviewSizeUsingCurrentParams, which returns the preview
     * size actually used.
     */
    public static final Size smallFrameSize = new Size(640, 360);
    public static final Size mediumFrameSize = new Size(960, 540);
    public static final Size largeFrameSize = new Size(1280, 720);

    public Size getTargetFrameSize() {
        return targetFrameSize;
    }

    /***
     * 参数初始化
     */
    private void initParams(Map<String, String> params) {
        // Needs mCameraView, so getView creates the view before calling this; missing keys get the
        // defaults normal, medium, back and auto.
        if (mCameraView == null)
            return;
        mMode =
            (params != null && params.containsKey(KEY_MODE))? params.get(KEY_MODE) : QUALITY_NORMAL;
        mFrameSize =
            (params != null && params.containsKey(KEY_FRAME_SIZE))? params.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        mDevicePosition =
            (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION))
 ? params.get(KEY_PARAM_DEVICE_POSITION)
                : "back";
        mFlash =
            (params != null && params.containsKey(KEY_PARAM_FLASH))
 ? params.get(KEY_PARAM_FLASH)
                : "auto";

        // Facing: "front" in any case gives 1, every other value gives 0.
        if (mDevicePosition.equalsIgnoreCase("front")) {
            mCameraView.setFacing(1);
        } else {
            mCameraView.setFacing(0);
        }

        // Flash: "off" gives 0, "on" gives 1, and "auto" or any other value gives 3.
        if (mFlash.equalsIgnoreCase("off")) {
            mCameraView.setFlash(0);
        } else if (mFlash.equalsIgnoreCase("on")) {
            mCameraView.setFlash(1);
        } else {
            mCameraView.setFlash(3);
        }

        // Scan mode puts a new SnipCodeCallback in the frame-callback slot; any other mode clears
        // the slot only if a scan callback was installed.
        if (mMode.equalsIgnoreCase("scanCode")) {
            mHasSetScan = true;
            mCameraView.setOnFrameCallback(new SnipCodeCallback());
        } else if (mHasSetScan) {
            mHasSetScan = false;
            mCameraView.setOnFrameCallback(null);
        }
        // Height is passed first and width second.
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    @Override
    public View getView(int width, int height, String type, String key, Map<String, String> params) {
        // A zero width or height becomes 1, so the aspect ratio built in initParams never has a
        // zero side.
        mWidth = width == 0? 1 : width;
        mHeight = height == 0? 1 : height;

        // The element id is kept for CameraFrameListener, which receives it when frames start.
        elementId = params.get("id");

        Context context = mOuterApp.getAppContext().getContext();

        mCameraView = new CameraView(context);
        initParams(params);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mCameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void onAttachedToWebView() {}

    @Override
    public void onDetachedToWebView() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    /**
     * Polls until the camera is open and its parameters are initialised, then starts frame
     * streaming; a frameListenerStop in the meantime clears mIsFrameStart and ends the polling.
     */
    public void tryFrameStart(final JSONObject params, final BridgeCallback callback) {
        if (mIsFrameStart) {
            if (mCameraView.isCameraOpened() && mCameraView.isCameraParamInit()) {
                frameListenerStart(params, callback);
            } else {
                // Retries every 250 ms on the work thread; onDestroy removes pending retries.
                mWorkHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryFrameStart(params, callback);
                    }
                }, 250);
            }
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback callback) {
        RVLogger.d(TAG, action);
        // A message that arrives before getView has built the view is logged and gets no response.
        if (null == mCameraView) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        if (action == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }
        // frameListenerStart, frameListenerStop and unknown actions get an immediate success
        // response, even when frame streaming starts later through retries; takePhoto returns
        // early because PhotoCallback sends its own response.
        switch (action) {
            case "frameListenerStart":
                mIsFrameStart = true;
                tryFrameStart(params, callback);
                break;
            case "frameListenerStop":
                frameListenerStop();
                break;
            case "takePhoto":
                onTakePicture(params, callback);
                return;
            default:
                break;
        }
        JSONObject response = new JSONObject();
        response.put("success", "true");
        callback.sendJSONResponse(response);
    }

    private void onTakePicture(JSONObject params, BridgeCallback callback) {

        // Quality mapping: "normal" gives 80, "low" gives 60, and any other value, including a
        // missing one, gives 100.
        String quality = params.getString("quality");
        int q = 100;
        if (QUALITY_NORMAL.equalsIgnoreCase(quality)) {
            q = 80;
        } else if (QUALITY_LOW.equalsIgnoreCase(quality)) {
            q = 60;
        }
        boolean isNeedBase64 = false;
        if (params.containsKey("isNeedBase64")) {
            isNeedBase64 = params.getBoolean("isNeedBase64");
        }
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), q, isNeedBase64, callback));
    }

    private void frameListenerStart(JSONObject params, BridgeCallback callback) {

        // Only an exact "small" or "large" selects those sizes; every other value gets medium.
        if (mFrameSize.equals(SMALL_FRAME_SIZE)) {
            RVLogger.d(TAG, "small");
            targetFrameSize = smallFrameSize;
        } else if (mFrameSize.equals(LARGE_FRAME_SIZE)) {
            RVLogger.d(TAG, "large");
            targetFrameSize = largeFrameSize;
        } else {
            RVLogger.d(TAG, "medium");
            targetFrameSize = mediumFrameSize;
        }
        if (!mCameraView.isCameraOpened()) {
            mCameraView.start();
        }

        // The camera is opened first, since the preview size is chosen from its current
        // parameters.
        Camera.Size previewSize = mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);

        // With no usable preview size, no listener is attached but mIsFrameStart stays true.
        if (previewSize == null) {
            RVLogger.e(TAG, "Can't find a suitable size");
            return;
        }

        // Example: a cached "2" selects OPENGL, "5" selects UNKNOWN, and an empty value selects
        // UNKNOWN.
        IAVFSCache sp = getSharedPreference();
        if (sp != null) {
            String value = sp.objectForKey(SP_KEY_DECODE_MODE, String.class);
            if (!TextUtils.isEmpty(value)) {
                int mode = Integer.valueOf(value);
                switch (mode) {
                    case DECODE_MODE_RS:
                        mDecodeMode = DECODE_MODE_RS;
                        break;
                    case DECODE_MODE_OPENGL:
                        mDecodeMode = DECODE_MODE_OPENGL;
                        break;
                    default:
                        mDecodeMode = DECODE_MODE_UNKNOWN;
                        break;
                }
            } else {
                mDecodeMode = DECODE_MODE_UNKNOWN;
            }
        }
        RVLogger.d(TAG, "frameListenerStart in " + mDecodeMode + " mode");
        // Built only once: later starts keep the listener, callback and preview dimensions
        // captured here. Installing it replaces a scan callback in the slot without clearing
        // mHasSetScan.
        if (cameraFrameListener == null) {
            cameraFrameListener = new CameraFrameListener(this, getOuterPage().getPageURI(), getViewId(), elementId,
                callback, mOuterApp.getAppContext().getContext(), previewSize.width, previewSize.height, mDecodeMode);

            mCameraView.setOnFrameCallback(cameraFrameListener);
        }
    }

    private void frameListenerStop() {
        // Clears the shared slot, including any scan callback, restores the preview size, and
        // clearing mIsFrameStart stops any pending tryFrameStart retries.
        mCameraView.setOnFrameCallback(null);
        mCameraView.restorePreviewSize();
        if (cameraFrameListener != null) {
            cameraFrameListener.release();
            cameraFrameListener = null;
        }
        mIsFrameStart = false;
    }

    @Override
    public void onParamChanged(String[] names, String[] values) {
        try {
            super.onParamChanged(names, values);
            Map<String, String> params = new HashMap<String, String>();
            // Pairs names[i] with values[i]; mismatched arrays or other failures are logged rather
            // than thrown.
            for (int i = 0; i < names.length; i++) {
                params.put(names[i], values[i]);
            }
            updateParams(params);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    private void updateParams(Map<String, String> params) {
        // Missing keys become empty strings; an empty value, or one equal to the current setting,
        // leaves that setting alone.
        if (mCameraView == null)
            return;

        // Absent keys yield empty strings; empty values and unsupported modes or sizes
        // leave the current settings untouched.
        String mode =
            (params != null && params.containsKey(KEY_MODE)) ? params.get(KEY_MODE) : "";
        String frameSize =
            (params != null && params.containsKey(KEY_FRAME_SIZE)) ? params.get(KEY_FRAME_SIZE) : "";
        String devicePosition =
            (params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION))
                ? params.get(KEY_PARAM_DEVICE_POSITION) : "";
        String flash =
            (params != null && params.containsKey(KEY_PARAM_FLASH))
                ? params.get(KEY_PARAM_FLASH) : "";
        // Only "normal" or "scanCode" can change the mode; other values are ignored.
        if (!TextUtils.isEmpty(mode) && !mMode.equals(mode)
            && (QUALITY_NORMAL.equalsIgnoreCase(mode) || "scanCode".equalsIgnoreCase(mode))) {
            mMode = mode;

            if (mMode.equals("scanCode")) {
                mHasSetScan = true;
                mCameraView.setOnFrameCallback(new SnipCodeCallback());
            } else if (mHasSetScan) {
                mHasSetScan = false;
                mCameraView.setOnFrameCallback(null);
            }
        }
        // The new frame size is only stored here; it takes effect at the next frameListenerStart.
        if (!TextUtils.isEmpty(frameSize) && !mFrameSize.equals(frameSize)
            && (SMALL_FRAME_SIZE.equalsIgnoreCase(frameSize) || MEDIUM_FRAME_SIZE.equalsIgnoreCase(frameSize)
            || LARGE_FRAME_SIZE.equalsIgnoreCase(frameSize))) {
            mFrameSize = frameSize;
        }
        // Facing changes only for "back" or "front" and only when it differs from the camera's
        // current facing, but any new non-empty value is remembered.
        if (!TextUtils.isEmpty(devicePosition) && !mDevicePosition.equals(devicePosition)) {
            if (devicePosition.equalsIgnoreCase("back") && mCameraView.getFacing() != 0) {
                mCameraView.setFacing(0);
            } else if (devicePosition.equalsIgnoreCase("front")
                && mCameraView.getFacing() != 1) {
                mCameraView.setFacing(1);
            }
            mDevicePosition = devicePosition;
        }
        // Same pattern for flash: auto gives 3, on gives 1, off gives 0, each applied only when
        // the camera's current flash differs.
        if (!TextUtils.isEmpty(flash) && !mFlash.equals(flash)) {
            if (flash.equalsIgnoreCase("auto") && mCameraView.getFlash() != 3) {
                mCameraView.setFlash(3);
            } else if (flash.equalsIgnoreCase("on") && mCameraView.getFlash() != 1) {
                mCameraView.setFlash(1);
            } else if (flash.equalsIgnoreCase("off") && mCameraView.getFlash() != 0) {
                mCameraView.setFlash(0);
            }
            mFlash = flash;
        }
    }

    /**
     * Ties the permission request to the result broadcast that LocalPermissionReceiver filters on.
     */
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 0x113;
    protected static String sRequirePermissions[] = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
    };

    /**
     * Starts the camera directly when every permission is already granted; otherwise requests the
     * missing ones and waits for the result broadcast to start it.
     */
    private void requestPermission(Activity activity) {
        try {
            List<String> requestPermissions = new ArrayList<>();
            for (String permission : sRequirePermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }
            // 没有需要申请的权限
            if (requestPermissions.size() == 0) {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            } else {
                String[] permissionsArray = new String[requestPermissions.size()];
                permissionsArray = requestPermissions.toArray(permissionsArray);

                // Looked up by reflection as a public requestPermissions(String[], int) on the
                // activity; if the lookup or call fails, the exception is logged and the camera
                // stays closed.
                Method requestPermissionMethod = activity.getClass().getMethod("requestPermissions", String[].class, int.class);
                requestPermissionMethod.invoke(activity, permissionsArray, REQUEST_COMMON_CAMERA_PERMISSION_CODE);

                // Each request registers a new receiver, which removes itself after the first
                // broadcast it gets.
                LocalBroadcastManager.getInstance(activity).registerReceiver(new LocalPermissionReceiver(activity), new IntentFilter("actionRequestPermissionsResult"));
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:",e);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * One-shot receiver for the permission result broadcast; it starts the camera only when every
     * requested permission was granted.
     */
    private class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";

        final Context mContext;

        LocalPermissionReceiver(Context context) {
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0 and is ignored, but the finally block still
                // unregisters the receiver.
                final int requestCode = intent.getIntExtra("requestCode", 0);
                final int[] grantResult = intent.getIntArrayExtra("grantResults");

                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    // A missing grantResults array throws here; the exception is logged and the
                    // receiver still unregisters.
                    if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                        // Starts the camera only once every requested permission is granted;
                        // any denied one is reported instead.
                        for (int i : grantResult) {
                            if (i != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                noPermission();
                                return;
                            }
                        }
                        if (mCameraView != null) {
                            mCameraView.start();
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(LocalPermissionReceiver.this);
            }
        }

        /**
         * Reports the denial to the page as an "error" event with an empty errorCode.
         */
        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
            JSONObject data = new JSONObject();
            data.put("errorMessage", "没有相机权限");
            data.put("errorCode", "");
            EmbedUniversalCameraView.this.sendEvent("error", data, null);
        }
    }

    /**
     * Render parameters are converted to strings and applied through updateParams, then the camera
     * is opened by way of the permission check.
     */
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {

        if (params != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            Set<String> keys = params.keySet();
            for (String ks : keys) {
                paramsMap.put(ks, params.getString(ks));
            }
            updateParams(paramsMap);
        }
        // Permissions are requested only while the camera is closed, so repeated renders of an
        // open camera do nothing more.
        if (!mCameraView.isCameraOpened()) {

            Activity activity = mOuterPage.getPageContext().getActivity();
            requestPermission(activity);
        }
    }

    @Override
    public void onWebViewResume() {
        try {
            if ((mCameraView != null) && !mCameraView.isCameraOpened()) {
                mCameraView.start();
                if (mIsFrameStart)
                    mCameraView.updatePreviewSizeUsingCurrentParams(targetFrameSize);
                mCameraView.forceLayout();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onWebViewResume exception:", e);
        }
    }

    @Override
    public void onWebViewPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mWorkThread != null) {
            try {
                // Pending frame-start retries and scan decodes are removed before the thread
                // quits, so none of them runs after destruction.
                mWorkHandler.removeCallbacksAndMessages(null);
                mWorkThread.quitSafely();
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }
        }
        try {
            if (mCameraView != null) {
                mCameraView.stop();
                // Clears the callback slot and releases any frame listener after the camera is
                // stopped.
                frameListenerStop();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }
    }

    /*
     * take picture process
     */
    private class PhotoCallback implements CameraViewImpl.TakePictureCallback {

        /**
         * JPEG quality from onTakePicture (60, 80 or 100) and whether the response should include
         * Base64 data.
         */
        private int mQuality;
        private boolean mIsNeedBase64;
        private Context mContext;
        private BridgeCallback mCallback;

        /**
         * Error payload for a failed capture: the numeric code under "error" and the text under
         * "errorMessage".
         */
        private JSONObject wrapErrorMsg(int code, String msg) {
            JSONObject data = new JSONObject();
            data.put("error", code);
            data.put("errorMessage", msg);
            return data;
        }

        public PhotoCallback(
            Context context,
            int quality,
            boolean isNeedBase64,
            BridgeCallback callback) {
            mQuality = quality;
            mIsNeedBase64 = isNeedBase64;
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onPictureError(int code, String msg) {
            // Capture errors are forwarded to the page as-is; nothing is retried.
            JSONObject error = wrapErrorMsg(code, msg);
            if (mCallback != null) {
                mCallback.sendJSONResponse(error);
            }
        }

        /**
         * Reads length bytes as one int, most significant byte first, or last when littleEndian is
         * set: bytes 0x12 0x34 give 0x1234 big-endian and 0x3412 little-endian.
         */
        private int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
            int step = 1;
            if (littleEndian) {
                offset += length - 1;
                step = -1;
            }

            int value = 0;
            while (length-- > 0) {
                value = (value << 8) | (bytes[offset] & 0xFF);
                offset += step;
            }
            return value;
        }

        /**
         * Returns the clockwise rotation in degrees stored in the JPEG's EXIF orientation tag, or
         * 0 for null input, missing EXIF or malformed data.
         */
        private int getOrientation(byte[] jpeg) {
            if (jpeg == null) {
                return 0;
            }

            int offset = 0;
            int length = 0;

            // ISO/IEC 10918-1:1993(E)
            while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
                // offset now points just past a 0xFF byte, so this is the marker code.
                int marker = jpeg[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    continue;
                }
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = pack(jpeg, offset, 2, false);
                // A segment length counts its own two bytes, so a value below 2 is invalid, and
                // the segment must fit inside the array.
                if (length < 2 || offset + length > jpeg.length) {
                    return 0;
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8
                    && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                    // Skips the 2-byte length, the 4-byte Exif identifier and 2 padding bytes,
                    // leaving offset at the TIFF header and length as the TIFF data size.
                    offset += 8;
                    length -= 8;
                    break;
                }

                // Skip other markers.
                offset += length;
                length = 0;
            }

            // JEITA CP-3451 Exif Version 2.2
            if (length > 8) {
                // Identify the byte order.
                int tag = pack(jpeg, offset, 4, false);
                // The TIFF header starts either little-endian or big-endian; anything else yields
                // 0.
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
                // count is the first IFD's offset plus 2; a typical offset of 8 gives 10. It must
                // clear the 8-byte header and fit within the data.
                if (count < 10 || count > length) {
                    return 0;
                }
                // offset now sits 2 bytes into the IFD, so the entry count is read just behind it
                // and the first entry starts at offset.
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = pack(jpeg, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes, with the tag in its first two bytes and a short
                // value at byte 8.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = pack(jpeg, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        // EXIF values 1, 3, 6 and 8 give 0, 180, 90 and 270; other values, such as
                        // the mirrored ones, give 0.
                        int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                        }
                        return 0;
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            return 0;
        }

        @Override
        public void onPictureTaken(final byte[] data) {

            // Decoding, rotating and saving run on the IO executor, so the camera callback returns
            // at once.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        int rotation = getOrientation(data);

                        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();

                        // CAMERA_FACING_FRONT is 1 and is used as the camera id here, so the front
                        // camera is queried only when the device reports at least two cameras.
                        if (android.hardware.Camera.getNumberOfCameras() > android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            android.hardware.Camera.getCameraInfo(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT, info);
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encoding at the requested quality and decoding again gives bt that
                        // compression level; the first bitmap is recycled once encoded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
                        bitmap.recycle();

                        Bitmap bt = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);

                        baos.flush();
                        baos.close();

                        RVLogger.d(TAG, "save photo finish");

                        float wScale = 1.0f;
                        float hScale = 1.0f;
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        // Rotates about the centre by the EXIF angle; facing 1 is also flipped
                        // horizontally, and any other facing leaves bt unrotated.
                        if (mCameraView.getFacing() == 0) {
                            matrix.setRotate(rotation, bt.getWidth() / 2, bt.getHeight() / 2);

                            matrix.postScale(wScale / 1, hScale / 1);
                            bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, false);
                        } else if (mCameraView.getFacing() == 1) {
                            matrix.setRotate(rotation, bt.getWidth() / 2, bt.getHeight() / 2);

                            // mirror the front camera image horizontally
                            matrix.postScale(-wScale / 1, hScale / 1);
                            bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, false);
                        }

                        String imageBase64 = null;
                        if (mIsNeedBase64) {
                            // Encodes the bytes exactly as the camera delivered them, not the
                            // rotated and re-compressed bitmap.
                            imageBase64 = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // Saves bt to the media store with the generated title and an empty
                        // description.
                        String path =
                            MediaStore.Images.Media.insertImage(
                                mContext.getContentResolver(),
                                bt,
                                generateFileName(),
                                "");

                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        // Uri.parse throws on a null path, which lands in the catch and sends an
                        // empty tempImagePath.
                        Uri uri = Uri.parse(path);
                        scanIntent.setData(uri);
                        mContext.sendBroadcast(scanIntent);

                        final String NAME = "image";
                        JSONObject result = new JSONObject();
                        String filePath = CommonUtils.getPathFromUri(mContext, uri);
                        // When the URI cannot be resolved to a file path, only an empty
                        // tempImagePath is sent and success is left out.
                        if (filePath == null) {
                            if (mCallback != null) {
                                result.put("tempImagePath", "");
                                mCallback.sendJSONResponse(result);
                            }
                        } else {
                            // Turns the local path into the page-facing image URL.
                            filePath = FileUtils.filePathToApUrl(filePath, NAME);
                            result.put("success", Boolean.valueOf(true));
                            result.put("picWidth", bt.getWidth());
                            result.put("picHeight", bt.getHeight());
                            // getByteCount reports the bitmap's pixel memory, not the saved file's
                            // size.
                            result.put("size", bt.getByteCount());
                            result.put("tempImagePath", filePath);
                            result.put("imageBase64", TextUtils.isEmpty(imageBase64) ? "" : imageBase64);

                            if (mCallback != null) {
                                mCallback.sendJSONResponse(result);
                            }

                            bt.recycle();
                        }
                    } catch (Throwable throwable) {
                        // Any failure, including a null path from the media store, answers with an
                        // empty tempImagePath.
                        RVLogger.e(TAG, "onPictureTaken e:", throwable);
                        if (mCallback != null) {
                            JSONObject errorResult = new JSONObject();
                            errorResult.put("tempImagePath", "");
                            mCallback.sendJSONResponse(errorResult);
                        }
                    }
                }
            });
        }

        /**
         * Names follow Universal-CAMERA plus the yyyy-MM-dd_HH-mm-ss local time, with a US locale
         * so digits stay ASCII; two photos in the same second get the same name.
         */
        private String generateFileName() {
            // 拍照的时间戳
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            String fileName = "Universal-"+"CAMERA" + time + ".jpg";
            return fileName;
        }
    }

    /**
     * for Scan Code
     */
    private class SnipCodeCallback implements CameraViewImpl.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int cameraId,
            int degree, boolean isTaobao) {
            try {
                if (data == null) {
                    return;
                }

                // Frames that arrive while a decode is pending are dropped; the one accepted is
                // decoded SCAN_INTERNAL ms later on the work thread.
                if (!mIsScanning) {
                    // 降低线程调度频率，使用延迟接口
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // decode
                            YuvImage yuvImage = new YuvImage(data, format, width, height, null);

                            // find area
                            Rect findArea = buildFindArea(yuvImage);
                            // Looks for product codes, QR codes and all barcode types inside the
                            // area; only the first result is reported.
                            DecodeResult[] decodeResults =
                                MaAnalyzeAPI.decode(yuvImage, findArea, DecodeType.PRODUCT,
                                    DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");
                            if (decodeResults != null && decodeResults.length > 0 && decodeResults[0] != null) {

                                RVLogger.d(TAG, "Scan code result : " + decodeResults[0].strCode);

                                JSONObject result = new JSONObject();
                                result.put("type", String.valueOf(decodeResults[0].type));
                                result.put("result", decodeResults[0].strCode);
                                result.put("charSet", decodeResults[0].encodeCharset);
                                sendEvent("scancode", result, null);
                            }
                            // Cleared whether or not a code was found, so the next frame can start
                            // another decode.
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    // Set after posting, and only the work-thread runnable clears it.
                    mIsScanning = true;

                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }

        }

    }

    /**
     * The search area is always the whole frame, from 0,0 to the image's width and height.
     */
    private Rect buildFindArea(YuvImage yuvImage) {
        // 默认使用整个图像的识别区域
        Rect findArea = new Rect();
        findArea.left = 0;
        findArea.top = 0;
        findArea.right = yuvImage.getWidth();
        findArea.bottom = yuvImage.getHeight();
        RVLogger.d(TAG, "rect is " + findArea.left + ", " + findArea.right + ", " + findArea.top + ", " + findArea.bottom);
        return findArea;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {}

    /**
     * No snapshot is provided; callers get null.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Nullable
    private static IAVFSCache getSharedPreference() {
        AVFSCache mAvfsCache = AVFSCacheManager.getInstance()
                .cacheForModule(SP_CAMERA_NAME + "-" + TAG);
        if (mAvfsCache == null) {
            return null;
        } else {
            return mAvfsCache.getSQLiteCache();
        }
    }

}
