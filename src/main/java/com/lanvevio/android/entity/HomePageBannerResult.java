/*
 * Holds the home-page banner reply: the error code and message, every banner in resultList, and
 * two values derived from that same array. The factory reads resultList three times: as the full
 * banner list, as its last banner for cmsZoneBanner, and as the input to HomePageColor's array
 * parser for cmsZoneColor.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class HomePageBannerResult extends HomePageBaseModel {

    private String errorInfo;
    private String errorNum;
    private List<HomePageBanner> resultList;
    private HomePageBanner cmsZoneBanner;
    private HomePageColor cmsZoneColor;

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

    public List<HomePageBanner> getResultList() {
        return resultList;
    }

    public void setResultList(List<HomePageBanner> resultList) {
        this.resultList = resultList;
    }

    public HomePageBanner getCmsZoneBanner() {
        return cmsZoneBanner;
    }

    public void setCmsZoneBanner(HomePageBanner cmsZoneBanner) {
        this.cmsZoneBanner = cmsZoneBanner;
    }

    public HomePageColor getCmsZoneColor() {
        return cmsZoneColor;
    }

    public void setCmsZoneColor(HomePageColor cmsZoneColor) {
        this.cmsZoneColor = cmsZoneColor;
    }

    /**
     * Returns null for a null jsonObj. A missing resultList gives an empty list and a null
     * cmsZoneBanner.
     */
    public static HomePageBannerResult getHomePageBannerResultFromJsonObj(JSONObject jsonObj) {
        HomePageBannerResult homePageBannerResult = null;
        if (null != jsonObj) {
            homePageBannerResult = new HomePageBannerResult();
            homePageBannerResult.setErrorInfo(jsonObj.optString("errorInfo"));
            homePageBannerResult.setErrorNum(jsonObj.optString("errorNum"));
            homePageBannerResult.setResultList(HomePageBanner.getHomePageBannerListFromJsonArray(jsonObj.optJSONArray("resultList")));

            // The last element is parsed again here, so cmsZoneBanner is a separate object equal
            // in content to the last resultList entry, not the same instance. Changing one does
            // not change the other.
            homePageBannerResult.setCmsZoneBanner(HomePageBanner.getHomePageBannerFromJsonArray(jsonObj.optJSONArray("resultList")));
            homePageBannerResult.setCmsZoneColor(HomePageColor.getHomePageColorFromJsonArray(jsonObj.optJSONArray("resultList")));
        }
        return homePageBannerResult;
    }

}
