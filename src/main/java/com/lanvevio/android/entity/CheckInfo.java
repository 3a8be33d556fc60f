/*
 * Collects checkout choices (address, coupon, delivery, invoice, payment, product ids and real
 * name) into one bean that is Serializable through BaseObject. It has no JSON parser. Callers fill
 * it through the setters and the public fields and read it back through the getters, so every
 * String stays null until something sets it.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckInfo
 */
public class CheckInfo extends BaseObject {
    /**
     * Created eagerly, so it is never null unless a caller assigns null. The other public fields
     * start as null.
     */
    public CheckoutCouponInfo checkoutCouponInfo = new CheckoutCouponInfo();
    /**
     * These three are public fields with no accessors, unlike the private fields below.
     */
    public String expressType;
    public String isPrivacyAgree;
    public String taskId;
    private String addressId;
    private String checkOutType;
    private String couponCode;
    private String deliveryTime;
    private String eventId;
    private String groupId;
    /**
     * hasInvoice is a String flag, not a boolean. invoicePid, invoiceTitle and invoiceClass sit
     * beside it but are set independently, so nothing here keeps the four consistent.
     */
    private String hasInvoice;
    /**
     * ids and productIds are plain Strings; any list format inside them is up to the callers.
     */
    private String ids;
    /**
     * The only primitive field, so it reads 0 rather than null until setInvoiceClass is called.
     */
    private int invoiceClass;
    private String invoicePid;
    private String invoiceTitle;
    private String payType;
    private String paymentMethod;
    private String productIds;
    private String realName;
    /**
     * Held as a String like the other counts and flags here, so any numeric check is the caller's
     * job.
     */
    private String shoppingNum;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getCheckOutType() {
        return checkOutType;
    }

    public void setCheckOutType(String checkOutType) {
        this.checkOutType = checkOutType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHasInvoice() {
        return hasInvoice;
    }

    public void setHasInvoice(String hasInvoice) {
        this.hasInvoice = hasInvoice;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getInvoiceClass() {
        return invoiceClass;
    }

    public void setInvoiceClass(int invoiceClass) {
        this.invoiceClass = invoiceClass;
    }

    public String getInvoicePid() {
        return invoicePid;
    }

    public void setInvoicePid(String invoicePid) {
        this.invoicePid = invoicePid;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getProductIds() {
        return productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShoppingNum() {
        return shoppingNum;
    }

    public void setShoppingNum(String shoppingNum) {
        this.shoppingNum = shoppingNum;
    }

}
