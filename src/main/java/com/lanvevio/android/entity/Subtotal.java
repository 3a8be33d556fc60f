/*
 * Holds three string values, free shipping, subtotal and discount, read from one JSON object by a
 * single static parser.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class Subtotal extends BaseObject {

    private String freeShipping;

    private String subtotal;

    private String discount;

    public String getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Always returns an object, never null. A null input leaves all three fields null, while a
     * present object with missing keys gives empty strings through optString, so callers see two
     * different empty states.
     */
    public static Subtotal getSubtotalFromJsonObj(JSONObject jsonObj) {
        Subtotal subtotal = new Subtotal();
        if (null != jsonObj) {
            subtotal.setFreeShipping(jsonObj.optString("freeShipping"));
            subtotal.setSubtotal(jsonObj.optString("subtotal"));
            subtotal.setDiscount(jsonObj.optString("discount"));
        }
        return subtotal;
    }
}
