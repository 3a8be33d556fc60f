/*
 * Models one home-page category entry, with an image, up to three category levels and a silo id,
 * and parses it from JSON. getHomePageCategoryFromJsonObj fills one instance from an object, and
 * getHomePageCategoryListFromJsonArray applies it to each array element. The CMS template parser
 * and the category-result parser both reuse the list method.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类项目
 */
public class HomePageCategory extends HomePageBaseModel {

    /** 分类图片 */
    private String categoryImgStr;
    /** 商品一级分类Id */
    private String categoryOneId;
    /** 商品一级分类名称 */
    private String categoryOneName;
    /** 商品二级分类Id */
    private String categoryTwoId;
    /** 商品二级分类名称 */
    private String categroyTwoName;
    /** 商品三级分类Id */
    private String categoryThreeId;
    /** 商品三级分类名称 */
    private String categoryThreeName;
    /** SiloId */
    private String siloId;

    public void setCategoryImgStr(String val) {
        categoryImgStr = val;
    }

    public String getCategoryImgStr() {
        return categoryImgStr;
    }

    public void setCategoryOneId(String val) {
        categoryOneId = val;
    }

    public String getCategoryOneId() {
        return categoryOneId;
    }

    public void setCategoryOneName(String val) {
        categoryOneName = val;
    }

    public String getCategoryOneName() {
        return categoryOneName;
    }

    public void setCategoryTwoId(String val) {
        categoryTwoId = val;
    }

    public String getCategoryTwoId() {
        return categoryTwoId;
    }

    public void setCategroyTwoName(String val) {
        categroyTwoName = val;
    }

    public String getCategroyTwoName() {
        return categroyTwoName;
    }

    public String getCategoryThreeId() {
        return categoryThreeId;
    }

    public void setCategoryThreeId(String categoryThreeId) {
        this.categoryThreeId = categoryThreeId;
    }

    public String getCategoryThreeName() {
        return categoryThreeName;
    }

    public void setCategoryThreeName(String categoryThreeName) {
        this.categoryThreeName = categoryThreeName;
    }

    public String getSiloId() {
        return siloId;
    }

    public void setSiloId(String siloId) {
        this.siloId = siloId;
    }

    /**
     * A null object gives null. Each field is read with optString, so an absent key becomes an
     * empty string rather than null.
     */
    public static HomePageCategory getHomePageCategoryFromJsonObj(JSONObject object) {
        if (object == null) {
            return null;
        }
        HomePageCategory result = new HomePageCategory();
        result.setCategoryImgStr(object.optString("categoryImgStr"));
        result.setCategoryOneId(object.optString("categoryOneId"));
        result.setCategoryOneName(object.optString("categoryOneName"));
        result.setCategoryTwoId(object.optString("categoryTwoId"));
        // The JSON key and the setter keep the spelling categroyTwoName; the key has to match the
        // payload exactly, so correcting it here alone would leave this field empty.
        result.setCategroyTwoName(object.optString("categroyTwoName"));
        result.setCategoryThreeId(object.optString("categoryThreeId"));
        result.setCategoryThreeName(object.optString("categoryThreeName"));
        result.setSiloId(object.optString("siloId"));
        return result;
    }

    /**
     * Never returns null: a null array gives an empty list. An element that is not a JSON object
     * comes back null from optJSONObject and is added as a null entry, so callers must check
     * items.
     */
    public static List<HomePageCategory> getHomePageCategoryListFromJsonArray(JSONArray array) {
        List<HomePageCategory> resultList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                resultList.add(getHomePageCategoryFromJsonObj(array.optJSONObject(i)));
            }
        }
        return resultList;
    }
}
