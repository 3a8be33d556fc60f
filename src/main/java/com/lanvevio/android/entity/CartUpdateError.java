/*
 * Carries the server's report for one cart product whose update failed, with the error code,
 * messages and stock figures. The object parser maps each JSON key field by field through optX
 * reads, so absent keys leave empty strings, 0 or false. The list parser applies the same mapping
 * to each array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新type后返回的错误
 */
public class CartUpdateError extends BaseObject {

    private String productId;
    /**
     * 更新失败，信息提示码
     * <p/>
     * 1:颜色或sku不可用
     * 2:该颜色的这个sku库存不足 ,显示带有库存的提示
     * 3:该颜色的这个sku下架了 只能删除商品
     * 4:该颜色的这个sku的库存为0 只能删除商品
     * <p/>
     * 5:不完整 ，产品不完整，需要删除
     * 7:商品已不再购物车中，该状态等同于5，请删除
     */
    private int errorType;
    private String errorMsg;
    private String toastMsg;
    /**
     * 是否可售（IsSaleable 为 1）
     */
    private boolean isSaleable;
    // 可用库存
    private int stock;
    /*
     * 库存不足的商品数量
     */
    private int outStockProduct;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public boolean isSaleable() {
        return isSaleable;
    }

    public void setSaleable(boolean saleable) {
        isSaleable = saleable;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getOutStockProduct() {
        return outStockProduct;
    }

    public void setOutStockProduct(int outStockProduct) {
        this.outStockProduct = outStockProduct;
    }

    public static CartUpdateError getCartUpdateErrorFromJsonObj(JSONObject jsonObject){
        if (jsonObject == null){
            return null;
        }
        CartUpdateError cartUpdateError = new CartUpdateError();
        // Only the integer 1 counts as saleable; 0, a missing key or any other number gives false.
        // This key starts with a capital I, unlike the other keys.
        cartUpdateError.setSaleable(jsonObject.optInt("IsSaleable") == 1);
        cartUpdateError.setErrorMsg(jsonObject.optString("errorMsg"));
        // A missing key gives 0, which is none of the documented error codes.
        cartUpdateError.setErrorType(jsonObject.optInt("errorType"));
        // The JSON key is spelled "outstockProduct" with a lower-case s, unlike the field name.
        cartUpdateError.setOutStockProduct(jsonObject.optInt("outstockProduct"));
        cartUpdateError.setProductId(jsonObject.optString("productId"));
        // A missing key gives 0.
        cartUpdateError.setStock(jsonObject.optInt("stock"));
        cartUpdateError.setToastMsg(jsonObject.optString("toastMsg"));
        return cartUpdateError;
    }

    public static List<CartUpdateError> getCartUpdateErrorListFromJsonArray(JSONArray jsonArray){
        // A null array gives an empty list. An element that is not an object becomes a null entry,
        // so there is one entry per array index.
        List<CartUpdateError> cartUpdateErrorList = new ArrayList<>();
        if (jsonArray == null){
            return cartUpdateErrorList;
        }
        for (int i = 0 ; i < jsonArray.length() ; i ++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CartUpdateError cartUpdateError = getCartUpdateErrorFromJsonObj(jsonObject);
            cartUpdateErrorList.add(cartUpdateError);
        }
        return cartUpdateErrorList;
    }
}
