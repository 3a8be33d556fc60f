/*
 * Holds prepayment details (an order context string, a share link and a payment success type code)
 * and builds them from JSON in getPrepayInfoFromJsonObj.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 预付款实体
 *
 */
public class PrepayInfo {

    private String prepayOrderContext;
    private String prepayShareUrl;
    /**
     * Defaults to 2 both for a new object and when parsing finds no usable value.
     */
    private int paySuccessType = 2;

    public int getPaySuccessType() {
        return paySuccessType;
    }

    public void setPaySuccessType(int paySuccessType) {
        this.paySuccessType = paySuccessType;
    }

    public String getPrepayOrderContext() {
        return prepayOrderContext;
    }

    public void setPrepayOrderContext(String prepayOrderContext) {
        this.prepayOrderContext = prepayOrderContext;
    }

    public String getPrepayShareUrl() {
        return prepayShareUrl;
    }

    public void setPrepayShareUrl(String prepayShareUrl) {
        this.prepayShareUrl = prepayShareUrl;
    }

    /**
     * Unlike the other parsers here, null input yields a default object rather than null, so
     * callers always get an instance with paySuccessType 2 and null strings.
     */
    public static PrepayInfo getPrepayInfoFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return new PrepayInfo();
        }
        PrepayInfo result = new PrepayInfo();
        // The explicit fallback keeps 2 when the key is missing or not numeric, instead of
        // optInt's usual 0.
        result.setPaySuccessType(jsonObj.optInt("paySuccessType", 2));
        result.setPrepayOrderContext(jsonObj.optString("prepayOrderContext"));
        result.setPrepayShareUrl(jsonObj.optString("prepayShareUrl"));
        return result;
    }

}
