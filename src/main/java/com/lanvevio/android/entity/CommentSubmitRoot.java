/*
 * Parses the response to a comment submission into an error code and message, an order number and
 * a list of per-product CommentLocalInfo entries, each built with that order number.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSubmitRoot extends BaseObject {

    /**
     * Starts empty, so getProducts is non-null when the JSON is null or has no "products" array,
     * unless setProducts is given null.
     */
    private List<CommentLocalInfo> products = new ArrayList<CommentLocalInfo>();
    private String errorInfo;
    private int errorNum;
    private String orderNo;

    public CommentSubmitRoot(JSONObject obj) {
        if (obj != null) {
            errorInfo = obj.optString("errorInfo");
            errorNum = obj.optInt("errorNum");
            // orderNo must be read before the products loop, since each CommentLocalInfo is built
            // with it.
            orderNo=obj.optString("orderNo");
            JSONArray productsArray = obj.optJSONArray("products");
            if (productsArray != null) {
                List<CommentLocalInfo> cis = new ArrayList<CommentLocalInfo>();
                for (int i = 0; i < productsArray.length(); i++) {
                    // optJSONObject gives null for a non-object element, and that null is passed
                    // on to CommentLocalInfo.
                    cis.add(new CommentLocalInfo(productsArray.optJSONObject(i),orderNo));
                }
                // The new list replaces the default only after every entry has been built.
                products = cis;
            }
        }
    }

    public List<CommentLocalInfo> getProducts() {
        return products;
    }

    public void setProducts(List<CommentLocalInfo> products) {
        this.products = products;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
