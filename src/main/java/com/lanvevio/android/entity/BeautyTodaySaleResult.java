/*
 * Parses a today-sale response into an error code, an error message and a product list. The
 * factory reads the strings with optString, so missing keys become empty strings, and passes the
 * "products" array to BeautyProduct.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class BeautyTodaySaleResult extends BaseBeautyModel {
    private String errorInfo;
    private String errorNum;

    private List<BeautyProduct> products;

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

    public void setProducts(List<BeautyProduct> products) {
        this.products = products;
    }

    public List<BeautyProduct> getProducts() {
        return products;
    }

    /**
     * Null input gives null rather than an empty result, so callers must check before reading the
     * error fields. If "products" is absent or is not an array, BeautyProduct's list parser
     * receives null.
     */
    public static BeautyTodaySaleResult getBeautyTodaySaleResultFromJsonObj(JSONObject json){
        if (json == null) return null;
        BeautyTodaySaleResult ret = new BeautyTodaySaleResult();
        ret.errorInfo = json.optString("errorInfo");
        ret.errorNum = json.optString("errorNum");
        ret.products = BeautyProduct.getBeautyProductListFromJsonArray(json.optJSONArray("products"));
        return ret;
    }
}
