/*
 * Parses a banner response into error fields and a banner list. The list is built by the banner
 * array factory, so each banner carries its index in the array as its position.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class CrossBorderGetBannerResult extends BaseCrossBorderModel {

    private String errorInfo;
    private String errorNum;
    private List<CrossBorderBanner> banners;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
    public String getErrorNum() {
        return errorNum;
    }

    public List<CrossBorderBanner> getBanners() {
        return banners;
    }

    public static CrossBorderGetBannerResult getCrossBorderGetBannerResultFromJsonObj(JSONObject jsonObject) {
        CrossBorderGetBannerResult crossBorderGetBannerResult = null;
        if (jsonObject != null) {
            crossBorderGetBannerResult = new CrossBorderGetBannerResult();
            crossBorderGetBannerResult.errorInfo = jsonObject.optString("errorInfo");
            crossBorderGetBannerResult.errorNum = jsonObject.optString("errorNum");
            // The list has no setter and is filled only here. A missing or non-array banners key
            // gives an empty list, not null, once jsonObject is non-null.
            crossBorderGetBannerResult.banners = CrossBorderBanner.getCrossBorderBannerListFromJsonArray(jsonObject.optJSONArray("banners"));
        }
        return crossBorderGetBannerResult;
    }

}
