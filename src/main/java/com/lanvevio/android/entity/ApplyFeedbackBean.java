/*
 * Holds refund and return figures, contact and courier details, an RMA id and a list of Express
 * entries, and builds them from a JSON object. getApplyFeedbackBeanFromJsonObj maps each
 * snake_case key to a field through the matching setter; the other methods are plain getters and
 * setters. The class is Serializable, so a whole instance can be written and read back as one
 * object.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ApplyFeedbackBean implements Serializable {

	/**
	 * Kept fixed; changing it makes instances written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4891847504503062172L;

	/**
	 * 退货类型
	 */
    private String refundType;
    
    /**
     * 运费
     */
    private double feeAmt;
    
    /**
     * 税
     */
    private double taxAmount;
    
    /**
     * 退款金额
     */
    private double shouldPayAmt;
    
    /**
     * 退货金额
     */
    private String returnAmt;
    
	/**
	 * 存储地址
	 */
	private String stockAddress;
	
	/**
     * 联系人
     */
    private String personName;
    
    /**
     * 电话
     */
    private String personPhone;
    
    /**
     * 邮政编码
     */
    private String postalcode;
    
    /**
     * 物流
     */
    private String courierCompany;
    
    /**
     * 物流单号
     */
    private String courierNo;
    
    /**
     * rma单号
     */
    private String rmaId;
    
    /**
     * Filled from the "expressList" array during JSON parsing, or by setExpressList; null until
     * one of them runs.
     */
    private List<Express> expressList;
    

    /**
     * A null JSON object yields null rather than an empty bean. Otherwise every field is set:
     * optString gives "" for a missing key, and optDouble gives NaN.
     */
    public static ApplyFeedbackBean getApplyFeedbackBeanFromJsonObj(JSONObject jsonObject){
    	ApplyFeedbackBean bean = null;
    	if (jsonObject != null){
    		bean = new ApplyFeedbackBean();
    		bean.setCourierCompany(jsonObject.optString("courier_company"));
    		bean.setCourierNo(jsonObject.optString("courier_no"));
    		// expressList is whatever Express builds from the array, which is empty when the
    		// key is missing.
    		bean.setExpressList(Express.getExpressListFromJsonArray(jsonObject.optJSONArray("expressList")));
    		// The three double fields (fee, refund amount and tax) become NaN, not 0, when their
    		// key is missing or not numeric. Every comparison with NaN is false, so a check such
    		// as feeAmt > 0 fails for a missing value.
    		bean.setFeeAmt(jsonObject.optDouble("fee_amt"));
    		bean.setPersonName(jsonObject.optString("person_name"));
    		bean.setPersonPhone(jsonObject.optString("person_phone"));
    		bean.setPostalcode(jsonObject.optString("postalcode"));
    		bean.setRefundType(jsonObject.optString("refund_type"));
    		// return_amt is read as a string, unlike the other amounts; a numeric JSON value such
    		// as 12.5 becomes the text "12.5".
    		bean.setReturnAmt(jsonObject.optString("return_amt"));
    		bean.setRmaId(jsonObject.optString("rma_id"));
    		bean.setShouldPayAmt(jsonObject.optDouble("should_pay_amt"));
    		bean.setStockAddress(jsonObject.optString("stock_address"));
    		bean.setTaxAmount(jsonObject.optDouble("tax_amount"));
    	}
    	// Null only when the input was null.
    	return bean;
    }


    public String getCourierCompany() {
        return courierCompany;
    }

    public String getCourierNo() {
        return courierNo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<Express> getExpressList() {
        return expressList;
    }

    /**
     * May be NaN when the JSON omitted fee_amt; see the parser.
     */
    public double getFeeAmt() {
        return feeAmt;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getReturnAmt() {
        return returnAmt;
    }

    public String getRmaId() {
        return rmaId;
    }

    public double getShouldPayAmt() {
        return shouldPayAmt;
    }

    public String getStockAddress() {
        return stockAddress;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public void setExpressList(List<Express> expressList) {
        this.expressList = expressList;
    }

    public void setFeeAmt(double feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public void setRmaId(String rmaId) {
        this.rmaId = rmaId;
    }

    public void setShouldPayAmt(double shouldPayAmt) {
        this.shouldPayAmt = shouldPayAmt;
    }

    public void setStockAddress(String stockAddress) {
        this.stockAddress = stockAddress;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }


}
