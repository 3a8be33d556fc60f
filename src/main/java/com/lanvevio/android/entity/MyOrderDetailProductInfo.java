/*
 * Holds one product line of an order detail: display data, prices, quantity and several string
 * flags, plus nested return info, size and labels. The static factory copies each JSON key into
 * its field and hands the three nested parts to their own parsers; the list factory applies it to
 * each array element. Prices, quantity and tax stay strings, so any arithmetic needs the caller to
 * parse them first.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MyOrderDetailProductInfo
 */
public class MyOrderDetailProductInfo extends MyOrderBaseModel {
    /**
     * Public and without accessors, unlike the other fields; the factory fills it from the
     * "rmaInfo" object through MyOrderRmaInfo's own parser.
     */
    public MyOrderRmaInfo myOrderRmaInfo;
    private String brand;
    private String categoryId;
    private String color;
    private String glsCode;
    private String imgUrl;
    /**
     * This and the next three is* fields keep the raw server string, not a boolean, so callers
     * compare the text themselves.
     */
    private String isGwp;
    private String isRecyclingProduct;
    private String isReturnGlsCode;
    private String isShowRmaApply;
    /**
     * Filled from the JSON key "tagListDto", not "labelList".
     */
    private List<CommonProductLabel> labelList;
    private String marketPrice;
    private String name;
    private String orderDetailId;
    private String price;
    private String productId;
    private String productType;
    /**
     * Quantity as text; optString turns a numeric JSON value into a string, so 2 becomes "2".
     */
    private String qty;
    /**
     * Built from the "size" object; the size parser returns null when that object is missing, so
     * this field can be null.
     */
    private MyOrderDetailSizeInfo size;
    private String tax;
    private String vendor_desc;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsGwp() {
        return isGwp;
    }

    public void setIsGwp(String isGwp) {
        this.isGwp = isGwp;
    }

    public String getIsRecyclingProduct() {
        return isRecyclingProduct;
    }

    public void setIsRecyclingProduct(String isRecyclingProduct) {
        this.isRecyclingProduct = isRecyclingProduct;
    }

    public String getIsReturnGlsCode() {
        return isReturnGlsCode;
    }

    public void setIsReturnGlsCode(String isReturnGlsCode) {
        this.isReturnGlsCode = isReturnGlsCode;
    }

    public String getIsShowRmaApply() {
        return isShowRmaApply;
    }

    public void setIsShowRmaApply(String isShowRmaApply) {
        this.isShowRmaApply = isShowRmaApply;
    }

    public List<CommonProductLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<CommonProductLabel> labelList) {
        this.labelList = labelList;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public MyOrderDetailSizeInfo getSize() {
        return size;
    }

    public void setSize(MyOrderDetailSizeInfo size) {
        this.size = size;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getVendor_desc() {
        return vendor_desc;
    }

    public void setVendor_desc(String vendor_desc) {
        this.vendor_desc = vendor_desc;
    }

    /**
     * Null input gives null, which the list factory relies on to skip bad entries.
     */
    public static MyOrderDetailProductInfo getMyOrderDetailProductInfoFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyOrderDetailProductInfo result = new MyOrderDetailProductInfo();
        // Every string field read here becomes empty, never null, when its key is missing.
        result.brand = json.optString("brand");
        result.categoryId = json.optString("categoryId");
        result.color = json.optString("color");
        result.glsCode = json.optString("glsCode");
        result.imgUrl = json.optString("imgUrl");
        result.isGwp = json.optString("isGwp");
        result.isRecyclingProduct = json.optString("isRecyclingProduct");
        result.isReturnGlsCode = json.optString("isReturnGlsCode");
        result.isShowRmaApply = json.optString("isShowRmaApply");
        result.marketPrice = json.optString("marketPrice");
        result.name = json.optString("name");
        result.orderDetailId = json.optString("orderDetailId");
        result.price = json.optString("price");
        result.productId = json.optString("productId");
        result.productType = json.optString("productType");
        result.qty = json.optString("qty");
        result.tax = json.optString("tax");
        result.vendor_desc = json.optString("vendor_desc");
        // The nested parsers each receive null when their key is missing or holds the wrong JSON
        // type.
        result.myOrderRmaInfo = MyOrderRmaInfo.getMyOrderRmaInfoFromJsonObj(json.optJSONObject("rmaInfo"));
        result.size = MyOrderDetailSizeInfo.getMyOrderDetailSizeInfoFromJsonObj(json.optJSONObject("size"));
        result.labelList = CommonProductLabel.Companion.getCommonProductLabelListFromJsonArray(json.optJSONArray("tagListDto"));
        return result;
    }

    /**
     * Always returns a list; elements that are not JSON objects are dropped, so an array of two
     * objects and one string yields two items.
     */
    public static List<MyOrderDetailProductInfo> getMyOrderDetailProductInfoListFromJsonArray(JSONArray array) {
        List<MyOrderDetailProductInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                MyOrderDetailProductInfo item = getMyOrderDetailProductInfoFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
