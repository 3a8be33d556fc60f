/*
 * Models one returned merchandise line of an after-sale record, filled by the static factories
 * from a JSON item plus the order-level cross-border flag. The factory turns the literal string
 * "null" into "" for brand, image URL, color, size and product name, and the brand and product
 * name getters check brandName for "null" again. index, showTop and showBottom are not set by the
 * factory and keep their defaults until a caller assigns them.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AfterSaleMerchandiseDetail extends BaseObject{
    private String brandName;
    private String fileUrl;
    private String color;
    private String productSize;
    private String productName;
    private String price;
    private String marketPrice;
    private double productImportDuties;
    private boolean isCrossBorder;
    private int index;
    private boolean showTop;
    private boolean showBottom;
    public String productPrice;
    public String returnReason;
    public String returnRemark;
    public int returnNum;
    public String shouldPayAmt;
    public int rmaFlag;
    /**
     * Maps rmaFlag to its label: 0 is return and refund, 1 exchange, 2 no action, 3 refund only,
     * and any other value gives an empty string. A missing rma_flag parses as 0 and so shows the
     * return-and-refund label.
     */
    public String getRmaFlagStr(){
        switch (rmaFlag){
            case 0:return "退货退款";
            case 1:return "换货";
            case 2:return "无操作";
            case 3:return "仅退款";
        }
        return "";
    }


    public String getBrandName() {
        // The factory already maps "null" to "", so this check only changes values set through
        // setBrandName.
        if ("null".equals(brandName)) {
            return "";
        }
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    /**
     * Returns an empty string whenever brandName is the literal "null", otherwise productName.
     */
    public String getProductName() {
        if ("null".equals(brandName)) {
            return "";
        }
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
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

    public double getProductImportDuties() {
        return productImportDuties;
    }

    public void setProductImportDuties(double productImportDuties) {
        this.productImportDuties = productImportDuties;
    }

    public boolean isCrossBorder() {
        return isCrossBorder;
    }

    public void setCrossBorder(boolean crossBorder) {
        isCrossBorder = crossBorder;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public static AfterSaleMerchandiseDetail getAfterSaleMerchandiseDetailFromJsonObj(JSONObject jsonObj, boolean isCrossBorder) {
        if (jsonObj == null) {
            return null;
        } else {
            AfterSaleMerchandiseDetail afterSaleMerchandiseDetail = new AfterSaleMerchandiseDetail();
            // A JSON null read through optString comes back as the text "null", so these five
            // fields store "" instead. Price, market price and the public fields below keep
            // whatever text arrives.
            afterSaleMerchandiseDetail.setBrandName("null".equals(jsonObj.optString("brand_name")) ? "" : jsonObj.optString("brand_name"));
            afterSaleMerchandiseDetail.setFileUrl("null".equals(jsonObj.optString("file_url")) ? "" : jsonObj.optString("file_url"));
            afterSaleMerchandiseDetail.setColor("null".equals(jsonObj.optString("color")) ? "" : jsonObj.optString("color"));
            afterSaleMerchandiseDetail.setProductSize("null".equals(jsonObj.optString("product_size")) ? "" : jsonObj.optString("product_size"));
            afterSaleMerchandiseDetail.setProductName("null".equals(jsonObj.optString("return_product_name")) ? "" : jsonObj.optString("return_product_name"));
            afterSaleMerchandiseDetail.setPrice(jsonObj.optString("return_price"));
            afterSaleMerchandiseDetail.setMarketPrice(jsonObj.optString("market_price"));
            // optDouble returns NaN when the key is missing or not numeric, so the duties value
            // can be NaN.
            afterSaleMerchandiseDetail.setProductImportDuties(jsonObj.optDouble("product_import_duties"));
            afterSaleMerchandiseDetail.setCrossBorder(isCrossBorder);
            afterSaleMerchandiseDetail.returnNum=jsonObj.optInt("return_num");
            afterSaleMerchandiseDetail.returnReason=jsonObj.optString("return_reason");
            afterSaleMerchandiseDetail.returnRemark=jsonObj.optString("return_remark");
            afterSaleMerchandiseDetail.rmaFlag=jsonObj.optInt("rma_flag");
            afterSaleMerchandiseDetail.shouldPayAmt=jsonObj.optString("should_pay_amt");
            // Two prices are read: price holds "return_price" and productPrice holds "price".
            afterSaleMerchandiseDetail.productPrice=jsonObj.optString("price");
            return afterSaleMerchandiseDetail;
        }
    }

    /**
     * Every line gets the same isCrossBorder value. A null array yields an empty list, and
     * non-object elements become null entries.
     */
    public static List<AfterSaleMerchandiseDetail> getAfterSaleMerchandiseDetailListFromJsonArray(JSONArray array, boolean isCrossBorder) {
        List<AfterSaleMerchandiseDetail> list = new ArrayList<AfterSaleMerchandiseDetail>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                list.add(getAfterSaleMerchandiseDetailFromJsonObj(jsonObj, isCrossBorder));
            }
        }
        return list;
    }

    /**
     * Lists only the display fields; the return, refund and price values held in the public
     * members are not printed.
     */
    @Override
    public String toString() {
        return "AfterSaleMerchandiseDetail{" +
            "brandName='" + brandName + '\'' +
            ", fileUrl='" + fileUrl + '\'' +
            ", color='" + color + '\'' +
            ", productSize='" + productSize + '\'' +
            ", productName='" + productName + '\'' +
            ", price='" + price + '\'' +
            ", marketPrice='" + marketPrice + '\'' +
            ", index=" + index +
            ", showTop=" + showTop +
            ", showBottom=" + showBottom +
            '}';
    }
}
