/*
 * Models one star product record: product data, prices, audit fields for creator, updater,
 * timestamps and version, and a nested ItemPrice, all built from JSON.
 * getBeautyStarProductFromJsonObj reads mostly camel-case keys, but it takes the create and update
 * audit fields and the delete flag from snake-case keys such as "create_date" and "is_del". Only
 * isDel and status are read as ints; everything else is a string. The list method applies the
 * object parser to each array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BeautyStarProduct
 */

public class BeautyStarProduct extends BaseBeautyModel {

    private String brand;
    private String createUser;
    /**
     * Filled from "create_date", not "createDate".
     */
    private String createDate;
    private String createUserName;
    /**
     * Filled from "create_userid", and createUserName from "create_userName", so these keys mix
     * snake and camel case.
     */
    private String createUserid;
    private String describe;
    private String eventCode;
    private String eventId;
    /**
     * Read from the all-lower-case key "glscode"; a key spelled "glsCode" would leave it empty.
     */
    private String glscode;
    /**
     * gmtCreated and gmtModified come from their own camel-case keys, separate from createDate and
     * updateDate. All four stay as unparsed strings.
     */
    private String gmtCreated;
    private String gmtModified;
    private String id;
    /**
     * Read from "is_del" with optInt, so a missing or non-numeric value gives 0.
     */
    private int isDel;
    /**
     * Prices are strings exactly as sent; no arithmetic or formatting happens here.
     */
    private String marketPrice;
    private String price;
    private String productId;
    private String productImgUrl;
    private String productName;
    /**
     * Kept as a string. Compared as strings, "10" would come before "9".
     */
    private String sort;
    /**
     * optInt gives 0 when "status" is missing or not numeric.
     */
    private int status;
    private String updateDate;
    private String updateUserName;
    private String updateUserid;
    private String version;
    /**
     * Parsed from the nested "itemPriceDto" object.
     */
    private ItemPrice itemPrice;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return this.createUser;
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

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return this.describe;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return this.eventCode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return this.eventId;
    }

    public void setGlscode(String glscode) {
        this.glscode = glscode;
    }

    public String getGlscode() {
        return this.glscode;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getGmtCreated() {
        return this.gmtCreated;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getGmtModified() {
        return this.gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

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

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getProductImgUrl() {
        return this.productImgUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return this.sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }


    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    /**
     * Returns null for null input. Otherwise all 25 fields are assigned: strings empty and ints 0
     * when their keys are missing.
     */
    public static BeautyStarProduct getBeautyStarProductFromJsonObj(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyStarProduct model = new BeautyStarProduct();
        model.brand = obj.optString("brand");
        // Uses the camel-case key "createUser", while the three create fields after it use
        // snake-case keys.
        model.createUser = obj.optString("createUser");
        model.createDate = obj.optString("create_date");
        model.createUserName = obj.optString("create_userName");
        model.createUserid = obj.optString("create_userid");
        model.describe = obj.optString("describe");
        model.eventCode = obj.optString("eventCode");
        model.eventId = obj.optString("eventId");
        model.glscode = obj.optString("glscode");
        model.gmtCreated = obj.optString("gmtCreated");
        model.gmtModified = obj.optString("gmtModified");
        model.id = obj.optString("id");
        // The int fields, isDel here and status below, default to 0 through optInt.
        model.isDel = obj.optInt("is_del");
        model.marketPrice = obj.optString("marketPrice");
        model.price = obj.optString("price");
        model.productId = obj.optString("productId");
        model.productImgUrl = obj.optString("productImgUrl");
        model.productName = obj.optString("productName");
        model.sort = obj.optString("sort");
        model.status = obj.optInt("status");
        // The update audit fields mirror the create ones and come from "update_date",
        // "update_userName" and "update_userid".
        model.updateDate = obj.optString("update_date");
        model.updateUserName = obj.optString("update_userName");
        model.updateUserid = obj.optString("update_userid");
        model.version = obj.optString("version");

        // A missing or non-object "itemPriceDto" passes null to ItemPrice's companion parser.
        model.itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(obj.optJSONObject("itemPriceDto"));

        return model;
    }

    /**
     * Returns an empty list for a null array. It adds one entry per index, null where the element
     * is not an object.
     */
    public static List<BeautyStarProduct> getBeautyStarProductListFromJsonArray(JSONArray array) {
        List<BeautyStarProduct> list = new ArrayList<BeautyStarProduct>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(getBeautyStarProductFromJsonObj(array
                    .optJSONObject(i)));
        }
        return list;
    }
}
