/*
 * Represents an order record and builds itself from a JSONObject through its static factory. The
 * factory fills each field from a fixed key and hands the nested "salRma" object to SalRmaBean's
 * own factory. Missing keys never throw: strings become empty, the pay type becomes 0 and the
 * nested bean becomes null.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class SalOrderBean extends BaseReturnOrderModel{
    
    private static final long serialVersionUID = 9220541764570785574L;
    
    private String id;
    private String orderCode;
    private int payType;
    private String source;
    private SalRmaBean salRma;
    private String starttime;
    private String email;
    
    /**
     * Returns null for null input, otherwise always a new bean; for {"order_code":"A1"} it yields
     * orderCode "A1", id "", payType 0 and salRma null.
     */
    public static SalOrderBean getSalOrderBeanFromJsonObj(JSONObject jsonObj){
        if(jsonObj == null){
            return null;
        }
        SalOrderBean salOrderBean = new SalOrderBean();
        salOrderBean.setId(jsonObj.optString("id"));
        salOrderBean.setOrderCode(jsonObj.optString("order_code"));
        salOrderBean.setPayType(jsonObj.optInt("pay_type"));
        salOrderBean.setSource(jsonObj.optString("source"));
        salOrderBean.setSalRma(SalRmaBean.getSalRmaBeanFromJsonObj(jsonObj.optJSONObject("salRma")));
        salOrderBean.setStartTime(jsonObj.optString("starttime"));
        salOrderBean.setEmail(jsonObj.optString("email"));
        return salOrderBean;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getPayType() {
        return payType;
    }

    public SalRmaBean getSalRma() {
        return salRma;
    }

    public String getSource() {
        return source;
    }
    
    /**
     * The accessor pair is spelled StartTime while the field and the JSON key are "starttime".
     */
    public String getStartTime(){
        return starttime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setSalRma(SalRmaBean salRma) {
        this.salRma = salRma;
    }

    public void setSource(String source) {
        this.source = source;
    }
    
    public void setStartTime(String starttime){
        this.starttime =starttime;
    }
}
