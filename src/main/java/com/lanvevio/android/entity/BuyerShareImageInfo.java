/*
 * Holds the data for a buyer list share image. It is filled either field by field through the
 * setters or all at once from JSON by the second constructor. The JSON constructor reads flat
 * string and integer keys and turns the "productImg" array into a String array.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 买手清单分享图片
 */
public class BuyerShareImageInfo extends BaseObject {

    private String content;
    private String customerName;
    private String desId;
    private String errorInfo;
    private int errorNum;
    private String headImg;
    private String meiTitle;
    private String[] productImg;
    private String shareUrl;
    private int size;
    private String time;
    private String title;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setDesId(String desId) {
        this.desId = desId;
    }

    public String getDesId() {
        return desId;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setMeiTitle(String meiTitle) {
        this.meiTitle = meiTitle;
    }

    public String getMeiTitle() {
        return meiTitle;
    }

    public void setProductImg(String[] productImg) {
        this.productImg = productImg;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public String[] getProductImg() {
        return productImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves every field null or 0, for filling through the setters.
     */
    public BuyerShareImageInfo(){

    }

    public BuyerShareImageInfo(JSONObject jsonObject){
        // Null input leaves the same null and 0 defaults as the empty constructor, and missing
        // keys give empty strings and 0.
        if (jsonObject != null) {
            this.content = jsonObject.optString("content");
            this.customerName = jsonObject.optString("customerName");
            this.desId = jsonObject.optString("desId");
            this.errorInfo = jsonObject.optString("errorInfo");
            this.errorNum = jsonObject.optInt("errorNum");
            this.headImg = jsonObject.optString("headImg");
            this.meiTitle = jsonObject.optString("meiTitle");

            JSONArray imgs = jsonObject.optJSONArray("productImg");
            // productImg stays null when the key is absent or not an array. Otherwise it has
            // exactly the array's length and each element is coerced to text, so ["a.jpg", 5]
            // gives {"a.jpg", "5"}.
            if (imgs != null) {
                this.productImg = new String[imgs.length()];
                for (int i = 0; i < imgs.length(); i++) {
                    this.productImg[i] = imgs.optString(i);
                }
            }

            this.shareUrl = jsonObject.optString("shareUrl");
            // size is read from its own key and is not derived from the productImg length, so the
            // two can differ.
            this.size = jsonObject.optInt("size");
            this.time = jsonObject.optString("time");
            this.title = jsonObject.optString("title");
        }
    }
}
