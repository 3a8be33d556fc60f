/*
 * Embeds a scanning camera in a WindVane page as the "wmlCamera" embed type and relays its results
 * to the page. generateView builds a TBMiniAppCamera, wires iCameraCallback into it, and starts
 * the camera only after the CAMERA permission is confirmed, either at once or later through a
 * local broadcast handled by PerReceiver. Each camera result becomes an "embedviewevent" on the
 * inherited webView, tagged with the bridgeId saved by init so the page can tell which embed fired
 * it. Pause, resume and destroy are forwarded to the camera once it exists.
 */
package com.taobao.android.minicamera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.utils.LogUtils;
import com.uc.webview.export.extension.EmbedViewConfig;

import java.util.ArrayList;
import java.util.List;

public class MiniAppEmbedCameraView extends BaseEmbedView {

    /**
     * Empty until init runs; every event JSON built in iCameraCallback carries this value.
     */
    private String bridgeId = "";

    private TBMiniAppCamera tbMiniAppCamera;
    private Activity mContext;

    /**
     * Matched in PerReceiver so that permission results from other requests are ignored.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 0x21;


    @Override
    public boolean init(String bridgeId, String type, IWVWebView view, EmbedViewConfig config) {
        // Stored before delegating so the id is in place for any event fired later.
        this.bridgeId = bridgeId;
        return super.init(bridgeId, type, view, config);
    }

    @Override
    protected String getViewType() {
        LogUtils.logi("MiniAppEmbedCameraView", "getViewType");
        return "wmlCamera";
    }

    @Override
    protected View generateView(Context context) {
        LogUtils.logi("MiniAppEmbedCameraView", "generateView");
        // The cast needs the embed to be created with an Activity context, otherwise a
        // ClassCastException is thrown here.
        mContext = (Activity) context;
        tbMiniAppCamera = new TBMiniAppCamera(context);
        // The callback is attached before the camera starts so that init failures and scan results
        // can reach the page.
        tbMiniAppCamera.setCameraCallback(iCameraCallback);
        //判断是否有相机权限
        requestPermission((Activity) context, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                try {
                    LogUtils.logi("MiniAppEmbedCameraView", "onPermissionsGranted");
                    // Opening the camera can throw; the failure is turned into a "stop" event with
                    // data "UNKNOWN_ERROR" instead of escaping.
                    tbMiniAppCamera.init();
                } catch (Exception e) {
                    iCameraCallback.onStop("UNKNOWN_ERROR");
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionsDenied(String notGrantPermission) {
                LogUtils.logi("MiniAppEmbedCameraView", "onPermissionsDenied");
                Toast.makeText(mContext,"您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // The view stays in the layout but is hidden, and the page gets an "error" event
                // with data "USER_DENYED".
                tbMiniAppCamera.setVisibility(View.INVISIBLE);
                iCameraCallback.onError("USER_DENYED");
            }
        }, Manifest.permission.CAMERA);

        // Returned at once, before permission is settled; when permission must be asked for, the
        // camera only starts later from the callback.
        return tbMiniAppCamera;
    }

    /**
     * 请求权限
     */
    private void requestPermission(final Activity activity, PermissionCallback callback, String... permissions) {
        // Below API 23 the callback is told the permission is granted without any check; from API
        // 23 on only the missing permissions are requested, and the answer comes back
        // asynchronously through a PerReceiver.
        LogUtils.logi("MiniAppEmbedCameraView", "requestPermission enter");
        //6.0以下统统返回有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (null != callback) {
                callback.onPermissionsGranted();
            }
        } else {
            List<String> _notGrantedPermissions = new ArrayList<>();
            for (String _per : permissions) {
                int _result = ActivityCompat.checkSelfPermission(activity, _per);
                if (_result != PackageManager.PERMISSION_GRANTED) {
                    _notGrantedPermissions.add(_per);
                }
            }
            // With nothing missing the callback runs synchronously, so the camera starts inside
            // generateView.
            if (_notGrantedPermissions.size() == 0) {
                //所有权限都有了，继续执行业务逻辑
                if (null != callback) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, _notGrantedPermissions.toArray(new String[_notGrantedPermissions.size()]), REQUEST_CAMERA_PERMISSION_CODE);
                    // Every call that has to ask registers a fresh receiver, which unregisters
                    // itself after its first broadcast.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                    LogUtils.logi("MiniAppEmbedCameraView", "requestPermission");
                } catch (Throwable throwable) {
                    // If requesting or registering throws, the error is only logged and neither
                    // callback method runs.
                    Log.e("Bridge", Log.getStackTraceString(throwable));
                }
            }
        }
    }

    /**
     * Listens for the "actionRequestPermissionsResult" local broadcast and reads its requestCode,
     * grantResults and permissions extras.
     */
    private static class PerReceiver extends BroadcastReceiver {
        MiniAppEmbedCameraView.PermissionCallback mCallback;

        PerReceiver(MiniAppEmbedCameraView.PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtils.logi("MiniAppEmbedCameraView", "requestPermission onReceive");
                // A missing requestCode defaults to 0, which never equals 0x21, so such a
                // broadcast triggers no callback.
                int _code = intent.getIntExtra("requestCode", 0);
                if (_code == REQUEST_CAMERA_PERMISSION_CODE) {
                    int[] _results = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean _isGranted = true;
                    // Stops at the first result that is not granted and reports that permission's
                    // name; for example, results [GRANTED, DENIED] call
                    // onPermissionsDenied(permissions[1]). A null or empty results array skips the
                    // loop and counts as granted.
                    for (int i = 0; _results != null && i < _results.length; i++) {
                        if (_results[i] != PackageManager.PERMISSION_GRANTED) {
                            mCallback.onPermissionsDenied(permissions[i]);
                            _isGranted = false;
                            break;
                        }
                    }
                    if (_isGranted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Runs for any requestCode, so the first broadcast received removes this receiver
                // even if it answered a different request.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable throwable) {
                Log.e("Bridge", Log.getStackTraceString(throwable));
            }
        }
    }

    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String notGrantPermission);
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // No JS bridge actions are handled; every action returns false.
        return false;
    }

    @Override
    public void onPause() {
        LogUtils.logi("MiniAppEmbedCameraView", "onPause");
        super.onPause();
        // The camera is null until generateView has run, so lifecycle calls made before then do
        // nothing.
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.pause();
        }
    }

    @Override
    public void onResume() {
        LogUtils.logi("MiniAppEmbedCameraView", "onResume");
        super.onResume();
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.resume();
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logi("MiniAppEmbedCameraView", "onDestroy");
        super.onDestroy();
        if (tbMiniAppCamera != null) {
            tbMiniAppCamera.destroy();
        }
    }

    /**
     * flashState and deviceState are ignored; the other three methods each send one
     * "embedviewevent" whose JSON holds bridgeId, eventType and data.
     */
    public ICameraCallback iCameraCallback = new ICameraCallback() {

        @Override
        public void flashState(int state) {

        }

        @Override
        public void scanSuccess(Object url) {
            LogUtils.logi("MiniAppEmbedCameraView", "scanSuccess");
            JSONObject transData = new JSONObject();
            transData.put("bridgeId", bridgeId);
            transData.put("eventType", "scancode");
            // The scanned value is sent as a string, so a null code becomes "null".
            transData.put("data",String.valueOf(url));

            webView.fireEvent("embedviewevent", transData.toJSONString());
        }

        @Override
        public void deviceState(int state) {

        }

        @Override
        public void onError(Object error) {
            LogUtils.logi("MiniAppEmbedCameraView", "onError");
            JSONObject transData = new JSONObject();
            transData.put("bridgeId", bridgeId);
            transData.put("eventType", "error");
            // Unlike scanSuccess, the error object is stored as it is and serialised by fastjson.
            transData.put("data",error);

            webView.fireEvent("embedviewevent", transData.toJSONString());
        }

        @Override
        public void onStop(Object stopResult) {
            LogUtils.logi("MiniAppEmbedCameraView", "onStop");
            JSONObject transData = new JSONObject();
            transData.put("bridgeId", bridgeId);
            transData.put("eventType", "stop");
            transData.put("data",stopResult);

            webView.fireEvent("embedviewevent", transData.toJSONString());
        }
    };

}
