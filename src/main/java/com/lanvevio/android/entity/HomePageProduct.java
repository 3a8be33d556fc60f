/*
 * Holds one product item for a home page list and builds it from the server's JSON. The static
 * factory reads each key of a JSONObject into the matching field. Nearly everything is copied as a
 * string, "is_del" is read as an int, and the nested "itemPriceDto" object goes to ItemPrice. The
 * list factory applies the same factory to every element of a JSONArray. Fields are exposed only
 * through plain getters and setters, so parsed values can be overwritten afterwards, and the
 * view-more flag is the one field the parser never touches.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【首页】【精品购】-- 商品Item实体类
 *
 */
public class HomePageProduct extends HomePageBaseModel {

    /**
     * isSecondHand
     */
    private String isSecondHand;

    /**
     * brandName
     */
    private String brandName;


    /**
     * create_date
     */
    private String createDate;


    /**
     * create_userName
     */
    private String createUserName;


    /**
     * create_userid
     */
    private String createUserid;


    /**
     * crossBorder
     */
    private String crossBorder;


    /**
     * eventCode
     */
    private String eventCode;


    /**
     * eventId
     */
    private String eventId;

    /**
     * glsCode
     */
    private String glsCode;


    /**
     * is_del
     */
    private int isDel;


    /**
     * marketPrice
     */
    private String marketPrice;


    /**
     * picUrl
     */
    private String picUrl;

    /**
     * price
     */
    private String price;


    /**
     * productId
     */
    private String productId;


    /**
     * productName
     */
    private String productName;


    /**
     * qty
     */
    private String qty;


    /**
     * recommendDesc1
     */
    private String recommendDesc1;


    /**
     * recommendDesc2
     */
    private String recommendDesc2;


    /**
     * remindStatus
     */
    private String remindStatus;


    /**
     * siloEn
     */
    private String siloEn;


    /**
     * update_date
     */
    private String updateDate;


    /**
     * update_userName
     */
    private String updateUserName;


    /**
     * update_userid
     */
    private String updateUserid;


    /**
     * url
     */
    private String url;

    /**
     * 价格Json对象（itemPriceDto）
     */
    private ItemPrice itemPrice;

