/*
 * Holds order delivery details returned for an order: split flag, dates, share and group-share
 * data, wallet share content, coupon messages, prepay info, a popup and recycling fields. The
 * class has no JSON factory of its own, so every value arrives through its setters, and each
 * getter hands back the stored reference unchanged.
 */
package com.lanvevio.android.entity;

import java.util.List;

/**
 *         <p>订单交货信息</p>
 */
public class DeliveryInfo {
    /**
     * Kept as a String, not a boolean, so its value is whatever text was set.
     */
    private String isSplit;//是否分配货
    /**
     * Stored separately from orderDate below; nothing here keeps the text and the structured
     * object consistent with each other.
     */
    private String orderDateInfo;
    private OrderDate orderDate;
    /**
     *         分享信息
     */
    private ShareContent shareContent;
    /**
     *         合并分享 id
     */
    private String mgmGroupId;
    /**
     *         合并分享 url
     */
    private String mgmGroupUrl;
    /**
     *         我的钱包分享信息
     */
    private RedPacketInfo myaccountRedBagShareContent;
    private String arriveDateInfo;
    /**
     * Both error fields are plain strings; the error number is not parsed as a number.
     */
    private String errorInfo;
    private String errorNum;
    /**
     *         获取到的优惠券信息
     */
    private List<String> couponMsg;
    private PrepayInfo prepayInfo;
    /**
     *         弹窗
     */
    private PopUpInfo popup;

    /**
     * An int that stays 0 until set, independent of recycling_text, which stays null until set.
     */
    private int is_recycling;

    private String recycling_text;

    public int getIs_recycling() {
        return is_recycling;
    }

    public void setIs_recycling(int is_recycling) {
        this.is_recycling = is_recycling;
    }

    public String getRecycling_text() {
        return recycling_text;
    }

    public void setRecycling_text(String recycling_text) {
        this.recycling_text = recycling_text;
    }

    public PrepayInfo getPrepayInfo() {
        return prepayInfo;
    }

    public void setPrepayInfo(PrepayInfo prepayInfo) {
        this.prepayInfo = prepayInfo;
    }

    public PopUpInfo getPopup() {
        return popup;
    }

    public void setPopup(PopUpInfo popup) {
        this.popup = popup;
    }

    public RedPacketInfo getMyaccountRedBagShareContent() {
        return myaccountRedBagShareContent;
    }

    public void setMyaccountRedBagShareContent(RedPacketInfo myaccountRedBagShareContent) {
        this.myaccountRedBagShareContent = myaccountRedBagShareContent;
    }

    public String getArriveDateInfo() {
        return arriveDateInfo;
    }

    public void setArriveDateInfo(String arriveDateInfo) {
        this.arriveDateInfo = arriveDateInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getIsSplit() {
        return isSplit;
    }

    public void setIsSplit(String isSplit) {
        this.isSplit = isSplit;
    }

    public String getOrderDateInfo() {
        return orderDateInfo;
    }

    public void setOrderDateInfo(String orderDateInfo) {
        this.orderDateInfo = orderDateInfo;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public OrderDate getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(OrderDate orderDate) {
        this.orderDate = orderDate;
    }

    public String getMgmGroupId() {
        return mgmGroupId;
    }

    public void setMgmGroupId(String mgmGroupId) {
        this.mgmGroupId = mgmGroupId;
    }

    public String getMgmGroupUrl() {
        return mgmGroupUrl;
    }

    public void setMgmGroupUrl(String mgmGroupUrl) {
        this.mgmGroupUrl = mgmGroupUrl;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's coupon
     * messages too.
     */
    public List<String> getCouponMsg() {
        return couponMsg;
    }

    public void setCouponMsg(List<String> couponMsg) {
        this.couponMsg = couponMsg;
    }
}
