/*
 * Describes an app update offer: version code, download URL, a notice text and a flag saying
 * whether the update is needed. The parser assigns the fields directly from the JSON keys, using
 * optString, and keeps every value as text.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateInfo implements Serializable {

    private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIsNeeded() {
        return isNeeded;
    }

    public void setIsNeeded(String isNeeded) {
        this.isNeeded = isNeeded;
    }

    private String updateUrl;

    private String notice;

    /**
     * Kept as the server's raw string; nothing here turns it into a boolean.
     */
    private String isNeeded;

    /**
     * Returns null for null input; missing keys become "" because of optString. versionCode is
     * also kept as text and is not parsed into a number here.
     */
    public static UpdateInfo getUpdateInfoFromJsonObj(JSONObject jsonObj) {
        UpdateInfo result = null;
        if (jsonObj != null) {
            result = new UpdateInfo();
            result.versionCode = jsonObj.optString("versionCode");
            result.notice = jsonObj.optString("notice");
            result.isNeeded = jsonObj.optString("isNeeded");
            result.updateUrl = jsonObj.optString("updateUrl");
        }
        return result;
    }
}
