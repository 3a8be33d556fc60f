/*
 * Switches a shop mini-app over to a Weex page when it fails to load in time.
 * setShopDowngradeTimer schedules a one-shot check whose delay comes from the remote downgrade
 * duration for the device tier that getDeviceLevel derives from the device score. If the app has
 * not reported "appLoaded" by then, downgradeToWeex runs with no URL. downgradeToWeex can also be
 * called directly. It marks the launch monitor data so the downgrade runs only once, opens the
 * downgrade URL through the DowngradePoint extension, and exits the app shortly after.
 */
package com.alibaba.triver.engine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverLoadingController;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IDeviceInfoProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ShopEngineDowngrader {

    /**
     * Only shop apps that are still alive get a timer. Each call creates its own Timer, so the
     * check runs on that timer's thread, not on the main thread.
     */
    public static void setShopDowngradeTimer(final App app){
        if(app != null && !app.isDestroyed() &&
                TRiverUrlUtils.isShop(app)){
            Timer timer = new Timer();
            // The configured duration is multiplied by 1000 because Timer.schedule takes
            // milliseconds. For example, a duration of 3 for the medium tier gives a 3000 ms
            // delay.
            timer.schedule(new TimerTask() {
                public void run() {
                    // The app is read again when the timer fires, so an app that loaded in the
                    // meantime is left alone. A null URL makes downgradeToWeex build the default
                    // downgrade URL.
                    if(app != null && !app.getBooleanValue("appLoaded")){
                        ShopEngineDowngrader.downgradeToWeex(app, null);
                    }
                }
            }, TROrangeController.getDowngradeWeexDuration(getDeviceLevel()) * 1000
            );
        }
    }

    /**
     * Maps the device score to a tier index that TROrangeController uses: 80 or more gives 0, 60
     * to 79 gives 1, and anything lower gives 2. For example, a score of 75 gives tier 1.
     */
    private static int getDeviceLevel (){
        final Map<String, Integer> levels  = new HashMap<String, Integer>(){
            {
                put("top", 0);
                put("medium", 1);
                put("bottom", 2);
            }
        };
        try {
            IDeviceInfoProxy deviceInfoProxy = RVProxy.get(IDeviceInfoProxy.class);
            int deviceScore = deviceInfoProxy.getDeviceScore();
            if(deviceScore >= 80 ){
                return levels.get("top");
            }else if (deviceScore >= 60 ){
                return levels.get("medium");
            } else {
                return levels.get("bottom");
            }
        } catch (Throwable e){
            // Any failure while getting the proxy or the score, including a null proxy, falls back
            // to the middle tier.
            return levels.get("medium");
        }
    }

    /**
     * Non-shop apps and a null app are ignored. The url may be empty, in which case a default is
     * built.
     */
    public static void downgradeToWeex(final App app, String url) {
        if (app == null || !TRiverUrlUtils.isShop(app)) {
            return;
        }
        LaunchMonitorData subLaunchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);

        // With monitor data present, the downgrade goes ahead only if no "shopDowngrade" point
        // exists yet and the app is not destroyed. Adding that point below makes a second call,
        // such as the timer after a manual downgrade, do nothing. With no monitor data there is
        // nothing to mark, so every call goes ahead.
        if(subLaunchMonitorData == null || (subLaunchMonitorData != null && !subLaunchMonitorData.containsKey("shopDowngrade")
                && app != null && !app.isDestroyed())) {
            if (subLaunchMonitorData != null){
                subLaunchMonitorData.addPoint("shopDowngrade");
            }
            if(TextUtils.isEmpty(url)){
                // The remote base URL is joined with the current app's URL parameters, so the Weex
                // page gets the same query the app was opened with.
                url = TROrangeController.getDowngradeShopUrl() + TRiverUrlUtils.getUrlParams(app);
            }
            TriverLoadingController.DowngradePoint downgradePoint = ExtensionPoint.as(TriverLoadingController.DowngradePoint.class)
                    .node(app).create();
            // Renames the "_ariver_appid" parameter to "ariver_appid" before handing the URL to
            // the downgrade extension bound to this app.
            downgradePoint.downgradeTo(url.replace("_ariver_appid", "ariver_appid"));
            // The exit is posted to the main looper 500 ms later. The destroyed check is repeated
            // because the app may have closed during that delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (app != null && !app.isDestroyed()) {
                        app.exit();
                    }
                }
            }, 500);
        }
    }

}
