/*
 * Carries one recommended product as eleven string fields, each read and written through its own
 * getter and setter with no parsing or checks. Nothing here links the fields to one another, so
 * values such as prices, quantities and stock state arrive and leave as text, and any number
 * conversion is left to whoever reads them.
 */
package com.lanvevio.android.entity;

public class RecommendedProduct {

    private String all_out_of_stock;
    private String brand_name;
    private String categoryId;
    private String imgUrl;
    /**
     * Both price fields are strings, so a blank or non-numeric value is stored as given; parse
     * before comparing, since string order puts "100" before "99".
     */
    private String market_price;
    private String price;
    private String product_name;
    private String productId;
    private String saleable;
    private String saleable_qty;
	private String glsCode;

    /**
     * The empty constructor gives a no-argument way to create the object; every field starts null
     * until its setter runs.
     */
    public RecommendedProduct() {
    }

    public String getAll_out_of_stock() {
        return this.all_out_of_stock;
    }

    public String getBrand_name() {
        return this.brand_name;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getGlsCode() {
        return this.glsCode;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getMarket_price() {
        return this.market_price;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProduct_name() {
        return this.product_name;
    }

    public String getSaleable() {
        return this.saleable;
    }

    public String getSaleable_qty() {
        return this.saleable_qty;
    }

    public void setAll_out_of_stock(String all_out_of_stock) {
        this.all_out_of_stock = all_out_of_stock;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

	public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setSaleable(String saleable) {
        this.saleable = saleable;
    }

    public void setSaleable_qty(String saleable_qty) {
        this.saleable_qty = saleable_qty;
    }
}
