/*
 * Holds the data for one size option of a product, per its own description, as String properties
 * with a plain getter and setter each and no logic. Being Serializable, a whole instance can be
 * passed in an Intent extra or a Bundle. Every value stays text, including quantities, prices and
 * flags, so callers must convert and null-check values themselves.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * Description: 尺码信息model
 */
public class SizeMsgBean implements Serializable {

    /**
     * Fixed at 1, so serialized instances still load after fields are added. A renamed field reads
     * back as null, and changing a field's type breaks reading.
     */
    private static final long serialVersionUID = 1L;
    private String productId;
    /**
     * Quantity is kept as text, as are maxQty and minQty, so callers must parse it and handle null
     * or non-numeric values.
     */
    private String qty;
    private String sizeValue;
    private String stockStatus;
    private String brand;
    private String chinese_code;
    private String color;
    private String deliveryDate;
    private String sizeId;
    private String sizeLabel;
    private String glscode;
    /**
     * This flag is a String rather than a boolean, so callers compare text; null means it was
     * never set.
     */
    private String isOverSeaProduct;
    /**
     * Both marketPrice and price stay as strings, so any arithmetic or comparison needs parsing
     * first.
     */
    private String marketPrice;
    private String maxQty;
    private String minQty;
    private String parentId;
    private String price;
    private String product_type;
    private String specifications;
    private String title;
    private String upcomingNote;

    /**
     * A static accessor for the version constant; it returns the same value whatever instance
     * exists.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getBrand() {
        return brand;
    }

    public String getChinese_code() {
        return chinese_code;
    }

    public String getColor() {
        return color;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getGlscode() {
        return glscode;
    }

    public String getIsOverSeaProduct() {
        return isOverSeaProduct;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public String getMinQty() {
        return minQty;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getQty() {
        return qty;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public String getSizeValue() {
        return sizeValue;
    }

    public String getSpecifications() {
        return specifications;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getUpcomingNote() {
        return upcomingNote;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChinese_code(String chinese_code) {
        this.chinese_code = chinese_code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setGlscode(String glscode) {
        this.glscode = glscode;
    }

    public void setIsOverSeaProduct(String isOverSeaProduct) {
        this.isOverSeaProduct = isOverSeaProduct;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public void setSizeValue(String sizeValue) {
        this.sizeValue = sizeValue;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpcomingNote(String upcomingNote) {
        this.upcomingNote = upcomingNote;
    }
}
