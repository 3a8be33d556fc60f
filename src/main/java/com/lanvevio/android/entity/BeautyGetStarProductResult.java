/*
 * Parses a star-product response: error info and error number strings, plus a list of products
 * that BeautyProductTwo's list parser reads from the "starProductList" array.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 美容院实体
 * @ClassName: BeautyGetStarProductResult
 */

public class BeautyGetStarProductResult  extends BaseBeautyModel {

    private String errorInfo;
    private String errorNum;
    /**
     * Holds BeautyProductTwo rows, whose viewType stays at the product default after parsing.
     */
    private List<BeautyProductTwo> starProductList;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public void setStarProductList(List<BeautyProductTwo> starProductList) {
        this.starProductList = starProductList;
    }

    public List<BeautyProductTwo> getStarProductList() {
        return this.starProductList;
    }


    /**
     * Returns null for null input. The list parser returns an empty list for a missing or
     * non-array "starProductList", so starProductList is non-null on every model this method
     * builds. Entries may still be null where an element is not an object.
     */
    public static BeautyGetStarProductResult getBeautyGetStarProductResultFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyGetStarProductResult model = new BeautyGetStarProductResult();
        model.errorInfo = obj.optString("errorInfo");
        model.errorNum = obj.optString("errorNum");
        model.starProductList = BeautyProductTwo
                .getBeautyProductTwoListFromJsonArray(obj
                        .optJSONArray("starProductList"));
        return model;
    }
}
