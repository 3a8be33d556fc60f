/*
 * Parses a response that carries error info and error number strings plus three URL strings: an
 * overseas file URL, a star file URL and a journal URL. Only flat string keys are read, with no
 * nested objects or lists.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 美容院明星和海淘美图
 * @ClassName: BeautyStarAndOverSeaPicResult
 */


public class BeautyStarAndOverSeaPicResult extends BaseBeautyModel {

    private String errorInfo;
    private String errorNum;
    /**
     * Like the other four strings, this is empty rather than null when its key is missing from the
     * JSON.
     */
    private String overseaFileUrl;
    private String starFileUrl;
    private String journalUrl;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public void setOverseaFileUrl(String overseaFileUrl) {
        this.overseaFileUrl = overseaFileUrl;
    }

    public String getOverseaFileUrl() {
        return this.overseaFileUrl;
    }

    public void setStarFileUrl(String starFileUrl) {
        this.starFileUrl = starFileUrl;
    }

    public String getStarFileUrl() {
        return this.starFileUrl;
    }

    public String getJournalUrl() {
        return journalUrl;
    }

    public void setJournalUrl(String journalUrl) {
        this.journalUrl = journalUrl;
    }

    /**
     * Returns null for null input. Each of the five strings is read with optString, so a parsed
     * model never holds null in these fields; a missing key gives an empty string.
     */
    public static BeautyStarAndOverSeaPicResult getBeautyStarAndOverSeaPicResultFromJsonObj(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyStarAndOverSeaPicResult model = new BeautyStarAndOverSeaPicResult();
        model.errorInfo = obj.optString("errorInfo");
        model.errorNum = obj.optString("errorNum");
        model.overseaFileUrl = obj.optString("overseaFileUrl");
        model.starFileUrl = obj.optString("starFileUrl");
        model.journalUrl = obj.optString("journalUrl");
        return model;
    }
}
