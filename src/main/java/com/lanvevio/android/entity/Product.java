/*
 * Plain serializable holder for product listing data, with one getter and one setter per field and
 * no parsing logic, so whatever builds it must fill it through the setters.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class Product implements Serializable {
	/**
	 * A fixed value stops Java serialization from computing an ID from the class shape; a field
	 * change that breaks compatibility with stored or passed instances should come with a new
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field, including prices, the saleable quantity and the isFavourite and isRecommend
	 * flags, is a String kept exactly as supplied. Callers must parse numbers and interpret flag
	 * values themselves, and fields that were never set are null.
	 */
	private String brandName;
	private String categoryId;
	private String eventId;
	private String imageUrl;
	private String isFavourite;
	private String isRecommend;
	/**
	 * marketPrice and price are independent strings, and nothing here keeps them in any relation
	 * to each other.
	 */
	private String marketPrice;
	private String price;
	private String productId;
	private String productName;
	private String saleableQty;
	private String status;
	private String stockStatus;
	
	public String getBrandName() {
        return brandName;
    }
	public String getCategoryId() {
        return categoryId;
    }
	public String getEventId() {
        return eventId;
    }
	public String getImageUrl() {
        return imageUrl;
    }
	public String getIsFavourite() {
        return isFavourite;
    }
	public String getIsRecommend() {
        return isRecommend;
    }
	public String getMarketPrice() {
        return marketPrice;
    }
	public String getPrice() {
        return price;
    }
	public String getProductId() {
        return productId;
    }
	public String getProductName() {
        return productName;
    }
	public String getSaleableQty() {
        return saleableQty;
    }
	public String getStatus() {
        return status;
    }
	public String getStockStatus() {
        return stockStatus;
    }
	public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
	public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
	public void setEventId(String eventId) {
        this.eventId = eventId;
    }
	public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
	public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
    }
	public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
	public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
	public void setPrice(String price) {
        this.price = price;
    }
	public void setProductId(String productId) {
        this.productId = productId;
    }
	public void setProductName(String productName) {
        this.productName = productName;
    }
	public void setSaleableQty(String saleableQty) {
        this.saleableQty = saleableQty;
    }
	public void setStatus(String status) {
        this.status = status;
    }
	public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }
}
