/*
 * Handles an openLocation bridge call: it packs the destination into an intent for
 * AlibabaOpenLocationActivity, gets one fix of the device's current position, then starts that
 * activity with the current coordinates added. The first call checks runtime permissions through
 * reflection on the context. If any are missing it requests them and waits for a local broadcast
 * with the result. After that, getLocation runs a single AMap fix and sends start and end local
 * broadcasts around it. The instance fields mIntent and mContext carry the intent and context from
 * openLocation to the later callbacks, so openLocation must run before jumpToMap or
 * onLocationFail. Failures are shown as toasts.
 */
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.basic.api.AMapLocationClientManager;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * openLocation
 */
public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {
    /**
     * Passed to requestPermissions and matched again in LocalPermissionReceiver, so that only the
     * reply to this request continues the flow.
     */
    private static final int REQUEST_COMMON_LOCATION_PERMISSION_CODE = 19;

    /**
     * Static, so once it is set by any instance, later openLocation calls go straight to
     * getLocation for the rest of the process. It is set only when every needed permission is
     * granted, or when the platform or target SDK has no runtime permissions.
     */
    private static boolean sPermissionChecked = false;
    /**
     * Filled lazily, and only on API 28 and above, the first time checkPermission needs it.
     */
    private static LocationManager sLocationManager = null;

    private Intent mIntent;

    private Context mContext;

    private static final String TAG = AlibabaOpenLocationBridgeExtension.class.getSimpleName();

    /**
     * Any entry not yet granted is requested, and a single denial in the reply fails the whole
     * flow with a toast.
     */
    protected static String[] sRequirePermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Called from getLocation with a fix that passed the zero-coordinate check.
     */
    public interface LocationListener {
        public void onGetLocation(double latitude, double longitude);
    }

    /**
     * The destination values are stored as string extras exactly as received, with no parsing. The
     * activity is started only after a location fix arrives, so when permissions are missing or
     * location fails, no map opens.
     */
    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingParam(value = {"name"}) final String name,
                             @BindingParam(value = {"longitude"}) final String longitude,
                             @BindingParam(value = {"latitude"}) final String latitude,
                             @BindingParam(value = {"address"}) final String address,
                             @BindingParam(value = {"scale"}) final String scale,
                             @BindingNode(value = App.class) App app) {
        mContext = app.getAppContext().getContext();
        mIntent = new Intent(mContext, AlibabaOpenLocationActivity.class);
        mIntent.putExtra("longitude", longitude);
        mIntent.putExtra("latitude", latitude);
        mIntent.putExtra("scale", scale);
        mIntent.putExtra("name", name);
        mIntent.putExtra("address", address);

        // A non-Activity context needs NEW_TASK to start an activity; an Activity context starts
        // it in its own task.
        if (mContext instanceof Application) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onGetLocation(double latitude, double longitude) {
                jumpToMap(mContext, latitude, longitude);
            }
        };
        if (sPermissionChecked) {
            getLocation(mContext, locationListener);
        } else {
            checkPermission(mContext, locationListener);
        }
    }

    /**
     * Adds the current position as strings, for example 30.27 becomes "30.27", to the intent built
     * by the most recent openLocation call.
     */
    private void jumpToMap(Context context, double latitude, double longitude) {
        if (mIntent == null) {
            return;
        }
        mIntent.putExtra("currentLatitude", String.valueOf(latitude));
        mIntent.putExtra("currentLongitude", String.valueOf(longitude));
        context.startActivity(mIntent);
    }

    /**
     * checkSelfPermission and requestPermissions are looked up on the runtime class of the
     * context, so that class must declare them publicly. Otherwise the NoSuchMethodException is
     * only logged and neither location nor the map is started.
     */
    private void checkPermission(Context context, final LocationListener listener) {
        try {
            // Runtime permissions apply only when both the device and the app's target SDK are at
            // least M (23). Otherwise the flag is set and location starts directly.
            if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES
                .M) {
                if (!sPermissionChecked) {
                    // On API 28 and above, a disabled location service stops the flow here with a
                    // toast, before any permission is requested.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (sLocationManager == null) {
                            sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        }
                        Method method = sLocationManager.getClass().getDeclaredMethod("isLocationEnabled");
                        Boolean isEnable = (Boolean) method.invoke(sLocationManager);
                        if (!isEnable) {
                            onLocationFail("定位服务未打开");
                            return;
                        }
                    }
                    List<String> requestPermissions = new ArrayList<>();
                    for (String p : sRequirePermissions) {
                        final Method checkSelfPermission = context.getClass().getMethod("checkSelfPermission",
                            new Class[]{String.class});
                        int result = (Integer) checkSelfPermission.invoke(context, p);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions.add(p);
                        }
                    }
                    if (requestPermissions.size() > 0) {
                        // The receiver is registered before the request so the result broadcast
                        // can be caught. It unregisters itself after the first broadcast it gets.
                        LocalBroadcastManager.getInstance(context).registerReceiver(
                            new LocalPermissionReceiver(context, listener),
                            new IntentFilter("actionRequestPermissionsResult"));
                        String[] permissionsString = new String[requestPermissions.size()];
                        permissionsString = requestPermissions.toArray(permissionsString);

                        final Method requestPermission = context.getClass().getMethod("requestPermissions",
                            new Class[]{String[].class, int.class});
                        requestPermission.invoke(context, permissionsString, REQUEST_COMMON_LOCATION_PERMISSION_CODE);
                    } else {
                        // Every permission is already granted, so the flag is cached and no
                        // request is made.
                        sPermissionChecked = true;
                        getLocation(context, listener);
                    }
                }

            } else {
                sPermissionChecked = true;
                getLocation(context, listener);
            }

        } catch (Exception e) {
            RVLogger.e(TAG, "checkPermission e:", e);
        }
    }

    /**
     * Uses the client shared by the AMapLocationClientManager singleton and resets its options on
     * each call. The result comes back asynchronously through the listener below.
     */
    private void getLocation(final Context context, LocationListener locationListener) {

        sendStartMsg(context);

        AMapLocationClientManager manager = AMapLocationClientManager.getInstance();
        final AMapLocationClient client = manager.getClient(context);
        client.setLocationOption(getOption());

        AMapLocationListener aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                try {
                    // A null location or a non-zero error code shows no toast; only the end
                    // broadcast is sent and location is stopped.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        Double longitude = Double.valueOf(aMapLocation.getLongitude());
                        Double latitude = Double.valueOf(aMapLocation.getLatitude());
                        // A position within 1e-6 of (0, 0) is treated as failure. For example,
                        // longitude 0.0000005 and latitude -0.0000002 shows the failure toast
                        // instead of opening the map.
                        if (longitude > -0.000001 && longitude < 0.000001 && latitude > -0.000001
                            && latitude < 0.000001) {
                            onLocationFail("定位失败");
                        } else {
                            locationListener.onGetLocation(latitude, longitude);

                            // The listener is removed only after a successful fix.
                            client.unRegisterLocationListener(this);
                        }
                    }
                    sendEndMsg(context);
                } finally {
                    // Runs after every callback, even if the listener or a broadcast throws, so a
                    // single fix never leaves the shared client running.
                    AMapLocationClientManager.getInstance().stopLocation();
                }

            }
        };

        client.setLocationListener(aMapLocationListener);
        client.startLocation();

    }

    /**
     * Uses the context stored by the most recent openLocation call.
     */
    private void onLocationFail(String errorMsg) {
        TriverToastUtils.showToast(mContext, errorMsg);
    }

    /**
     * A non-static inner class, so it can call getLocation and onLocationFail on the enclosing
     * instance and share its fields.
     */
    private class LocalPermissionReceiver extends BroadcastReceiver {

        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;

        private LocationListener locationListener;

        LocalPermissionReceiver(Context context, LocationListener listener) {
            mContext = context;
            locationListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Defaults to 0 when the extra is missing, which never matches 19, so that
                // broadcast is ignored.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");

                if (requestCode == REQUEST_COMMON_LOCATION_PERMISSION_CODE) {
                    // Proceeds only when the array is non-empty and every entry is granted. The
                    // first entry is checked here and the rest in the loop.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        for (int grantResult : grantResults) {
                            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                noPermission();
                                return;
                            }
                        }
                        sPermissionChecked = true;
                        getLocation(mContext, locationListener);

                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Unregisters even for other request codes or after an exception, so each
                // registration handles exactly one broadcast.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            onLocationFail("定位服务未打开");
        }
    }

    /**
     * Builds options for a single high-accuracy fix that includes an address and does not prefer
     * GPS.
     */
    private static AMapLocationClientOption getOption() {
        // 高精度定位模式
        AMapLocationClientOption option = new AMapLocationClientOption();
        try {
            // NoSuchMethodError is caught so that option building continues if the linked location
            // library lacks this setter.
            option.setLocationCacheEnable(true);
        } catch (NoSuchMethodError e) {
        }
        try {
            option.setHttpTimeOut(20);
        } catch (NoSuchMethodError e) {
        }
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 不优先使用GPS
        option.setGpsFirst(false);
        // 获取地址描述
        option.setNeedAddress(true);
        // 单次请求
        option.setOnceLocation(true);
        // Static setter, so the HTTPS protocol applies to every location client, not just this
        // option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);

        return option;
    }

    /**
     * Local broadcast sent just before a location request starts; sendEndMsg sends the matching
     * end action from the location callback.
     */
    private static void sendStartMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_start");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendEndMsg(Context context) {
        Intent intent = new Intent();
        intent.setAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Destroys the shared client held by the manager when the extension is finalized.
        AMapLocationClientManager.getInstance().destroy();
    }

    @Override
    public Permission permit() {
        return null;
    }

}
