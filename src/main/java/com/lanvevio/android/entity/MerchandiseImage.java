/*
 * Parses product images from JSON: the single-object factory builds one entry, and the array
 * factory runs it on each element and keeps the non-null results.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MerchandiseImage
 */
public class MerchandiseImage extends BaseObject {
    private String largerImage;
    // Whether this image shows a gift-with-purchase item (server "isGwp" = "1").
    private boolean isGwp;

    public boolean isGwp() {
        return isGwp;
    }

    public String getLargerImage() {
        return largerImage;
    }

    public void setLargerImage(String largerImage) {
        this.largerImage = largerImage;
    }

    public static MerchandiseImage getMerchandiseImageFromJsonObj(JSONObject json) {
        if (json == null) {
            // Null input yields null, which the list factory filters out.
            return null;
        }
        MerchandiseImage result = new MerchandiseImage();
        result.largerImage = json.optString("largerImage");
        result.isGwp = "1".equals(json.optString("isGwp"));
        return result;
    }

    public static List<MerchandiseImage> getMerchandiseImageListFromJsonArray(JSONArray array) {
        List<MerchandiseImage> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for non-object entries; those are dropped, so
                // [{"largerImage":"a"}, 5] yields a one-element list.
                MerchandiseImage item = getMerchandiseImageFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        // Never returns null; a null array gives an empty list.
        return list;
    }

}
