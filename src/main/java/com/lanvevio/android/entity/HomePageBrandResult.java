/*
 * Holds a brand-logo response (error text, error code and a list of BrandLogo items) built from a
 * JSON object by its static factory.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 品牌的返回结果
 */
public class HomePageBrandResult extends HomePageBaseModel {

    public static final int GRID_ITEM_MAX_COUNT_PAGE = 6;// 每页的最大条目数

    private String errorInfo;
    private String errorNum;

    private List<BrandLogo> result;

    public void setErrorInfo(String whatever) {
        errorInfo = whatever;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String whatever) {
        errorNum = whatever;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public List<BrandLogo> getResult() {
        return result;
    }

    public void setResult(List<BrandLogo> result) {
        this.result = result;
    }


    /**
     * Returns null for a null object. Missing errorInfo or errorNum keys become empty strings
     * through optString, and the logo list is delegated to BrandLogo with whatever optJSONArray
     * returns, which is null when the key is absent or not an array.
     */
    public static HomePageBrandResult getHomePageBrandResultFromJsonObj(JSONObject object) {
        if (object == null) {
            return null;
        }
        HomePageBrandResult result = new HomePageBrandResult();
        result.setErrorInfo(object.optString("errorInfo"));
        result.setErrorNum(object.optString("errorNum"));
        result.setResult(BrandLogo.getBrandLogoListFromJsonArray(object.optJSONArray("result")));
        return result;
    }
}
