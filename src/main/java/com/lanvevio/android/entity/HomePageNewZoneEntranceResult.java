/*
 * Holds a single entrance image and link, with error fields, read from a JSON object.
 * toHomePageBannerResult turns it into a HomePageBannerResult carrying the same error fields and
 * at most one HomePageBanner. That banner is built by the private toHomePageBanner from the image
 * and link.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageNewZoneEntranceResult extends HomePageBaseModel {
    private String errorInfo;
    private String errorNum;
    private String img;
    private String linkUrl;
    private String targetCode;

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

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns null for null input. Otherwise each field is filled with optString, so an absent key
     * gives "". targetCode is not read here.
     */
    public static HomePageNewZoneEntranceResult getHomePageNewZoneEntranceResultFromJsonObj(JSONObject json) {
        HomePageNewZoneEntranceResult homePageNewZoneEntranceResult = null;
        if (json != null) {
            homePageNewZoneEntranceResult = new HomePageNewZoneEntranceResult();
            homePageNewZoneEntranceResult.setErrorInfo(json.optString("errorInfo"));
            homePageNewZoneEntranceResult.setErrorNum(json.optString("errorNum"));
            homePageNewZoneEntranceResult.setLinkUrl(json.optString("linkUrl"));
            homePageNewZoneEntranceResult.setImg(json.optString("img"));
        }
        return homePageNewZoneEntranceResult;
    }

    /**
     * Maps img to the banner image and linkUrl to the banner URL; no other banner fields are set.
     */
    private HomePageBanner toHomePageBanner() {
        HomePageBanner resultList = new HomePageBanner();
        resultList.setBannerImage(getImg());
        resultList.setBannerUrl(getLinkUrl());
        return resultList;
    }

    /**
     * The error fields are copied as they are. The result list is never null.
     */
    public HomePageBannerResult toHomePageBannerResult() {
        HomePageBannerResult result = new HomePageBannerResult();
        result.setErrorInfo(getErrorInfo());
        result.setErrorNum(getErrorNum());
        List<HomePageBanner> resultList = new ArrayList<>();
        // A banner is added only when both img and linkUrl are non-empty. With img "a.png" and an
        // empty linkUrl, the list stays empty.
        if (!(TextUtils.isEmpty(getImg()) || TextUtils.isEmpty(getLinkUrl()))) {
            resultList.add(toHomePageBanner());
        }
        result.setResultList(resultList);
        return result;
    }
}
