/*
 * Holds one order's detail fields and builds them from a JSON object. The static factory reads
 * each scalar key with the opt accessors, so missing keys give defaults rather than exceptions. It
 * delegates the address, prepay and contents sub-objects to those types' own parsers. The raw
 * orderStatus string is kept as received, for the status helpers inherited from MyOrderBaseModel
 * to interpret.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * Inherits Serializable and the nested status, invoice and tab enums from MyOrderBaseModel.
 */
public class MyOrderDetailOrderInfo extends MyOrderBaseModel {
    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String orderDate;
    /**
     * Set from optLong, so a missing or non-numeric key leaves it at 0.
     */
    private long orderTimestamp;
    /**
     * The raw status code string, left unconverted. OrderStatusType.getOrderStatusType can turn it
     * into a display type.
     */
    private String orderStatus;
    private String statusDescription;
    private String deliveryType;
    private String paymentMethod;
    private String cancellable;
    private String needPaid;
    private String orderGrandTotal;
    /**
     * These two flags are ints, so a missing or non-numeric JSON value parses to 0 instead of
     * null.
     */
    private int invoiceClass;
    private int isOpenInvoice;
    private String invoiceTitle;
    private String invoiceType;
    private String showEcDownFlag;
    private String ecDownWord;
    private String orderType;
    private String detailMsg; //订单详情提示
    private String isRecycling;  //是否是回收商品的订单
    /**
     * Public and without accessors, so it is read and written directly. The factory fills it like
     * the private fields.
     */
    public String score; // 积分
    private String invoiceButtonType;
    private MyOrderPrepayInfo prepayInfo;
    private MyOrderDetailAddressInfo address;
    /**
     * Holds whatever the package list parser returns for the "contents" array.
     */
    private List<MyOrderDetailPackageInfo> contents;
    private String exInfo;

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInvoiceButtonType() {
        return invoiceButtonType;
    }

