/*
 * Maps one JSON object to a category entry holding an image string plus ids and names for two
 * levels. The array factory parses each element in turn and returns them in array order. Unlike
 * the banner list, no position or index is recorded, so order is kept only by list order. Missing
 * keys become empty strings, a null object gives null, and a null array gives an empty list.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossBorderCategory extends BaseCrossBorderModel {

    private String categoryImgStr;
    private String categoryOneId;
    private String categoryOneName;
    private String categoryTwoId;
    private String categroyTwoName;

    public void setCategoryImgStr(String categoryImgStr) {
        this.categoryImgStr = categoryImgStr;
    }
    public String getCategoryImgStr() {
        return categoryImgStr;
    }

    public void setCategoryOneId(String categoryOneId) {
        this.categoryOneId = categoryOneId;
    }
    public String getCategoryOneId() {
        return categoryOneId;
    }

    public void setCategoryOneName(String categoryOneName) {
        this.categoryOneName = categoryOneName;
    }
    public String getCategoryOneName() {
        return categoryOneName;
    }

    public void setCategoryTwoId(String categoryTwoId) {
        this.categoryTwoId = categoryTwoId;
    }
    public String getCategoryTwoId() {
        return categoryTwoId;
    }

    public void setCategroyTwoName(String categroyTwoName) {
        this.categroyTwoName = categroyTwoName;
    }
    public String getCategroyTwoName() {
        return categroyTwoName;
    }

    /**
     * All five fields are read with optString, so a missing or JSON-null key yields an empty
     * string rather than null; only a null jsonObject makes the result null.
     */
    public static CrossBorderCategory getCrossBorderCategoryFromJsonObj(JSONObject jsonObject) {
        CrossBorderCategory crossBorderCategory = null;
        if (jsonObject != null) {
            crossBorderCategory = new CrossBorderCategory();
            crossBorderCategory.categoryImgStr = jsonObject.optString("categoryImgStr");
            crossBorderCategory.categoryOneId = jsonObject.optString("categoryOneId");
            crossBorderCategory.categoryOneName = jsonObject.optString("categoryOneName");
            crossBorderCategory.categoryTwoId = jsonObject.optString("categoryTwoId");
            // The JSON key is spelled exactly like the field, so a rename of either must keep the
            // key string matching what the payload sends.
            crossBorderCategory.categroyTwoName = jsonObject.optString("categroyTwoName");
        }
        return crossBorderCategory;
    }

    /**
     * An element that is not an object becomes a null entry, so the returned list's size always
     * equals the array length.
     */
    public static List<CrossBorderCategory> getCrossBorderCategoryListFromJsonArray(JSONArray jsonArray) {
        List<CrossBorderCategory> crossBorderCategoryList = new ArrayList<CrossBorderCategory>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                crossBorderCategoryList.add(getCrossBorderCategoryFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return crossBorderCategoryList;
    }

}
