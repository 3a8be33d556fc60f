/*
 * Collects refund details for a return: item count, per-item amounts, the refund type, and bank
 * card fields for account, holder, card type and location. The bank location is kept twice, as
 * display names and as province and city IDs. setAddressBean keeps the IDs in step with the chosen
 * AddressBean. verifyBankCardInfo decides whether the card data is complete by checking the
 * account number, bank name, holder and the two IDs.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

/**
 * 退款信息
 */
public class ReturnAccountInfo extends BaseReturnOrderModel implements Cloneable {

    private static final long serialVersionUID = 8216263907537079785L;

    /**
     * 退货数量
     **/
    private int returnCount = 1;

    /**
     * 单个商品退款信息
     **/
    private double singleReturnAmt;
    /**
     * Per-item amounts held as plain doubles. Nothing in this class derives them; each stays 0.0
     * until its setter is called.
     */
    private double singleShouldPayAmt;
    private double singleTaxAmt;
    private double singleFeeAmt;

    /**
     * 保存退款类型的枚举
     */
    private ReturningMoneyType returningMoneyType = ReturningMoneyType.TYPE_ORIGINAL;

    /**
     * 银行卡相关
     */
    private String bankName; // 退款银行名称
    private String accountNo; // 退款账号
    private String accountPerson; // 开户人姓名
    /**
     * Defaults to CREDIT_CARD. verifyBankCardInfo does not look at it, so the card type never
     * makes the data count as incomplete.
     */
    private BankCardType bankCardType = BankCardType.CREDIT_CARD;
    private String bankProvince; // 省
    private String bankCity; // 市
    /**
     * Empty means no location has been chosen, and that alone makes verifyBankCardInfo return
     * false.
     */
    private String bankProvinceId = "";//省ID 默认为空字符串
    private String bankCityId = "";//市ID 默认为空字符串
    /**
     * Setting this through setAddressBean also rewrites bankProvinceId and bankCityId. The
     * bankProvince and bankCity names are left as they were.
     */
    private AddressBean addressBean;//银行卡所在地 选中的省份城市实体类

    public int getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(int returnCount) {
        this.returnCount = returnCount;
    }

    public double getSingleReturnAmt() {
        return singleReturnAmt;
    }

    public void setSingleReturnAmt(double singleReturnAmt) {
        this.singleReturnAmt = singleReturnAmt;
    }

    public double getSingleShouldPayAmt() {
        return singleShouldPayAmt;
    }

    public void setSingleShouldPayAmt(double singleShouldPayAmt) {
        this.singleShouldPayAmt = singleShouldPayAmt;
    }

    public double getSingleTaxAmt() {
        return singleTaxAmt;
    }

    public void setSingleTaxAmt(double singleTaxAmt) {
        this.singleTaxAmt = singleTaxAmt;
    }

    public double getSingleFeeAmt() {
        return singleFeeAmt;
    }

    public void setSingleFeeAmt(double singleFeeAmt) {
        this.singleFeeAmt = singleFeeAmt;
    }

    public ReturningMoneyType getReturningMoneyType() {
        return returningMoneyType;
    }

    public void setReturningMoneyType(ReturningMoneyType returningMoneyType) {
        this.returningMoneyType = returningMoneyType;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(BankCardType bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountPerson() {
        return accountPerson;
    }

    public void setAccountPerson(String accountPerson) {
        this.accountPerson = accountPerson;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public String getBankProvinceId() {
        return bankProvinceId;
    }

    public void setBankProvinceId(String bankProvinceId) {
        this.bankProvinceId = bankProvinceId;
    }

    public String getBankCityId() {
        return bankCityId;
    }

    public void setBankCityId(String bankCityId) {
        this.bankCityId = bankCityId;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    /**
     * Copies regionId into bankProvinceId and cityId into bankCityId, or clears both to "" for
     * null. The IDs then match the bean passed here until setBankProvinceId or setBankCityId is
     * called directly.
     */
    public void setAddressBean(AddressBean addressBean) {
        if(addressBean==null){
            bankProvinceId="";
            bankCityId="";
        }else{
            // If the bean returns null for either ID, that field becomes null, which
            // TextUtils.isEmpty also counts as empty.
            bankProvinceId = addressBean.getRegionId();
            bankCityId = addressBean.getCityId();
        }
        this.addressBean = addressBean;
    }

    /**
     *  判断银行卡信息是否未输完，未填完则返回false
     */
    public boolean verifyBankCardInfo() {
        // TextUtils.isEmpty is true for both null and "", so all five fields must hold text. For
        // example, a fully filled card with bankCityId "" returns false. Location counts only
        // through the IDs, not through the bankProvince or bankCity names.
        return !TextUtils.isEmpty(accountNo) &&
                !TextUtils.isEmpty(bankName) &&
                !TextUtils.isEmpty(accountPerson) &&
                !TextUtils.isEmpty(bankProvinceId) &&
                !TextUtils.isEmpty(bankCityId);
    }
}