    public void setInvoiceButtonType(String invoiceButtonType) {
        this.invoiceButtonType = invoiceButtonType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public long getOrderTimestamp() {
        return orderTimestamp;
    }

    public void setOrderTimestamp(long orderTimestamp) {
        this.orderTimestamp = orderTimestamp;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCancellable() {
        return cancellable;
    }

    public void setCancellable(String cancellable) {
        this.cancellable = cancellable;
    }

    public MyOrderDetailAddressInfo getAddress() {
        return address;
    }

    public void setAddress(MyOrderDetailAddressInfo address) {
        this.address = address;
    }

    public MyOrderPrepayInfo getPrepayInfo() {
        return prepayInfo;
    }

    public void setPrepayInfo(MyOrderPrepayInfo prepayInfo) {
        this.prepayInfo = prepayInfo;
    }

    public List<MyOrderDetailPackageInfo> getContents() {
        return contents;
    }

    public void setContents(List<MyOrderDetailPackageInfo> contents) {
        this.contents = contents;
    }

    public String getNeedPaid() {
        return needPaid;
    }

    public void setNeedPaid(String needPaid) {
        this.needPaid = needPaid;
    }

    public String getOrderGrandTotal() {
        return orderGrandTotal;
    }

    public void setOrderGrandTotal(String orderGrandTotal) {
        this.orderGrandTotal = orderGrandTotal;
    }

    public int getIsOpenInvoice() {
        return isOpenInvoice;
    }

    public void setIsOpenInvoice(int isOpenInvoice) {
        this.isOpenInvoice = isOpenInvoice;
    }

    public int getInvoiceClass() {
        return invoiceClass;
    }

    public void setInvoiceClass(int invoiceClass) {
        this.invoiceClass = invoiceClass;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getShowEcDownFlag() {
        return showEcDownFlag;
    }

    public void setShowEcDownFlag(String showEcDownFlag) {
        this.showEcDownFlag = showEcDownFlag;
    }

    public String getEcDownWord() {
        return ecDownWord;
    }

    public void setEcDownWord(String ecDownWord) {
        this.ecDownWord = ecDownWord;
    }

      
    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }
    
    public String getIsRecycling() {
        return isRecycling;
    }

    public void setIsRecycling(String isRecycling) {
        this.isRecycling = isRecycling;
    }

    /**
     * Returns null for a null input. Otherwise it creates a new instance and fills every field
     * from same-named keys, then parses the nested objects. It writes the private fields directly,
     * which works because the factory is inside the class.
     */
    public static MyOrderDetailOrderInfo getMyOrderDetailOrderInfoFromJsonObj(JSONObject jsonObj) {
        MyOrderDetailOrderInfo myOrderDetailOrderInfo = null;

        if (jsonObj == null) {
            return null;
        }

        myOrderDetailOrderInfo = new MyOrderDetailOrderInfo();

        // optString returns an empty string for a missing key, so these String fields end up
        // non-null for absent keys.
        myOrderDetailOrderInfo.orderNo = jsonObj.optString("orderNo");
        myOrderDetailOrderInfo.orderDate = jsonObj.optString("orderDate");
        myOrderDetailOrderInfo.orderTimestamp = jsonObj.optLong("orderTimestamp");
        myOrderDetailOrderInfo.orderStatus = jsonObj.optString("orderStatus");
        myOrderDetailOrderInfo.statusDescription = jsonObj.optString("statusDescription");
        myOrderDetailOrderInfo.deliveryType = jsonObj.optString("deliveryType");
        myOrderDetailOrderInfo.paymentMethod = jsonObj.optString("paymentMethod");
        myOrderDetailOrderInfo.cancellable = jsonObj.optString("cancellable");
        myOrderDetailOrderInfo.needPaid = jsonObj.optString("needPaid");
        myOrderDetailOrderInfo.orderGrandTotal = jsonObj.optString("orderGrandTotal");
        // optInt yields 0 when the key is missing or cannot be converted. For example, an absent
        // "isOpenInvoice" becomes 0.
        myOrderDetailOrderInfo.invoiceClass = jsonObj.optInt("invoiceClass");
        myOrderDetailOrderInfo.isOpenInvoice = jsonObj.optInt("isOpenInvoice");
        myOrderDetailOrderInfo.invoiceTitle = jsonObj.optString("invoiceTitle");
        myOrderDetailOrderInfo.invoiceType = jsonObj.optString("invoiceType");
        myOrderDetailOrderInfo.showEcDownFlag = jsonObj.optString("showEcDownFlag");
        myOrderDetailOrderInfo.ecDownWord = jsonObj.optString("ecDownWord");
        
        myOrderDetailOrderInfo.orderType = jsonObj.optString("orderType");
        myOrderDetailOrderInfo.invoiceButtonType = jsonObj.optString("invoiceButtonType");
        
        myOrderDetailOrderInfo.exInfo = jsonObj.optString("exInfo");
        myOrderDetailOrderInfo.score = jsonObj.optString("score");
        
        // optJSONObject returns null when the key is missing or is not an object. That null is
        // passed straight to the nested parser, which decides the result.
        myOrderDetailOrderInfo.address = MyOrderDetailAddressInfo.getMyOrderDetailAddressInfoFromJsonObj(jsonObj
                .optJSONObject("address"));
        myOrderDetailOrderInfo.prepayInfo = MyOrderPrepayInfo.getMyOrderPrepayInfoFromJsonObj(jsonObj
                .optJSONObject("prepayInfo"));

        // optJSONArray returns null for a missing or non-array value, and that null is handed to
        // the list parser as is.
        myOrderDetailOrderInfo.contents = MyOrderDetailPackageInfo.getMyOrderDetailPackageInfoListFromJsonArray(jsonObj
                .optJSONArray("contents"));
        
        // Going through the setters has the same effect as the direct field writes above, since
        // both setters only assign.
        myOrderDetailOrderInfo.setDetailMsg(jsonObj.optString("detailMsg"));
        myOrderDetailOrderInfo.setIsRecycling(jsonObj.optString("isRecycling"));

        return myOrderDetailOrderInfo;
    }
}