    /**
     * 是否是查看更多
     */
    private boolean isViewTypeMore = false;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }

    public void setCreateUserid(String createUserid) {
        this.createUserid = createUserid;
    }

    public String getCreateUserid() {
        return this.createUserid;
    }

    public String getCrossBorder() {
        return crossBorder;
    }

    public void setCrossBorder(String crossBorder) {
        this.crossBorder = crossBorder;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public String getGlsCode() {
        return this.glsCode;
    }

    /**
     * Stores whatever int the caller passes; when filled by the JSON factory the value comes from
     * optInt, so a missing or non-numeric "is_del" ends up as 0.
     */
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getIsDel() {
        return this.isDel;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return this.marketPrice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setRecommendDesc1(String recommendDesc1) {
        this.recommendDesc1 = recommendDesc1;
    }

    public String getRecommendDesc1() {
        return this.recommendDesc1;
    }

    public void setRecommendDesc2(String recommendDesc2) {
        this.recommendDesc2 = recommendDesc2;
    }

    public String getRecommendDesc2() {
        return this.recommendDesc2;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getSiloEn() {
        return siloEn;
    }

    public void setSiloEn(String siloEn) {
        this.siloEn = siloEn;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getUpdateUserName() {
        return this.updateUserName;
    }

    public void setUpdateUserid(String updateUserid) {
        this.updateUserid = updateUserid;
    }

    public String getUpdateUserid() {
        return this.updateUserid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Set by the JSON factory from ItemPrice's own parser, whose result this class does not check,
     * so callers should not assume it is non-null.
     */
    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * Never read from JSON: it starts false for every parsed item and changes only through
     * setViewTypeMore, so a caller can mark an entry as a view-more item without touching its
     * product data.
     */
    public boolean isViewTypeMore() {
        return isViewTypeMore;
    }

    public void setViewTypeMore(boolean viewTypeMore) {
        isViewTypeMore = viewTypeMore;
    }

    public String getIsSecondHand() {
        return isSecondHand;
    }

    public void setIsSecondHand(String isSecondHand) {
        this.isSecondHand = isSecondHand;
    }

    /**
     * Returns null for a null input and otherwise a fresh instance whose fields are assigned
     * directly, bypassing the setters. Because optString returns an empty string for an absent
     * key, a product parsed from {"productId":"42"} has productId "42" and every other string
     * field "", not null.
     */
    public static HomePageProduct getHomePagePurchaseProductFromJsonObj(JSONObject jsonObj) {
        HomePageProduct homePagePurchaseProduct = null;

        // This is the one failure case the factory handles itself, so callers such as the list
        // factory must cope with a null result.
        if (jsonObj == null) return homePagePurchaseProduct;

        homePagePurchaseProduct = new HomePageProduct();
        // Keys must match the server's spelling exactly; several, such as "create_date" and
        // "update_userid", use underscores even though the fields are camelCase.
        homePagePurchaseProduct.brandName = jsonObj.optString("brandName");
        homePagePurchaseProduct.createDate = jsonObj.optString("create_date");
        homePagePurchaseProduct.createUserName = jsonObj.optString("create_userName");
        homePagePurchaseProduct.createUserid = jsonObj.optString("create_userid");
        homePagePurchaseProduct.crossBorder = jsonObj.optString("crossBorder");
        homePagePurchaseProduct.eventCode = jsonObj.optString("eventCode");
        homePagePurchaseProduct.eventId = jsonObj.optString("eventId");
        homePagePurchaseProduct.glsCode = jsonObj.optString("glsCode");
        // optInt yields 0 when "is_del" is absent or not a number, and converts a numeric string,
        // so "1" and 1 both give 1.
        homePagePurchaseProduct.isDel = jsonObj.optInt("is_del");
        homePagePurchaseProduct.marketPrice = jsonObj.optString("marketPrice");
        homePagePurchaseProduct.picUrl = jsonObj.optString("picUrl");
        // optString turns non-string values into text, so a numeric JSON price of 19.9 is kept as
        // the string "19.9".
        homePagePurchaseProduct.price = jsonObj.optString("price");
        homePagePurchaseProduct.productId = jsonObj.optString("productId");
        homePagePurchaseProduct.productName = jsonObj.optString("productName");
        homePagePurchaseProduct.qty = jsonObj.optString("qty");
        homePagePurchaseProduct.recommendDesc1 = jsonObj.optString("recommendDesc1");
        homePagePurchaseProduct.recommendDesc2 = jsonObj.optString("recommendDesc2");
        homePagePurchaseProduct.remindStatus = jsonObj.optString("remindStatus");
        homePagePurchaseProduct.siloEn = jsonObj.optString("siloEn");
        homePagePurchaseProduct.updateDate = jsonObj.optString("update_date");
        homePagePurchaseProduct.updateUserName = jsonObj.optString("update_userName");
        homePagePurchaseProduct.updateUserid = jsonObj.optString("update_userid");
        homePagePurchaseProduct.url = jsonObj.optString("url");
        homePagePurchaseProduct.isSecondHand = jsonObj.optString("isSecondHand");
        // Only the nested "itemPriceDto" object is passed on; optJSONObject gives null when that
        // key is missing or holds a non-object, and ItemPrice's own parser decides what that null
        // produces.
        homePagePurchaseProduct.itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(jsonObj.optJSONObject("itemPriceDto"));
        return homePagePurchaseProduct;
    }

    /**
     * Never returns null: a null array gives an empty list, and otherwise the list has exactly one
     * entry per array element, in array order.
     */
    public static List<HomePageProduct> getHomePagePurchaseProductListFromJsonArray(JSONArray jsonArray) {
        List<HomePageProduct> homePagePurchaseProductList = new ArrayList<HomePageProduct>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, such as a
                // string or nested array, and the item factory then returns null.
                JSONObject obj = jsonArray.optJSONObject(i);
                HomePageProduct homePagePurchaseProduct = HomePageProduct.getHomePagePurchaseProductFromJsonObj(obj);
                // The null result is still added, so the list may contain null entries; for
                // [{...}, "x"] the list has size 2 and its second element is null.
                homePagePurchaseProductList.add(homePagePurchaseProduct);
            }
        }
        return homePagePurchaseProductList;
    }

}
