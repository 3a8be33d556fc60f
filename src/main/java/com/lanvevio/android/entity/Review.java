/*
 * Holds one product review: reviewer name, text, score and date. The fields are read-only and are
 * filled only by the static parsers. The list parser runs the object parser on each array element
 * and keeps the non-null results in array order.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Review
 */
public class Review extends BaseObject {
    private String userName;
    private String content;
    private float score;
    private String reviewDate;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public static Review getReviewFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        Review result = new Review();
        result.userName = json.optString("userName");
        // The review text comes from the "review" key, not from "content".
        result.content = json.optString("review");
        // A missing or non-numeric score falls back to 0, and a numeric string is parsed: "4.5"
        // gives 4.5f.
        result.score = (float) json.optDouble("score", 0);
        result.reviewDate = json.optString("reviewDate");
        return result;
    }

    /**
     * A null array gives an empty list, and elements that are not objects are dropped: [obj, 3,
     * obj] gives two reviews.
     */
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
