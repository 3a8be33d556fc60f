/*
 * One small image with its link. The class parses only arrays, building each item inline instead
 * of through a single-object parser.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePageImageSmall
 */
public class HomePageImageSmall extends BaseObject {
    private String imageLink;
    private String imageUrl;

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

    /**
     * Never returns null. Each object slot becomes one item, with empty strings for missing keys.
     * Other slots are skipped, so an array holding an object, a number and an object yields two
     * items.
     */
    public static List<HomePageImageSmall> getHomePageImageSmallListFromJsonArray(JSONArray array) {
        List<HomePageImageSmall> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    HomePageImageSmall item = new HomePageImageSmall();
                    item.imageLink = json.optString("imageLink");
                    item.imageUrl = json.optString("imageUrl");
                    list.add(item);
                }
            }
        }
        return list;
    }
}
