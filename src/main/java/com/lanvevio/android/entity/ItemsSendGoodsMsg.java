/*
 * Holds the data of one product line: identity, category, brand, name, image, color and size
 * fields, prices, quantity, tax, stock and tag. Every field except crossBorder is a String,
 * including prices, quantity and yes/no flags, so callers must parse or compare text themselves.
 * Only getters and setters follow; nothing is parsed, defaulted or checked here. The class is
 * Serializable, so an instance can be passed whole wherever serialized objects are accepted.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class ItemsSendGoodsMsg implements Serializable {

	/**
	 * Fixed at 1L; if it changes, instances serialized with the old value can no longer be read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 品牌
	 */
	private String brand;

	/**
	 * 品类Id
	 */
	private String categoryId;

	/**
	 * 商品品类名称
	 */
	private String categoryName;
	/**
	 * 颜色
	 */
	private String color;

	/**
	 * 是否是跨境商品
	 */
	private boolean crossBorder;

	/**
	 * GLS CODe
	 */
	private String glscode;

	/***
	 * 商品图片
	 */
	private String imgUrl;

	/**
	 * 是否是赠送商品
	 */
	private String isGwp;

	/**
	 * 是否是有货
	 */
	private String isSalable;

	/**
	 * 市场价
	 */
	private String marketPrice;

	/**
	 * 商品名称
	 */
	private String name;

	/**
	 * 真实价格
	 */
	private String price;

	/**
	 * 商品Id
	 */
	private String productId;

	/**
	 * 商品采购类型
	 */
	private String purchaseType;

	/***
	 * 数量
	 */
	private String qty;

	/**
	 * 商品分类
	 */
	private String siloCategory;

	/**
	 * 尺码
	 */
	private String size;
	/**
	 * 尺码id
	 */
	private String sizeId;
	/**
	 * Stored as given; nothing in this class links sizeLabel or sizeValue to size or sizeId.
	 */
	private String sizeLabel;

	private String sizeValue;
	/**
	 * 是否有货
	 */
	private String stock;

	/**
	 * 商品标签
	 */
	private String tag;

	/**
	 * 税费
	 */
	private String tax;

	public String getBrand() {
		return brand;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getColor() {
		return color;
	}

	public String getGlscode() {
		return glscode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	/**
	 * Returns text, not a boolean; the flag's meaning depends on the string values the caller
	 * compares against.
	 */
	public String getIsGwp() {
		return isGwp;
	}

	/**
	 * Also a String, so a flag test means comparing text.
	 */
	public String getIsSalable() {
		return isSalable;
	}

	/**
	 * A price as text; arithmetic needs parsing first, and null is possible when the field was
	 * never set.
	 */
	public String getMarketPrice() {
		return marketPrice;
	}

	public String getName() {
		return name;
	}

	/**
	 * Like marketPrice, a String that callers must parse before doing arithmetic.
	 */
	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	/**
	 * Quantity as a String; for example "2" must be parsed before it can be multiplied by a price.
	 */
	public String getQty() {
		return qty;
	}

	public String getSiloCategory() {
		return siloCategory;
	}

	public String getSize() {
		return size;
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

	public String getStock() {
		return stock;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * A String, like the prices, so sums must parse it first.
	 */
	public String getTax() {
		return tax;
	}

	/**
	 * The only boolean field; false when never set, which is Java's default.
	 */
	public boolean isCrossBorder() {
		return crossBorder;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCrossBorder(boolean crossBorder) {
		this.crossBorder = crossBorder;
	}

	public void setGlscode(String glscode) {
		this.glscode = glscode;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsGwp(String isGwp) {
		this.isGwp = isGwp;
	}

	public void setIsSalable(String isSalable) {
		this.isSalable = isSalable;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public void setSiloCategory(String siloCategory) {
		this.siloCategory = siloCategory;
	}

	public void setSize(String size) {
		this.size = size;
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

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}


}
