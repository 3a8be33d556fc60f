/*
 * Models one product card with names, ids, picture and price strings, plus a nested ItemPrice.
 * getBeautyProductListFromJsonArray walks a JSON array and calls getBeautyProductFromJsonObj for
 * each slot. That method fills the flat fields itself and passes the price object to ItemPrice.
 * Instances come from these parsers or are filled through the setters, and nothing is shared
 * between them.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * BeautyProduct
 */
public class BeautyProduct extends BaseObject {
    private String brandName;
    private String eventId;
    private ItemPrice itemPrice;
    private String marketPrice;
    private String picUrl;
    private String price;
    private String productId;
    private String productName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Returns null for a null object. Otherwise each missing string key becomes an empty string,
     * since optString falls back to one.
     */
    public static BeautyProduct getBeautyProductFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        BeautyProduct result = new BeautyProduct();
        result.brandName = json.optString("brandName");
        result.eventId = json.optString("eventId");
        result.marketPrice = json.optString("marketPrice");
        result.picUrl = json.optString("picUrl");
        result.price = json.optString("price");
        result.productId = json.optString("productId");
        result.productName = json.optString("productName");
        // The nested price is read from the key itemPriceDto, not itemPrice. When that key is
        // absent, optJSONObject hands null to ItemPrice.
        result.itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(json.optJSONObject("itemPriceDto"));
        return result;
    }

    /**
     * Never returns null: a null array gives an empty list. Slots that are not JSON objects are
     * skipped, so an array of three entries, one of them a string, yields two products.
     */
    public static List<BeautyProduct> getBeautyProductListFromJsonArray(JSONArray array) {
        List<BeautyProduct> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BeautyProduct item = getBeautyProductFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
