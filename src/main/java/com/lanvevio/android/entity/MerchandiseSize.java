/*
 * Holds one size of a product parsed from a server JSON object, with its own stock status,
 * quantity, prices, order limits and delivery text. The static factory reads every key with
 * org.json opt getters, so missing keys give empty strings, 0 or false. The list helper parses
 * each array element and keeps only sizes whose isActive value is not 2, so inactive sizes are
 * left out of the list it returns. Being in stock needs both a nonzero stockStatus and a positive
 * qty.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品尺码详情
 */
@SuppressWarnings("serial")
public class MerchandiseSize extends BaseObject {

    private String productId;//商品ID
    private String sizeLabel;
    private String sizeId;
    private String sizeValue;
    private int stockStatus;
    private String glsCode;
    private int qty;
    private String filterSize;
    private String parentId;
    /**
     * True unless the JSON isActive value is exactly 2.
     */
    private boolean isActive;
    private String deliveryDate;//(string)货物到来时间
    private String price;
    private String marketPrice;
    private int minQty;
    private int maxQty;
    private String upcomingNote;
    private String title;
    private String brand;
    private String color;
    private String chineseCode;
    /**
     * Kept as the raw string from the JSON and not turned into a boolean.
     */
    private String is_discount_product;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeValue() {
        return sizeValue;
    }

    public void setSizeValue(String sizeValue) {
        this.sizeValue = sizeValue;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getFilterSize() {
        return filterSize;
    }

    public void setFilterSize(String filterSize) {
        this.filterSize = filterSize;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * Same recoloring as on the color object: color='black' becomes color='#666666' and
     * color='red' becomes color='#222222', while null or empty text comes back unchanged.
     */
    public String getFormatDeliverDate() {
        return TextUtils.isEmpty(deliveryDate) ? deliveryDate : deliveryDate.replaceAll("color='black'", "color='#666666'").replaceAll("color='red'", "color='#222222'");
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getMinQty() {
        return minQty;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public String getUpcomingNote() {
        return upcomingNote;
    }

    public void setUpcomingNote(String upcomingNote) {
        this.upcomingNote = upcomingNote;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isOverSea() {
        return isOverSea;
    }

    public void setOverSea(boolean overSea) {
        isOverSea = overSea;
    }

    public String getChineseCode() {
        return chineseCode;
    }

    public void setChineseCode(String chineseCode) {
        this.chineseCode = chineseCode;
    }

    public String getIs_discount_product() {
        return is_discount_product;
    }

    public void setIs_discount_product(String is_discount_product) {
        this.is_discount_product = is_discount_product;
    }

    private boolean isOverSea;

    /**
     * Both checks must pass: stockStatus 0 gives false even with qty 5, and stockStatus 1 with qty
     * 0 also gives false.
     */
    public boolean isHasStock(){
        return stockStatus!=0 && qty>0;
    }


    public static MerchandiseSize getMerchandiseSizeFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        MerchandiseSize size = new MerchandiseSize();
        size.setProductId(jsonObject.optString("productId"));
        size.setSizeId(jsonObject.optString("sizeId"));
        size.setSizeLabel(jsonObject.optString("sizeLabel"));
        size.setSizeValue(jsonObject.optString("sizeValue"));
        size.setStockStatus(jsonObject.optInt("stockStatus"));
        // The key here is lowercase glscode, unlike glsCode on the color object.
        size.setGlsCode(jsonObject.optString("glscode"));
        size.setQty(jsonObject.optInt("qty"));
        size.setFilterSize(jsonObject.optString("filterSize"));
        // A missing isActive key parses to 0, so such sizes count as active, and only 2 marks one
        // inactive.
        size.setActive(jsonObject.optInt("isActive") != 2);
        // The snake-case key chinese_code feeds chineseCode.
        size.setChineseCode(jsonObject.optString("chinese_code"));
        size.setParentId(jsonObject.optString("parentId"));
        size.setDeliveryDate(jsonObject.optString("deliveryDate"));
        size.setPrice(jsonObject.optString("price"));
        size.setMarketPrice(jsonObject.optString("marketPrice"));
        size.setMinQty(jsonObject.optInt("minQty"));
        size.setMaxQty(jsonObject.optInt("maxQty"));
        size.setUpcomingNote(jsonObject.optString("upcomingNote"));
        size.setTitle(jsonObject.optString("title"));
        size.setBrand(jsonObject.optString("brand"));
        size.setColor(jsonObject.optString("color"));
        // True only for an integer 1; a missing key gives false.
        size.setOverSea(jsonObject.optInt("isOverSeaProduct") == 1);
        size.setIs_discount_product(jsonObject.optString("is_discount_product"));

        return size;
    }

    /**
     * Returns an empty list for a null array. Each element goes through the factory and is added
     * only when active, so the result can be shorter than the array: isActive values 1, 2 and
     * absent give two entries. The factory result is read directly, so every element must be a
     * JSON object.
     */
    public static List<MerchandiseSize> getMerchandiseSizeListFromJsonArray(JSONArray jsonArray) {
        List<MerchandiseSize> sizeList = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MerchandiseSize size = getMerchandiseSizeFromJsonObj(jsonArray.optJSONObject(i));
                if (size.isActive) {
                    sizeList.add(size);
                }
            }
        }

        return sizeList;
    }
}
