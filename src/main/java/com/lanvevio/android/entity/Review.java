package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Review
 */
public class Review extends BaseObject {

    public static Review getReviewFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        Review result = new Review();
        return result;
    }

    public static List<Review> getReviewsFromJsonArray(JSONArray array) {
        List<Review> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Review item = getReviewFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
