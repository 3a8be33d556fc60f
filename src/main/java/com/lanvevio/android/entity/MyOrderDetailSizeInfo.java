/*
 * Holds the size text of an ordered product; the static factory reads the "value" key, and the
 * setter allows later changes.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MyOrderDetailSizeInfo
 */
public class MyOrderDetailSizeInfo extends BaseObject {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Null input returns null, which leaves the product's size null; a missing key gives an empty
     * string.
     */
    public static MyOrderDetailSizeInfo getMyOrderDetailSizeInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyOrderDetailSizeInfo result = new MyOrderDetailSizeInfo();
        result.value = json.optString("value");
        return result;
    }
}
