/*
 * Holds one navigation entry, a category id and a display name. The object factory parses one JSON
 * object, and the list factory runs it over an array and keeps the non-null results.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * NavigationItem
 */
public class NavigationItem extends BaseObject {
    private String categoryId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null gives null; missing keys give empty strings rather than null.
     */
    public static NavigationItem getNavigationItemFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        NavigationItem result = new NavigationItem();
        result.categoryId = json.optString("categoryId");
        result.name = json.optString("name");
        return result;
    }

    /**
     * Never returns null; a null array yields an empty list, and non-object elements are skipped.
     */
    public static List<NavigationItem> getNavigationItemListFromJsonArray(JSONArray array) {
        List<NavigationItem> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NavigationItem item = getNavigationItemFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
