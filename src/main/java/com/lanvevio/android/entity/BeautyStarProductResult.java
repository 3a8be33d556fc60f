/*
 * Turns a JSON response into a result holding an error code, an error message and a list of star
 * products. The static factory reads the strings with the opt methods of org.json, so absent keys
 * give empty strings, and passes the "starProductList" array to BeautyStarProduct to parse each
 * item.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class BeautyStarProductResult extends BaseBeautyModel {
    private String errorInfo;
    private String errorNum;

    private List<BeautyStarProduct> starProductList;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public List<BeautyStarProduct> getStarProductList() {
        return starProductList;
    }

    public void setStarProductList(List<BeautyStarProduct> starProductList) {
        this.starProductList = starProductList;
    }

    /**
     * Returns null only for null input. A missing or non-array "starProductList" reaches
     * BeautyStarProduct's list parser as null.
     */
    public static BeautyStarProductResult getBeautyStarProductResultFromJsonObj(JSONObject json){
        if (json == null) return null;
        BeautyStarProductResult ret = new BeautyStarProductResult();
        ret.errorInfo = json.optString("errorInfo");
        ret.errorNum = json.optString("errorNum");
        ret.starProductList = BeautyStarProduct.getBeautyStarProductListFromJsonArray(json.optJSONArray("starProductList"));
        return ret;
    }

}
