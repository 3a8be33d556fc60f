/*
 * Holds one banner's link, type, image, name and share fields as raw strings, and parses them from
 * JSON objects whose keys match the field names. The single-object parser returns null for null
 * input. The list parser uses that null to drop elements that are not objects, so one bad element
 * never fails the whole list.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner
 */
public class Banner extends BaseObject {
    private String bannerLink;
    /**
     * Kept as the raw string the server sends; no type value is checked here.
     */
    private String bannerTypeApp;
    private String imgCommon;
    private String name;
    private String screedName;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

    public String getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getBannerTypeApp() {
        return bannerTypeApp;
    }

    public void setBannerTypeApp(String bannerTypeApp) {
        this.bannerTypeApp = bannerTypeApp;
    }

    public String getImgCommon() {
        return imgCommon;
    }

    public void setImgCommon(String imgCommon) {
        this.imgCommon = imgCommon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreedName() {
        return screedName;
    }

    public void setScreedName(String screedName) {
        this.screedName = screedName;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public static Banner getBannerFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        Banner result = new Banner();
        // optString gives an empty string for a missing key, so getters on a parsed banner never
        // return null; a banner made with new Banner() keeps null fields until they are set.
        result.bannerLink = json.optString("bannerLink");
        result.bannerTypeApp = json.optString("bannerTypeApp");
        result.imgCommon = json.optString("imgCommon");
        result.name = json.optString("name");
        result.screedName = json.optString("screedName");
        result.shareContent = json.optString("shareContent");
        result.shareImage = json.optString("shareImage");
        result.shareUrl = json.optString("shareUrl");
        return result;
    }

    public static List<Banner> getBannerListFromJsonArray(JSONArray array) {
        List<Banner> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and
                // getBannerFromJsonObj passes that null through, so [obj, "x", obj] yields two
                // banners in order.
                Banner item = getBannerFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
