/*
 * Parses a product-series response: error info and error number strings, plus one page of products
 * that BeautyProductInfo parses from the "productInfo" object.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class BeautyProductListSeriesResult extends BaseBeautyModel {

    private String errorInfo;
    private String errorNum;
    private BeautyProductInfo productInfo;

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


    public BeautyProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Assigns productInfo, the same field that getProductInfo returns.
     */
    public void setEventInfo(BeautyProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Returns null for null input. A missing or non-object "productInfo" leaves productInfo null,
     * because BeautyProductInfo's parser returns null for null input.
     */
    public static BeautyProductListSeriesResult getProductListSeriesResultFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyProductListSeriesResult model = new BeautyProductListSeriesResult();
        model.errorInfo = obj.optString("errorInfo");
        model.errorNum = obj.optString("errorNum");
        model.productInfo = BeautyProductInfo
                .getBeautyProductInfoFromJsonObj(obj
                        .optJSONObject("productInfo"));
        return model;
    }
}
