/*
 * Holds a coupon-list response: the static factory copies errorInfo and errorNum as strings and
 * turns the lists array into CouponUseEntity objects.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListResult implements Serializable{
    private String errorInfo;
    private String errorNum;
    private List<CouponUseEntity> list;
    
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
    public String getErrorInfo() {
        return this.errorInfo;
    }
    
    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
    public String getErrorNum() {
        return this.errorNum;
    }
    
    public List<CouponUseEntity> getList(){
        return list;
    }
    public void setList(List<CouponUseEntity> list) {
        this.list = list;
    }
    
    /**
     * Returns null for a null json. Otherwise missing string keys give empty strings, and a
     * missing lists array gives an empty list rather than null.
     */
    public static CouponListResult getCouponListResultFromJsonObj(JSONObject json){
        CouponListResult couponList = null;
        if(json != null){
            couponList = new CouponListResult();
            couponList.setErrorInfo(json.optString("errorInfo"));
            couponList.setErrorNum(json.optString("errorNum"));
            
            JSONArray jsonArray = json.optJSONArray("lists");
            couponList.setList(CouponUseEntity.getCouponUseEntityListFromJsonArray(jsonArray));
        }
        
        return couponList;
    }
}
