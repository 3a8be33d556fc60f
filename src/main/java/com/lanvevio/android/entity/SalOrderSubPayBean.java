/*
 * Holds one payment record built from a JSONObject by its static factory, which reads four fixed
 * keys and returns null only when the object itself is null.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class SalOrderSubPayBean extends BaseReturnOrderModel{
    
    private static final long serialVersionUID = -7514100040631948284L;
    
    private String id;
    private double payAmt;
    private int payType;
    private int isUseBalance;
    
    public static SalOrderSubPayBean getSalOrderSubPayBeanFromJsonObj(JSONObject jsonObj){
        if(jsonObj == null){
            return null;
        }
        SalOrderSubPayBean salOrderSubPayBean = new SalOrderSubPayBean();
        salOrderSubPayBean.setId(jsonObj.optString("id"));
        // optDouble gives NaN, not 0, when "pay_amt" is absent or not numeric, and NaN makes every
        // comparison false; the two int fields fall back to 0 instead.
        salOrderSubPayBean.setPayAmt(jsonObj.optDouble("pay_amt"));
        salOrderSubPayBean.setPayType(jsonObj.optInt("pay_type"));
        salOrderSubPayBean.setIsUseBalance(jsonObj.optInt("is_use_balance"));
        return salOrderSubPayBean;
    }

    public String getId() {
        return id;
    }

    public int getIsUseBalance() {
        return isUseBalance;
    }

    public double getPayAmt() {
        return payAmt;
    }

    public int getPayType() {
        return payType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUseBalance(int isUseBalance) {
        this.isUseBalance = isUseBalance;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
