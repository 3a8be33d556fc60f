/*
 * Carries a care image URL and a short care text, read from "newImageUrl" and "shortMaintainDesc".
 * The object parser returns null for null input. The list parser runs it on every array element
 * and keeps only the non-null results.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * WashProtect
 */
public class WashProtect extends BaseObject {
    private String newImageUrl;
    private String shortMaintainDesc;

    public String getNewImageUrl() {
        return newImageUrl;
    }

    public String getShortMaintainDesc() {
        return shortMaintainDesc;
    }

    public static WashProtect getWashProtectFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        WashProtect result = new WashProtect();
        result.newImageUrl = json.optString("newImageUrl");
        result.shortMaintainDesc = json.optString("shortMaintainDesc");
        return result;
    }

    /**
     * A null array gives an empty list. Order follows the array, and non-objects are skipped: [a,
     * 5, b] gives [a, b].
     */
    public static List<WashProtect> getWashProtectsFromJsonArray(JSONArray array) {
        List<WashProtect> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                WashProtect item = getWashProtectFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
