/*
 * A mutable bean. The factory fills the platform, model and OS version, and the caller sets the
 * rest through the setters before sending. toString turns it into JSON through the getters, so the
 * getter names are the keys the IDE reads, and renaming one changes the message.
 */
package com.alibaba.ariver.tracedebug.bean;

import android.os.Build;

import com.alibaba.fastjson.JSON;

/**
 * The device, client and app a trace-debug session runs on, as sent to the IDE.
 */
public class DeviceInfo {
    /**
     * Fixed, with no setter, so every info reports the same platform.
     */
    private String platform = "Android";
    private String deviceModel;
    private String osVersion;
    private String clientName;
    private String clientVersion;
    private String devNetworkType;
    private String appId;
    private String appName;
    private String appVersion;
    private String appHome;
    private String appxVersion;
    /**
     * Kept as text, not as a number.
     */
    private String packageSize;
    /**
     * startTime and baseTime stay 0 until set, and that 0 is sent.
     */
    private long startTime;
    private long baseTime;
    /**
     * 0 until set.
     */
    private int configPageNum;

    /** A new info of this device; the caller adds the app and client. */
    public static DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        // Maker and model joined by one space, e.g. MakerA and X1 give "MakerA X1".
        info.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        // The release name, not the API level number.
        info.osVersion = Build.VERSION.RELEASE;
        return info;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDevNetworkType() {
        return devNetworkType;
    }

    public void setDevNetworkType(String devNetworkType) {
        this.devNetworkType = devNetworkType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppHome() {
        return appHome;
    }

    public void setAppHome(String appHome) {
        this.appHome = appHome;
    }

    public String getAppxVersion() {
        return appxVersion;
    }

    public void setAppxVersion(String appxVersion) {
        this.appxVersion = appxVersion;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public int getConfigPageNum() {
        return configPageNum;
    }

    public void setConfigPageNum(int configPageNum) {
        this.configPageNum = configPageNum;
    }

    @Override
    public String toString() {
        // Every value with a getter is written, including the zero numbers, while null strings are
        // left out by default.
        return JSON.toJSONString(this);
    }
}
