/*
 * Holds the raw response for a recommended-brand list: an error message, an error number and a
 * list of FollowedBrand entries. One static parser fills it from JSON.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐品牌列表的原始返回数据
 */
public class RecommendBrandResult extends SortPageBaseModel {
    private String errorInfo;
    private String errorNum;
    /**
     * Starts as an empty list, so an instance made without the parser returns a list rather than
     * null. The parser replaces this reference instead of adding to it, and there is no setter.
     */
    private List<FollowedBrand> resList = new ArrayList<FollowedBrand>();

    /**
     * Returns null for a null object. Otherwise both error fields are read with optString, so an
     * absent key gives "".
     */
    public static RecommendBrandResult getPersonalFollowedBrandResultFromJsonObj(JSONObject jsonObject) {
        RecommendBrandResult recommendBrandResult = null;
        if (jsonObject != null) {
            recommendBrandResult = new RecommendBrandResult();
            recommendBrandResult.setErrorInfo(jsonObject.optString("errorInfo"));
            recommendBrandResult.setErrorNum(jsonObject.optString("errorNum"));

            // optJSONArray gives null when resList is missing or is not an array, and that null is
            // passed on to the FollowedBrand list builder as it is.
            JSONArray array = jsonObject.optJSONArray("resList");
            recommendBrandResult.resList = FollowedBrand.getFollowedBrandListFromJsonArray(array);
        }
        return recommendBrandResult;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public List<FollowedBrand> getResList() {
        return resList;
    }

}
