/*
 * Builds banner entries from JSON. The single-object factory reads the image string and link into
 * a new instance. The array factory calls the two-argument overload for each element and passes
 * the element's index as its position. This records each banner's order in the source array. Every
 * factory returns null for a null object and an empty list for a null array.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossBorderBanner extends BaseCrossBorderModel {

    private String bannerImgStr;
    private String bannerLink;
    private int position;

    public void setBannerImgStr(String bannerImgStr) {
        this.bannerImgStr = bannerImgStr;
    }
    public String getBannerImgStr() {
        return bannerImgStr;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerLink = bannerLink;
    }
    public String getBannerLink() {
        return bannerLink;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Leaves position at its default of 0, so banners parsed here cannot be told apart by order. A
     * missing key yields an empty string through optString.
     */
    public static CrossBorderBanner getCrossBorderBannerFromJsonObj(JSONObject jsonObject) {
        CrossBorderBanner crossBorderBanner = null;
        if (jsonObject != null) {
            crossBorderBanner = new CrossBorderBanner();
            crossBorderBanner.bannerImgStr = jsonObject.optString("bannerImgStr");
            crossBorderBanner.bannerLink = jsonObject.optString("bannerLink");
        }
        return crossBorderBanner;
    }

    /**
     * Same parsing as the one-argument form, and also stores the given position unchanged, with no
     * range check.
     */
    public static CrossBorderBanner getCrossBorderBannerFromJsonObj(JSONObject jsonObject, int position) {
        CrossBorderBanner crossBorderBanner = null;
        if (jsonObject != null) {
            crossBorderBanner = new CrossBorderBanner();
            crossBorderBanner.bannerImgStr = jsonObject.optString("bannerImgStr");
            crossBorderBanner.bannerLink = jsonObject.optString("bannerLink");
            crossBorderBanner.position = position;
        }
        return crossBorderBanner;
    }

    /**
     * Positions follow array indices: a three-element array gives positions 0, 1 and 2. An element
     * that is not a JSON object reaches the factory as null, so the list holds null at that index
     * while later positions keep their index.
     */
    public static List<CrossBorderBanner> getCrossBorderBannerListFromJsonArray(JSONArray jsonArray) {
        List<CrossBorderBanner> crossBorderBannerList = new ArrayList<CrossBorderBanner>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                crossBorderBannerList.add(getCrossBorderBannerFromJsonObj(jsonArray.optJSONObject(i), i));
            }
        }
        return crossBorderBannerList;
    }

}
