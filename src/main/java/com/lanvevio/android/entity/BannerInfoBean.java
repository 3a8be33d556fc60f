/*
 * Holds the home banner response: a list of banners, an error number, a home page image with its
 * link, and a popup. getBannerInfoBeanFromJsonObj is the only builder: it reads the flat strings
 * itself and hands the nested popup object and the banners array to PopUpInfo and Banner. A null
 * JSON gives null rather than an empty bean.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerInfoBean
 */
public class BannerInfoBean extends BaseObject {
    /**
     * Public, unlike the other fields, so callers read and replace it directly without an
     * accessor.
     */
    public PopUpInfo popup;
    private List<Banner> banners;
    private String errorNum;
    private String homePageImg;
    private String linkUrl;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getHomePageImg() {
        return homePageImg;
    }

    public void setHomePageImg(String homePageImg) {
        this.homePageImg = homePageImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public static BannerInfoBean getBannerInfoBeanFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        BannerInfoBean result = new BannerInfoBean();
        result.errorNum = json.optString("errorNum");
        result.homePageImg = json.optString("homePageImg");
        result.linkUrl = json.optString("linkUrl");
        result.popup = PopUpInfo.getPopUpInfo(json.optJSONObject("popup"));
        result.banners = Banner.getBannerListFromJsonArray(json.optJSONArray("banners"));
        return result;
    }

}
