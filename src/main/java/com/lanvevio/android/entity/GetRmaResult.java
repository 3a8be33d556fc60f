/*
 * Holds the reply to an Rma query: the error code and message, fee, import duty, return and
 * payable amounts, the order, its product lines, the offered reasons and the apply feedback. The
 * static factory getGetRmaResultFromJsonObj fills every field from one JSONObject. It hands the
 * nested objects and arrays to the parsers of RmaOrder, ProductRmaDtoBean, ReasonBean and
 * RMAApplyFeedbackBean.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class GetRmaResult extends BaseReturnOrderModel {
    private static final long serialVersionUID = 4371682809108735067L;

    private String errorInfo;
    private String errorNum;
    /**
     * Money amounts are doubles read with optDouble, so a key missing from the reply leaves NaN
     * here, not 0.
     */
    private double feeAmt;

    private RmaOrder order;
    private List<ProductRmaDtoBean> productRmaDtos;

    private double productImportDuties;
    private List<ReasonBean> reasonList;
    private double returnAmt;
    private double shouldPayAmt;
    private RMAApplyFeedbackBean applyFeedback;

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

    public double getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(double feeAmt) {
        this.feeAmt = feeAmt;
    }

    public RmaOrder getOrder() {
        return order;
    }

    public void setOrder(RmaOrder order) {
        this.order = order;
    }

    public List<ProductRmaDtoBean> getProductRmaDtos() {
        return productRmaDtos;
    }

    public void setProductRmaDtos(List<ProductRmaDtoBean> productRmaDtos) {
        this.productRmaDtos = productRmaDtos;
    }

    public double getProductImportDuties() {
        return productImportDuties;
    }

    public void setProductImportDuties(double productImportDuties) {
        this.productImportDuties = productImportDuties;
    }

    public List<ReasonBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }

    public double getReturnAmt() {
        return returnAmt;
    }

    public void setReturnAmt(double returnAmt) {
        this.returnAmt = returnAmt;
    }

    public double getShouldPayAmt() {
        return shouldPayAmt;
    }

    public void setShouldPayAmt(double shouldPayAmt) {
        this.shouldPayAmt = shouldPayAmt;
    }

    public RMAApplyFeedbackBean getApplyFeedback() {
        return applyFeedback;
    }

    public void setApplyFeedback(RMAApplyFeedbackBean applyFeedback) {
        this.applyFeedback = applyFeedback;
    }

    /**
     * Returns null only when jsonObj is null. Otherwise it returns a new result in which missing
     * string keys become empty strings and missing numeric keys become NaN.
     */
    public static GetRmaResult getGetRmaResultFromJsonObj(JSONObject jsonObj) {
        GetRmaResult getRmaResult = null;
        if (null != jsonObj) {
            getRmaResult = new GetRmaResult();
            getRmaResult.setErrorInfo(jsonObj.optString("errorInfo"));
            getRmaResult.setErrorNum(jsonObj.optString("errorNum"));
            // Key styles differ: fee_amt, product_import_duties and should_pay_amt are snake_case,
            // while returnAmt is camelCase. A key spelled differently in the reply yields NaN with
            // no error.
            getRmaResult.setFeeAmt(jsonObj.optDouble("fee_amt"));
            getRmaResult.setOrder(RmaOrder.getRmaOrderFromJsonObj(jsonObj.optJSONObject("order")));
            getRmaResult.setProductRmaDtos(ProductRmaDtoBean.getProductRmaDtoBeanListFromJsonArray(jsonObj.optJSONArray("productRmaDtos")));
            getRmaResult.setProductImportDuties(jsonObj.optDouble("product_import_duties"));
            getRmaResult.setReasonList(ReasonBean.getReasonBeanListFromJsonArray(jsonObj.optJSONArray("reasonList")));
            getRmaResult.setReturnAmt(jsonObj.optDouble("returnAmt"));
            getRmaResult.setShouldPayAmt(jsonObj.optDouble("should_pay_amt"));
            // Assigned to the field directly rather than through setApplyFeedback, with the same
            // effect; the parsing is done by the Kotlin companion of RMAApplyFeedbackBean.
            getRmaResult.applyFeedback = RMAApplyFeedbackBean.Companion.getRMAApplyFeedBackBeanFromJsonObject(jsonObj.optJSONObject("applyFeedback"));
        }
        return getRmaResult;
    }
}
