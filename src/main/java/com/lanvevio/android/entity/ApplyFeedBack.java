/*
 * Holds the server's answer to a return or refund application: refund amounts, the warehouse
 * address and contact the goods go back to, courier details, fees, uploaded images and the
 * couriers to choose from. getApplyFeedBackFromJsonObj fills every field from one JSONObject. Most
 * fields go through the setters, and the last four public fields are assigned directly.
 * getRefundKind turns the numeric refund type into a localized label, so it should run after
 * parsing and needs AppDelegate.app to be available for the string lookup.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;

import java.util.List;

import org.json.JSONObject;

public class ApplyFeedBack extends BaseObject {

    /**
     * Identifier of the return request, read from rma_id; it is an empty string when the key is
     * absent, because optString falls back to empty.
     */
    private String rmaId;

    /**
     * 退款金额
     */
    private String returnAmt;

    /**
     * 余额
     */
    private String balance;

    /**
     * 到我们仓库的地址
     */
    private String stockAddress;

    /**
     * 客户姓名
     */
    private String personName;

    /**
     * 客户电话
     */
    private String personPhone;

    /**
     * 邮政编码
     */
    private String postalCode;

    /**
     * 1 银行卡
     * 其他 原路退回
     */
    private int refundType;

    /**
     * 快递运单号
     */
    private String courierNo;

    /**
     * 快递公司代码
     */
    private String courierCompany;

    /**
     * 需付金额
     */
    private double shouldPayAmt;

    /**
     * 关税
     */
    private double taxAmount;

    /**
     * 退货手续费
     */
    private double feeAmt;

    /**
     * 是否已上传图片
     */
    private boolean isUploadImg;

    /**
     * 返回图片路径
     */
    private List<FeedBackImage> feedBackImages;

    /**
     * 快递公司列表
     */
    private List<Express> expressList;

    public String getRmaId() {
        return rmaId;
    }

    public void setRmaId(String rmaId) {
        this.rmaId = rmaId;
    }

    public String getReturnAmt() {
        return returnAmt;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStockAddress() {
        return stockAddress;
    }

    public void setStockAddress(String stockAddress) {
        this.stockAddress = stockAddress;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPhone() {
        return personPhone;
    }

    public void setPersonPhone(String personPhone) {
        this.personPhone = personPhone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public double getShouldPayAmt() {
        return shouldPayAmt;
    }

    public void setShouldPayAmt(double shouldPayAmt) {
        this.shouldPayAmt = shouldPayAmt;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(double feeAmt) {
        this.feeAmt = feeAmt;
    }

    public boolean isUploadImg() {
        return isUploadImg;
    }

    public void setUploadImg(boolean isUploadImg) {
        this.isUploadImg = isUploadImg;
    }

    public List<FeedBackImage> getFeedBackImages() {
        return feedBackImages;
    }

    public void setFeedBackImages(List<FeedBackImage> feedBackImages) {
        this.feedBackImages = feedBackImages;
    }

    public List<Express> getExpressList() {
        return expressList;
    }

    public void setExpressList(List<Express> expressList) {
        this.expressList = expressList;
    }

    /**
     * The parser sets these four directly, without setters: returnStatus and showCancelBtn become
     * 0 and apply_date becomes empty text when their keys are missing.
     */
    public String apply_date;
    public int returnStatus;
    public String returnStatusStr;
    public int showCancelBtn;

    /**
     * Returns null for null input. Otherwise every key is optional, so a missing key leaves the
     * opt* default in its field instead of throwing.
     */
    public static ApplyFeedBack getApplyFeedBackFromJsonObj(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ApplyFeedBack applyFeedBack = new ApplyFeedBack();
        applyFeedBack.setRmaId(jsonObject.optString("rma_id"));
        applyFeedBack.setReturnAmt(jsonObject.optString("return_amt"));
        applyFeedBack.setBalance(jsonObject.optString("balance"));
        applyFeedBack.setStockAddress(jsonObject.optString("stock_address"));
        applyFeedBack.setPersonName(jsonObject.optString("person_name"));
        applyFeedBack.setPersonPhone(jsonObject.optString("person_phone"));
        applyFeedBack.setPostalCode(jsonObject.optString("postalcode"));
        // optInt gives 0 when refund_type is absent, and getRefundKind then reports the
        // original-route label rather than the bank-card one.
        applyFeedBack.setRefundType(jsonObject.optInt("refund_type"));
        applyFeedBack.setCourierNo(jsonObject.optString("courier_no"));
        applyFeedBack.setCourierCompany(jsonObject.optString("courier_company"));
        // optDouble yields NaN, not 0, when an amount key is absent, so shouldPayAmt, taxAmount
        // and feeAmt can hold NaN after parsing.
        applyFeedBack.setShouldPayAmt(jsonObject.optDouble("should_pay_amt"));
        applyFeedBack.setTaxAmount(jsonObject.optDouble("tax_amount"));
        applyFeedBack.setFeeAmt(jsonObject.optDouble("fee_amt"));
        // Only an exact 1 counts as uploaded; 0, a missing key or any other number such as 2 all
        // give false.
        applyFeedBack.setUploadImg(jsonObject.optInt("is_upload_img", 0) == 1);
        // Images come from return_img_path; optJSONArray hands null to the list parser when that
        // key is missing or is not an array.
        applyFeedBack.setFeedBackImages(FeedBackImage.getFeedBackImageListFromJsonArray(jsonObject.optJSONArray(
                "return_img_path")));
        // Couriers come from the expressList key and are passed to their list parser the same way
        // as the images.
        applyFeedBack.setExpressList(Express.getExpressListFromJsonArray(jsonObject.optJSONArray("expressList")));
        applyFeedBack.apply_date = jsonObject.optString("apply_date");
        applyFeedBack.returnStatus = jsonObject.optInt("return_status");
        applyFeedBack.returnStatusStr = jsonObject.optString("return_status_str");
        applyFeedBack.showCancelBtn = jsonObject.optInt("show_cancel_btn");

        return applyFeedBack;
    }

    /**
     * Picks the string resource by refundType: 1 gives the bank-card label, and every other value,
     * including the default 0, gives the original-route label.
     */
    public String getRefundKind() {
        if (refundType == 1) {//银行卡
            return AppDelegate.app.getString(
                    R.string.submit_information_refund_kind_bank);
        } else {
            return AppDelegate.app.getString(
                    R.string.submit_information_refund_kind_original);
        }
    }
}
