/*
 * Holds one returned-goods line as sixteen string fields covering product, brand, event, coupon
 * and return details, exposed through plain getters and setters. Implementing Serializable lets a
 * whole instance be written out and read back in one piece. Nothing is computed or checked here:
 * amounts and counts such as the return quantity, price and subtotal are text, and no rule ties
 * the subtotal to price times quantity.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class ReturningGoodsReasonInfoBean implements Serializable{
    
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * edits; changing it makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5354751633857755391L;
    private String brand_id;
    private String brand_name;
    private String event_id;
    private String event_name;
    private String product_coupon_amt;
    
    private String refund_order_dtlid;
    
    private String return_glscode;
    private String return_mark;
    /**
     * Quantity, unit price and subtotal are separate strings; if the subtotal should equal
     * quantity times price, for example "2" and "15.00" giving "30.00", the caller must set it,
     * since no setter recomputes it.
     */
    private String return_num;
    private String return_price;
    private String return_product_id;
    private String return_product_name;
    private String return_reason;
    private String return_subtotal;
    
    private String rma_flag;   
    private String stock_type;

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public String getProduct_coupon_amt() {
		return product_coupon_amt;
	}

	public String getRefund_order_dtlid() {
		return refund_order_dtlid;
	}

	public String getReturn_glscode() {
		return return_glscode;
	}

	public String getReturn_mark() {
		return return_mark;
	}

	public String getReturn_num() {
		return return_num;
	}

	public String getReturn_price() {
		return return_price;
	}

	public String getReturn_product_id() {
		return return_product_id;
	}

	public String getReturn_product_name() {
		return return_product_name;
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public String getReturn_subtotal() {
		return return_subtotal;
	}

	public String getRma_flag() {
		return rma_flag;
	}

	public String getStock_type() {
		return stock_type;
	}

	/**
	 * Each setter stores the argument as-is, so null or malformed text is kept and later returned
	 * unchanged by the matching getter.
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public void setProduct_coupon_amt(String product_coupon_amt) {
		this.product_coupon_amt = product_coupon_amt;
	}

	public void setRefund_order_dtlid(String refund_order_dtlid) {
		this.refund_order_dtlid = refund_order_dtlid;
	}

	public void setReturn_glscode(String return_glscode) {
		this.return_glscode = return_glscode;
	}

	public void setReturn_mark(String return_mark) {
		this.return_mark = return_mark;
	}

	public void setReturn_num(String return_num) {
		this.return_num = return_num;
	}

	public void setReturn_price(String return_price) {
		this.return_price = return_price;
	}

	public void setReturn_product_id(String return_product_id) {
		this.return_product_id = return_product_id;
	}

	public void setReturn_product_name(String return_product_name) {
		this.return_product_name = return_product_name;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	public void setReturn_subtotal(String return_subtotal) {
		this.return_subtotal = return_subtotal;
	}

	public void setRma_flag(String rma_flag) {
		this.rma_flag = rma_flag;
	}

	public void setStock_type(String stock_type) {
		this.stock_type = stock_type;
	}   
}
