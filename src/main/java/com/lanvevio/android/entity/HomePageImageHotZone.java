/*
 * Models an image together with the clickable blocks laid over it. The block list is parsed from a
 * JSON string nested under "imageJson". The single-item factory picks the last element of an
 * array, while the list factory converts every element in order.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageImageHotZone extends HomePageBaseModel {
    private List<SplitBlock> blocks;
    private String imageUrl;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<SplitBlock> getBlocks() {
        return this.blocks;
    }

    public void setBlocks(List<SplitBlock> blocks) {
        this.blocks = blocks;
    }

    /**
     * Returns null for null input. The image address comes from "imageUrl" and becomes "" if
     * absent.
     */
    public static HomePageImageHotZone getHomePageImageHotZoneFromJsonObj(JSONObject json) {
        HomePageImageHotZone homePageImageHotZone = null;
        if (json != null) {
            homePageImageHotZone = new HomePageImageHotZone();
            homePageImageHotZone.setImageUrl(json.optString("imageUrl"));
            JSONArray imageJsonArray = null;
            try {
                // "imageJson" carries an array encoded as a string. If it is empty or malformed
                // the exception is swallowed, and SplitBlock's list parser receives null instead
                // of an array.
                String pageImageJson = json.optString("imageJson");
                if (!TextUtils.isEmpty(pageImageJson)) {
                    imageJsonArray = new JSONArray(pageImageJson);
                }
            } catch (JSONException e) {
            }
            homePageImageHotZone.setBlocks(SplitBlock.getSplitBlockListFromJsonArray(imageJsonArray));
        }
        return homePageImageHotZone;
    }

    public static HomePageImageHotZone getHomePageImageHotZoneFromJsonArray(JSONArray json) {
        // Uses the last element, not the first: for an array of 3 objects it parses index 2. A
        // null or empty array returns null.
        return (json == null || json.length() <= 0) ? null : getHomePageImageHotZoneFromJsonObj(json.optJSONObject(json.length() - 1));
    }

    /**
     * Never returns null; non-object elements become null entries, keeping indexes aligned with
     * the input.
     */
    public static List<HomePageImageHotZone> getHomePageImageHotZoneListFromJsonArray(JSONArray json) {
        List<HomePageImageHotZone> list = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                list.add(getHomePageImageHotZoneFromJsonObj(json.optJSONObject(i)));
            }
        }
        return list;
    }
}
