/*
 * Wraps one "today's sale" response: an error message and code kept as strings, plus a product
 * list built by TodaySaleProduct from the "products" array.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class HomePageTodaySaleResult extends BaseCrossBorderModel {

    private String errorInfo;
    private String errorNum;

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

    private List<TodaySaleProduct> products;

    public void setProducts(List<TodaySaleProduct> products) {
        this.products = products;
    }

    public List<TodaySaleProduct> getProducts() {
        return products;
    }

    /**
     * Returns null for a null object. Absent keys leave errorInfo and errorNum as "", and a
     * missing "products" array is passed to the list helper as null.
     */
    public static HomePageTodaySaleResult getHomePageTodaySaleResultFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null)
            return null;

        HomePageTodaySaleResult model = new HomePageTodaySaleResult();
        model.setErrorInfo(jsonObj.optString("errorInfo"));
        model.setErrorNum(jsonObj.optString("errorNum"));
        model.setProducts(TodaySaleProduct.getTodaySaleProductListFromJsonArray(jsonObj.optJSONArray("products")));
        return model;
    }
}
