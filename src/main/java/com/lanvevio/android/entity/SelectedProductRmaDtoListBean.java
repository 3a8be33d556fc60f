/*
 * Represents the result for a chosen set of return items and is built from a JSONObject by one
 * static factory. That factory fans out to the other parsers: SalOrderBean and SalOrderSubPayBean
 * for nested objects, and ReasonBean and ProductRmaDtoBean for arrays. It also carries errorNum
 * and errorInfo strings and four amounts as doubles. Each key is read once and on its own, so the
 * order of the setter calls does not matter and a missing key affects only its own field.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class SelectedProductRmaDtoListBean extends BaseReturnOrderModel{
    
    private static final long serialVersionUID = 4371682809108735067L;
    private SalOrderBean salOrder;
    private String errorInfo;
    private String errorNum;
    private double feeAmt;
    private double productImportDuties;
    private double returnAmt;
    private double shouldPayAmt;
    private List<ReasonBean> reasonList;
    private List<ProductRmaDtoBean> productRmaDtos;
    private SalOrderSubPayBean salOrderSubPay;
    
    public static SelectedProductRmaDtoListBean getSelectedProductRmaDtoListBeanFromJsonObj(JSONObject jsonObj){
        if(jsonObj == null){
            return null;
        }
        SelectedProductRmaDtoListBean selectedProductRmaDtoListBean = new SelectedProductRmaDtoListBean();
        // optJSONObject returns null when "salOrder" is absent or not an object, and the
        // SalOrderBean factory then returns null, so getSalOrder can be null.
        selectedProductRmaDtoListBean.setSalOrder(SalOrderBean.getSalOrderBeanFromJsonObj(jsonObj.optJSONObject("salOrder")));
        selectedProductRmaDtoListBean.setErrorInfo(jsonObj.optString("errorInfo"));
        selectedProductRmaDtoListBean.setErrorNum(jsonObj.optString("errorNum"));
        // The amounts use optDouble, so a missing key gives NaN rather than 0. The return amount
        // is read from the camelCase key "returnAmt" while the others are snake_case, so
        // {"returnAmt":12.5} sets returnAmt to 12.5 and leaves feeAmt as NaN.
        selectedProductRmaDtoListBean.setFeeAmt(jsonObj.optDouble("fee_amt"));
        selectedProductRmaDtoListBean.setProductImportDuties(jsonObj.optDouble("product_import_duties"));
        selectedProductRmaDtoListBean.setReturnAmt(jsonObj.optDouble("returnAmt"));
        selectedProductRmaDtoListBean.setShouldPayAmt(jsonObj.optDouble("should_pay_amt"));
        // optJSONArray yields null when the key is absent or holds a non-array, and that null is
        // passed straight to the list parser.
        selectedProductRmaDtoListBean.setReasonList(ReasonBean.getReasonBeanListFromJsonArray(jsonObj.optJSONArray("reasonList")));
        selectedProductRmaDtoListBean.setProductRmaDtos(ProductRmaDtoBean.getProductRmaDtoBeanListFromJsonArray(jsonObj.optJSONArray("productRmaDtos")));
        selectedProductRmaDtoListBean.setSalOrderSubPay(SalOrderSubPayBean.getSalOrderSubPayBeanFromJsonObj(jsonObj.optJSONObject("salOrderSubPay")));
        return selectedProductRmaDtoListBean;
    }
    
    public String getErrorInfo() {
        return errorInfo;
    }
    public String getErrorNum() {
        return errorNum;
    }
    public double getFeeAmt() {
        return feeAmt;
    }
    public double getProductImportDuties() {
        return productImportDuties;
    }
    /**
     * List getters return the stored list itself, so changes a caller makes to it show up in this
     * bean.
     */
    public List<ProductRmaDtoBean> getProductRmaDtos() {
        return productRmaDtos;
    }
    public List<ReasonBean> getReasonList() {
        return reasonList;
    }
    public double getReturnAmt() {
        return returnAmt;
    }
    public SalOrderBean getSalOrder() {
        return salOrder;
    }
    public SalOrderSubPayBean getSalOrderSubPay() {
        return salOrderSubPay;
    }
    public double getShouldPayAmt() {
        return shouldPayAmt;
    }
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
    public void setFeeAmt(double feeAmt) {
        this.feeAmt = feeAmt;
    }
    public void setProductImportDuties(double productImportDuties) {
        this.productImportDuties = productImportDuties;
    }
    public void setProductRmaDtos(List<ProductRmaDtoBean> productRmaDtos) {
        this.productRmaDtos = productRmaDtos;
    }
    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }
    public void setReturnAmt(double returnAmt) {
        this.returnAmt = returnAmt;
    }
    public void setSalOrder(SalOrderBean salOrder) {
        this.salOrder = salOrder;
    }
    public void setSalOrderSubPay(SalOrderSubPayBean salOrderSubPay) {
        this.salOrderSubPay = salOrderSubPay;
    }
    public void setShouldPayAmt(double shouldPayAmt) {
        this.shouldPayAmt = shouldPayAmt;
    }

}
