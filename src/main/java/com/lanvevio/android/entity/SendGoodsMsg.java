/*
 * Holds delivery date and time, money totals kept as text, a title and two item lists, filled only
 * through setters. Nothing is parsed or added up here, so grand total, subtotal, discount, tax,
 * shipping fee and balance used are never reconciled with one another.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendGoodsMsg implements Serializable {

    private static final long serialVersionUID = 3L;
    /**
     * The field starts with a capital letter while its accessors are named getDeliveryDate and
     * setDeliveryDate, so the field name and the property name differ by case.
     */
    private String DeliveryDate;
    private String balanceUsed;
    private String deliveryTime;
    private String discount;
    private String grandTotal;
    private String shippingFee;
    private String subtotal;
    private String title;
    private String totalTax;
    /**
     * The item list is typed ArrayList while the foreign list is any List, so setItemsSendGoodsMsg
     * rejects other List types at compile time. When an instance is serialized, the elements of
     * each non-null list must be serializable too, or writing throws NotSerializableException.
     */
    private ArrayList<ItemsSendGoodsMsg> itemsSendGoodsMsg;
    private List<ForeignSendGoodsMsg> foreignSendGoodsMsg;

    /**
     * Returns the literal 3L rather than reading the field, so changing serialVersionUID without
     * changing this makes the two disagree.
     */
    public static long getSerialVersionUID() {
        return 3L;
    }

    public String getBalanceUsed() {
        return this.balanceUsed;
    }

    public String getDeliveryDate() {
        return this.DeliveryDate;
    }

    public String getDeliveryTime() {
        return this.deliveryTime;
    }

    public String getDiscount() {
        return this.discount;
    }

    public List<ForeignSendGoodsMsg> getForeignSendGoodsMsg() {
        return this.foreignSendGoodsMsg;
    }

    public String getGrandTotal() {
        return this.grandTotal;
    }

    public ArrayList<ItemsSendGoodsMsg> getItemsSendGoodsMsg() {
        return this.itemsSendGoodsMsg;
    }

    public String getShippingFee() {
        return this.shippingFee;
    }

    public String getSubtotal() {
        return this.subtotal;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    public void setBalanceUsed(String balanceUsed) {
        this.balanceUsed = balanceUsed;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.DeliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setForeignSendGoodsMsg(List<ForeignSendGoodsMsg> foreignSendGoodsMsg) {
        this.foreignSendGoodsMsg = foreignSendGoodsMsg;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setItemsSendGoodsMsg(ArrayList<ItemsSendGoodsMsg> itemsSendGoodsMsg) {
        this.itemsSendGoodsMsg = itemsSendGoodsMsg;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }
}
