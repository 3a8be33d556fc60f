/*
 * Holds one ordered product that is still waiting for a comment, per its own description, as
 * String properties with a plain getter and setter each and no logic. Being Serializable, a whole
 * instance can be passed in an Intent or a Bundle. All values stay text, including the order date,
 * so any parsing or null handling falls on callers.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

/**
 * Description: 待评论商品信息
 */
public class WaitComments implements Serializable {

    /**
     * Fixed at 1, so old serialized instances still load after fields are added; a renamed field
     * reads back as null.
     */
    private static final long serialVersionUID = 1L;

    private String brand;
    private String productId;
    private String name;
    private String glsCode;
    private String urlkey;
    private String imgUrl;
    private String siloEn;
    /**
     * event_id and eventCode are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    private String event_id;
    private String eventCode;
    private String parentProductId;
    /**
     * The order date is kept as raw text, so sorting or comparing by date needs parsing by the
     * caller.
     */
    private String orderDate;
    private String productOrderId;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getBrand() {
        return brand;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public String getSiloEn() {
        return siloEn;
    }

    public String getUrlkey() {
        return urlkey;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setSiloEn(String siloEn) {
        this.siloEn = siloEn;
    }

    public void setUrlkey(String urlkey) {
        this.urlkey = urlkey;
    }
}
