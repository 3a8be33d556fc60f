/*
 * Holds one color variant of a product parsed from a server JSON object, with its prices, stock
 * quantity, order limits and delivery text. The static factory copies each key through org.json's
 * opt getters, so absent keys become empty strings, 0 or false instead of throwing, and it builds
 * the nested ItemPrice from itemPriceDto. The array helper runs that factory over every element.
 * getPrice reads through the ItemPrice that the factory sets, and the size list is attached
 * separately through setSizeList.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */

public class MerchandiseColor extends BaseObject {
    private String productId;//商品ID
    private String productName;//商品名
    private String color;
    private String productImageUrl;
    private String glsCode;
    private String price;
    private String marketPrice;
    private int qty;
    private String deliveryDate;
    private int minQty;
    private int maxQty;
    private String upcomingNote;
    private String title;
    private String brand;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    /**
     * Returns the raw price string passed through the attached ItemPrice rather than the field
     * itself, so itemPrice must already be assigned, as the factory does, before this is called.
     */
    public String getPrice() {
        return itemPrice.getItemPrice(price);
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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * Recolors inline color attributes in the delivery text: "<font color='red'>3 days</font>"
     * becomes "<font color='#222222'>3 days</font>", and color='black' becomes color='#666666'.
     * Only these exact single-quoted lowercase spellings match, and null or empty text is returned
     * as it is.
     */
    public String getFormatDeliverDate() {
        return TextUtils.isEmpty(deliveryDate) ? deliveryDate : deliveryDate.replaceAll("color='black'", "color='#666666'").replaceAll("color='red'", "color='#222222'");
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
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

    public boolean isOverSea() {
        return isOverSea;
    }

    public void setOverSea(boolean overSea) {
        isOverSea = overSea;
    }

    public List<MerchandiseSize> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<MerchandiseSize> sizeList) {
        this.sizeList = sizeList;
    }

    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    private boolean isOverSea;
    /**
     * The JSON factory does not read this; it is filled only through setSizeList.
     */
    private List<MerchandiseSize> sizeList;

    private ItemPrice itemPrice;

    /**
     * In stock only when qty is positive, so a missing qty key, which parses to 0, reads as out of
     * stock.
     */
    public boolean isHasStock(){
        return qty>0;
    }


    public static MerchandiseColor getMerchandiseColorFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        MerchandiseColor merchandiseColor = new MerchandiseColor();
        merchandiseColor.setProductId(jsonObject.optString("productId"));
        merchandiseColor.setProductName(jsonObject.optString("productName"));
        merchandiseColor.setColor(jsonObject.optString("color"));
        // The JSON key is productImgUrl, not productImageUrl.
        merchandiseColor.setProductImageUrl(jsonObject.optString("productImgUrl"));
        merchandiseColor.setGlsCode(jsonObject.optString("glsCode"));
        merchandiseColor.setPrice(jsonObject.optString("price"));
        merchandiseColor.setMarketPrice(jsonObject.optString("marketPrice"));
        merchandiseColor.setQty(jsonObject.optInt("qty"));
        merchandiseColor.setDeliveryDate(jsonObject.optString("deliveryDate"));
        merchandiseColor.setMinQty(jsonObject.optInt("minQty"));
        merchandiseColor.setMaxQty(jsonObject.optInt("maxQty"));
        merchandiseColor.setUpcomingNote(jsonObject.optString("upcomingNote"));
        merchandiseColor.setTitle(jsonObject.optString("title"));
        merchandiseColor.setBrand(jsonObject.optString("brand"));
        // Only an integer 1 marks an overseas product; a missing key or any other number gives
        // false.
        merchandiseColor.setOverSea(jsonObject.optInt("isOverSeaProduct") == 1);

        // Built from the nested itemPriceDto object, and getPrice later reads the price through
        // this value.
        merchandiseColor.setItemPrice(ItemPrice.Companion.getItemPriceFromJsonObj(jsonObject.optJSONObject("itemPriceDto")));

        return merchandiseColor;
    }

    /**
     * Never returns null: a null array gives an empty list. Elements that are not JSON objects
     * reach the factory as null and are added as null entries, so the list keeps the array's
     * length and order.
     */
    public static List<MerchandiseColor> getMerchandiseColorsFromJsonArray(JSONArray jsonArray) {
        List<MerchandiseColor> merchandiseColors = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                merchandiseColors.add(getMerchandiseColorFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }

        return merchandiseColors;
    }
}
