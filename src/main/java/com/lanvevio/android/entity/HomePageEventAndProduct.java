/*
 * Models one home-page event entry and the products attached to it, built from a JSON object.
 * getHomePageEventAndProductFromJsonObj copies each key into its field with optString and hands
 * the "products" array to HomePageProduct's list parser.
 * getHomePageEventAndProductListFromJsonArray applies that per-object parser to every element in
 * array order. The remaining members are plain accessors with no shared state beyond the fields.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field apart from products is a String, including the "is..." flags, and holds the value as
 * optString renders it. A JSON true becomes "true", 1 becomes "1", and an explicit JSON null
 * becomes the text "null", so flag checks must compare strings.
 */
public class HomePageEventAndProduct extends HomePageBaseModel {
    private String appCoverPicture;
    private String appSpecialLink;
    private String categoryId;
    private String chineseName;
    private String discountText;
    private String englishName;
    private String eventId;
    private String imagePcUrl;
    private String imageTmallUrl;
    private String imageUrl;
    private String isBazzer;
    private String isCrossBorder;
    private String isDisplayBrand;
    private String isFullprice;
    private String isMobile;
    private String isOverseasend;
    private String isSeasonNew;
    /**
     * Filled only by HomePageProduct.getHomePagePurchaseProductListFromJsonArray during parsing;
     * its contents and emptiness depend on that parser.
     */
    private List<HomePageProduct> products;
    /**
     * Kept as text as received; no numeric parsing is done here.
     */
    private String remainingDays;
    private String siloCategory;
    /**
     * Read from the snake-case key "spm_b", unlike the camel-case keys used for every other field.
     */
    private String spmB;

    public void setAppCoverPicture(String appCoverPicture) {
        this.appCoverPicture = appCoverPicture;
    }

    public String getAppCoverPicture() {
        return this.appCoverPicture;
    }

    public void setAppSpecialLink(String appSpecialLink) {
        this.appSpecialLink = appSpecialLink;
    }

    public String getAppSpecialLink() {
        return this.appSpecialLink;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseName() {
        return this.chineseName;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getDiscountText() {
        return this.discountText;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImagePcUrl(String imagePcUrl) {
        this.imagePcUrl = imagePcUrl;
    }

    public String getImagePcUrl() {
        return this.imagePcUrl;
    }

    public String getImageTmallUrl() {
        return this.imageTmallUrl;
    }

    public void setImageTmallUrl(String imageTmallUrl) {
        this.imageTmallUrl = imageTmallUrl;
    }

    public void setIsBazzer(String isBazzer) {
        this.isBazzer = isBazzer;
    }

    public String getIsBazzer() {
        return this.isBazzer;
    }

    public void setIsCrossBorder(String isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public String getIsCrossBorder() {
        return this.isCrossBorder;
    }

    public void setIsDisplayBrand(String isDisplayBrand) {
        this.isDisplayBrand = isDisplayBrand;
    }

    public String getIsDisplayBrand() {
        return this.isDisplayBrand;
    }

    public void setIsFullprice(String isFullprice) {
        this.isFullprice = isFullprice;
    }

    public String getIsFullprice() {
        return this.isFullprice;
    }

    public void setIsMobile(String isMobile) {
        this.isMobile = isMobile;
    }

    public String getIsMobile() {
        return this.isMobile;
    }

    public void setIsOverseasend(String isOverseasend) {
        this.isOverseasend = isOverseasend;
    }

    public String getIsOverseasend() {
        return this.isOverseasend;
    }

    public void setIsSeasonNew(String isSeasonNew) {
        this.isSeasonNew = isSeasonNew;
    }

    public String getIsSeasonNew() {
        return this.isSeasonNew;
    }

    public void setProducts(List<HomePageProduct> products) {
        this.products = products;
    }

    public List<HomePageProduct> getProducts() {
        return this.products;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getRemainingDays() {
        return this.remainingDays;
    }

    public void setSiloCategory(String siloCategory) {
        this.siloCategory = siloCategory;
    }

    public String getSiloCategory() {
        return this.siloCategory;
    }

    public void setSpmB(String spmB) {
        this.spmB = spmB;
    }

    public String getSpmB() {
        return this.spmB;
    }

    /**
     * Returns null for null input. Otherwise every String field is set, and an absent key yields
     * "" rather than null, so callers can test with isEmpty but not with a null check.
     */
    public static HomePageEventAndProduct getHomePageEventAndProductFromJsonObj(JSONObject json) {
        HomePageEventAndProduct homePageEventAndProduct = null;
        if (json != null) {
            homePageEventAndProduct = new HomePageEventAndProduct();
            homePageEventAndProduct.setAppCoverPicture(json.optString("appCoverPicture"));
            homePageEventAndProduct.setAppSpecialLink(json.optString("appSpecialLink"));
            homePageEventAndProduct.setCategoryId(json.optString("categoryId"));
            homePageEventAndProduct.setChineseName(json.optString("chineseName"));
            homePageEventAndProduct.setDiscountText(json.optString("discountText"));
            homePageEventAndProduct.setEnglishName(json.optString("englishName"));
            homePageEventAndProduct.setEventId(json.optString("eventId"));
            homePageEventAndProduct.setImageUrl(json.optString("imageUrl"));
            homePageEventAndProduct.setImagePcUrl(json.optString("imagePcUrl"));
            homePageEventAndProduct.setImageTmallUrl(json.optString("imageTmallUrl"));
            homePageEventAndProduct.setIsBazzer(json.optString("isBazzer"));
            homePageEventAndProduct.setIsCrossBorder(json.optString("isCrossBorder"));
            homePageEventAndProduct.setIsDisplayBrand(json.optString("isDisplayBrand"));
            homePageEventAndProduct.setIsFullprice(json.optString("isFullprice"));
            homePageEventAndProduct.setIsMobile(json.optString("isMobile"));
            homePageEventAndProduct.setIsOverseasend(json.optString("isOverseasend"));
            homePageEventAndProduct.setIsSeasonNew(json.optString("isSeasonNew"));
            homePageEventAndProduct.setRemainingDays(json.optString("remainingDays"));
            homePageEventAndProduct.setSiloCategory(json.optString("siloCategory"));
            homePageEventAndProduct.setSpmB(json.optString("spm_b"));
            // optJSONArray returns null when "products" is missing or not an array, and that null
            // is passed straight to the product list parser.
            homePageEventAndProduct.setProducts(HomePageProduct.getHomePagePurchaseProductListFromJsonArray(json.optJSONArray("products")));
        }
        return homePageEventAndProduct;
    }

    /**
     * Never returns null; a null array gives an empty list. Elements map one-to-one in order, and
     * any element that is not an object becomes a null entry. For example, [{}, 5] yields a list
     * of size 2: an entry with all-empty strings, then null.
     */
    public static List<HomePageEventAndProduct> getHomePageEventAndProductListFromJsonArray(JSONArray json) {
        List<HomePageEventAndProduct> list = new ArrayList<>();
        if (json != null) {
            int i = 0;
            while (i < json.length()) {
                // Computing next before the add is equivalent to a plain i++ loop; each index is
                // visited once in ascending order.
                int next = i + 1;
                list.add(getHomePageEventAndProductFromJsonObj(json.optJSONObject(i)));
                i = next;
            }
        }
        return list;
    }
}
