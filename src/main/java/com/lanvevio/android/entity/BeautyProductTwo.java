/*
 * Models one product row used in event and star-product lists. getBeautyProductTwoFromJsonObj
 * parses a single object and getBeautyProductTwoListFromJsonArray parses arrays. Every scalar
 * field, prices and flags included, is kept as the string optString returns, and the nested
 * "itemPriceDto" object is handed to ItemPrice's companion parser. Each instance also carries a
 * ViewType that defaults to the product type. Parsing never changes it, and only setViewType
 * switches it.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美容院产品实体
 * @ClassName: BeautyProductTwo
 */

public class BeautyProductTwo extends BaseBeautyModel {

    private String brand;
    /**
     * Price, discount, stock and the is-flags are all strings, and parsing does no numeric or
     * boolean conversion. A missing key gives an empty string, never null.
     */
    private String discount;
    private String eventId;
    /**
     * Spelled glsCode here and read from "glsCode", whereas BeautyStarProduct uses glscode and the
     * key "glscode".
     */
    private String glsCode;
    private String id;
    private String isCrossBorder;
    private String isNewProduct;
    private String isRecommended;
    private String marketPrice;
    private String price;
    private String productImgUrl;
    private String productName;
    private String stockQty;

    /**
     * Read from the JSON key "itemPriceDto", not "itemPrice".
     */
    private ItemPrice itemPrice;


    /**
     * Starts as VIEW_TPYE_PRODUCT on every instance, parsed ones included, until setViewType is
     * called.
     */
    private ViewType viewType = ViewType.VIEW_TPYE_PRODUCT;

    /**
     * Each constant carries a fixed int code, returned by getType: VIEW_TPYE_PRODUCT gives 1 and
     * VIEW_TPYE_FIND_MORE gives 7.
     */
    public static enum ViewType{
        VIEW_TPYE_PRODUCT(1),VIEW_TPYE_FIND_MORE(7);

        private int type;
        ViewType(int t) {
            type = t;
        }
        public int getType() {
            return type;
        }
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return this.discount;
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

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setIsCrossBorder(String isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public String getIsCrossBorder() {
        return this.isCrossBorder;
    }

    public void setIsNewProduct(String isNewProduct) {
        this.isNewProduct = isNewProduct;
    }

    public String getIsNewProduct() {
        return this.isNewProduct;
    }

    public void setIsRecommended(String isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getIsRecommended() {
        return this.isRecommended;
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

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public String getStockQty() {
        return this.stockQty;
    }


    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns null for null input. Otherwise all thirteen string fields are set, each empty when
     * its key is missing, and viewType keeps its default.
     */
    public static BeautyProductTwo getBeautyProductTwoFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyProductTwo model = new BeautyProductTwo();
        model.brand = obj.optString("brand");
        model.discount = obj.optString("discount");
        model.eventId = obj.optString("eventId");
        model.glsCode = obj.optString("glsCode");
        model.id = obj.optString("id");
        model.isCrossBorder = obj.optString("isCrossBorder");
        model.isNewProduct = obj.optString("isNewProduct");
        model.isRecommended = obj.optString("isRecommended");
        model.marketPrice = obj.optString("marketPrice");
        model.price = obj.optString("price");
        model.productImgUrl = obj.optString("productImgUrl");
        model.productName = obj.optString("productName");
        model.stockQty = obj.optString("stockQty");

        // optJSONObject yields null when "itemPriceDto" is missing or not an object, and that null
        // is passed on to ItemPrice's parser.
        model.itemPrice = ItemPrice.Companion.getItemPriceFromJsonObj(obj.optJSONObject("itemPriceDto"));
        return model;
    }

    /**
     * A null array gives an empty list. Indices are parsed in order, and a non-object element adds
     * a null entry, so list positions line up with the array.
     */
    public static List<BeautyProductTwo> getBeautyProductTwoListFromJsonArray(
            JSONArray array) {
        List<BeautyProductTwo> list = new ArrayList<BeautyProductTwo>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(getBeautyProductTwoFromJsonObj(array.optJSONObject(i)));
        }
        return list;
    }
}
