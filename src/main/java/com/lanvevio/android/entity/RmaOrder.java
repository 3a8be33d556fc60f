/*
 * Maps order JSON to RmaOrder objects, one at a time or a whole array, and turns the orderType
 * string into a boolean along the way. Each field is read once in the single-object parser, and
 * the list builder reuses it for every element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请退货的原订单信息
 */
public class RmaOrder extends BaseReturnOrderModel {

    /**
     * 是否使用余额
     **/
    private int isUseBanlace;
    /**
     * 订单号
     **/
    private String orderCode;
    /**
     * 订单id
     **/
    private String orderId;
    /**
     * 支付方式
     */
    private int payType;
    /**
     * 是否是线下订单
     */
    private boolean offlineOrder;

    /**
     * Kept as the raw integer from the is_use_banlace key rather than a boolean, and 0 when that
     * key is missing.
     */
    public void setIsUseBanlace(int isUseBanlace) {
        this.isUseBanlace = isUseBanlace;
    }

    public int getIsUseBanlace() {
        return isUseBanlace;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The raw payType integer from JSON, and 0 when the key is missing.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isOfflineOrder() {
        return offlineOrder;
    }

    public void setOfflineOrder(boolean offlineOrder) {
        this.offlineOrder = offlineOrder;
    }

    /**
     * Returns null for a null object. String keys that are missing become "".
     */
    public static RmaOrder getRmaOrderFromJsonObj(JSONObject jsonObject) {
        RmaOrder order = null;
        if (jsonObject != null) {
            order = new RmaOrder();
            order.setIsUseBanlace(jsonObject.optInt("is_use_banlace"));
            order.setOrderCode(jsonObject.optString("orderCode"));
            order.setOrderId(jsonObject.optString("orderId"));
            order.setPayType(jsonObject.optInt("payType"));
            // True only when orderType equals "O2O" exactly. The comparison is case-sensitive, and
            // a missing key gives "" and so false. Calling equals on the literal keeps this free
            // of a null check.
            order.setOfflineOrder("O2O".equals(jsonObject.optString("orderType")));
        }
        return order;
    }

    /**
     * Returns a non-null list with one entry per array element. An element that is not a JSON
     * object becomes a null entry.
     */
    public static List<RmaOrder> getRmaOrderListFromJsonArray(JSONArray jsonArray) {
        List<RmaOrder> rmaOrderList = new ArrayList<RmaOrder>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                RmaOrder order = getRmaOrderFromJsonObj(jsonObject);
                rmaOrderList.add(order);
            }
        }
        return rmaOrderList;
    }
}
