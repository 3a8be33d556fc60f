/*
 * Serves app-wide settings from one lazily created instance. The selected server is an index into
 * ServerEnvironments kept in preferences, and every getter re-reads it, so host, path and prefixed
 * URL follow a setServerType call at once. Screen size and app version are filled on first use
 * from AppDelegate.app, which must be set before those getters run. Install id, channel, device
 * and user agent are built fresh on each call.
 */
package com.lanvevio.android.common;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.core.InstallationId;
import com.lanvevio.android.update.common.Constants;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ServerEnvironments;

/**
 * 全局设置: 当前服务器 (ServerEnvironments 的下标, 存在偏好里), 屏幕尺寸, 版本, 渠道和设备信息
 */
public class GlobalSetting {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * making one.
     */
    private static GlobalSetting instance;

    private int screenWidth;
    private int screenHeight;
    private String appVersion;
    public boolean showIndexData = false;
    public String mgmLpCouponDouble11Url;

    public static synchronized GlobalSetting getInstance() {
        if (instance == null) {
            instance = new GlobalSetting();
        }
        return instance;
    }

    /**
     * Falls back to ServerEnvironments.defaultServerIndex until setServerType has stored a value.
     */
    public int getServerType() {
        return PreferenceUtils.getInt(PreferenceKey.K_SERVER_TYPE, ServerEnvironments.defaultServerIndex, true);
    }

    public void setServerType(int serverType) {
        PreferenceUtils.putInt(PreferenceKey.K_SERVER_TYPE, serverType, true);
    }

    public String getServerDomain() {
        return ServerEnvironments.getServerHost(getServerType());
    }

    /**
     * Returns the same host as getServerDomain for every server index.
     */
    public String getHKServerDomain() {
        return getServerDomain();
    }

    public String getServerMethod() {
        return ServerEnvironments.getServerPath(getServerType());
    }

    public String getServerDomainWithPrefix() {
        return (Config.DEBUG ? "http://" : "https://") + getServerDomain();
    }

    public void setScreen(Point screen) {
        screenWidth = screen.x;
        screenHeight = screen.y;
    }

    public int getScreenWidth() {
        // Zero means not yet measured, so a setScreen call with a zero side is also replaced by
        // display metrics.
        if (screenWidth == 0) {
            screenWidth = AppDelegate.app.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = AppDelegate.app.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public String getAppVersion() {
        // Cached after the first lookup; a failed lookup stores "" so the method never returns
        // null.
        if (appVersion == null) {
            try {
                appVersion = AppDelegate.app.getPackageManager().getPackageInfo(AppDelegate.app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "";
            }
            // versionName itself may be null, which is also turned into "".
            if (appVersion == null) {
                appVersion = "";
            }
        }
        return appVersion;
    }

    public String getInstallId() {
        return InstallationId.getInstallationId(AppDelegate.app);
    }

    public String getMarketChannel() {
        return Constants.MARKET_CHANNEL;
    }

    public String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getUserAgent() {
        return "Lanvevio/" + getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
