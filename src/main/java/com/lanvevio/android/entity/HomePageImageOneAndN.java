/*
 * Parses a home floor of one large image with its link plus a list of small images. The list
 * parser maps each slot through getHomePageImageOneAndNFromJsonObj. That method reads the two
 * strings and passes the images array to HomePageImageSmall.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePageImageOneAndN
 */
public class HomePageImageOneAndN extends HomePageBaseModel {
    private String imageLink;
    private String imageUrl;
    private List<HomePageImageSmall> images;

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<HomePageImageSmall> getImages() {
        return images;
    }

    public void setImages(List<HomePageImageSmall> images) {
        this.images = images;
    }

    /**
     * Null in, null out.
     */
    public static HomePageImageOneAndN getHomePageImageOneAndNFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        HomePageImageOneAndN result = new HomePageImageOneAndN();
        result.imageLink = json.optString("imageLink");
        result.imageUrl = json.optString("imageUrl");
        // HomePageImageSmall returns an empty list for a missing array, so images is never null
        // after parsing.
        result.images = HomePageImageSmall.getHomePageImageSmallListFromJsonArray(json.optJSONArray("images"));
        return result;
    }

    /**
     * A null array gives an empty list, and slots that are not objects are skipped.
     */
    public static List<HomePageImageOneAndN> getHomePageImageOneAndNListFromJsonArray(JSONArray array) {
        List<HomePageImageOneAndN> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HomePageImageOneAndN item = getHomePageImageOneAndNFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
