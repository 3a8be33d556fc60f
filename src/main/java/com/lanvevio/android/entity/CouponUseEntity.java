/*
 * Holds one user coupon read from JSON: string fields are copied by key, and a derived sortFlag
 * groups coupons by whether they meet their use conditions and are checked. There are two parse
 * paths, the JSON constructor and getCouponUseEntityFromJsonObj, and both set the same fields and
 * the same sortFlag. The list factory applies the second path to each array element. isSuccess,
 * isClick and showDisableRemind are not read from JSON and start false or zero.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 描述：优惠券
*/
public class CouponUseEntity implements Serializable{
    private static final long serialVersionUID = 1L;

    public static final int TYPE_NEW = 1;
    public static final int TYPE_MOST_EXPIRED = 2;
    public static final int TYPE_NORMAL = 3;
    public static final int TYPE_USED = 4;
    public static final int TYPE_EXPIRED = 5;
    public static final int TYPE_USEFUL_SOON = 6;

    public static final int REQUEST_TYPE_UNUSED = 1;
    public static final int REQUEST_TYPE_USED = 4;

    /**优惠券 分类排序类型*/
    public static final int SORT_ENABLE_UNCHECKED = 2;  //可用且未勾选
    public static final int SORT_ENABLE_CHECKED = 3;    //可用且已勾选
    public static final int SORT_DISENABLE = 0;         //不满足使用条件
    /**
     * The parse paths set sortFlag only to SORT_DISENABLE, SORT_ENABLE_UNCHECKED or
     * SORT_ENABLE_CHECKED; this value and SORT_EMPTY appear only through direct assignment to the
     * public field.
     */
    public static final int SORT_DISENABLE_ALL = 1;
    public static final int SORT_EMPTY = 4;

    public static final String COUPON_BAN_ID = "null";
    		
    /**优惠券 号*/
    private String couponCode;
    /**优惠券 简要描述名称*/
    private String mainBody;
    /**优惠券 额度*/
    private String value;
    /**优惠券 描述*/
    private String description;
    /**优惠券 获得日期*/
    private String getCouponDate;
    /**优惠券 到期日期*/
    private String validDate;
    /**优惠券 状态*/
    private String status;
    /**优惠券 使用范围*/
    private String rangeDesc;
    /**优惠券 使用条件*/
    private String xCondition;
    /**优惠券 标签*/
    private String label;
    /**优惠券 链接*/
    private String url;
    /**优惠券 状态值*/
    private int couponStatus;
    /**优惠券 开始时间*/
    private String startDate;
    /**优惠券 是否被勾选*/
    public int is_Checked;
    /**优惠券 是否满足使用条件*/
    public int satisfy;
    /**优惠券 排序分类*/
    public int sortFlag;
    /**优惠券 最大面值*/
    public String maxValue;
    
    private boolean isSuccess;
    
    /**点击状态*/
    public int isClick;

    /**用于显示提示禁用*/
    public boolean showDisableRemind;

    /**
     * Missing string keys give empty strings and missing ints zero. A null json leaves every field
     * null or zero, so sortFlag stays 0, which equals SORT_DISENABLE.
     */
    public CouponUseEntity(JSONObject json){
        if(json != null){
            couponCode = json.optString("couponCode");
            mainBody = json.optString("mainBody");
            value = json.optString("value");
            description = json.optString("description");
            getCouponDate = json.optString("getCouponDate");
            validDate = json.optString("validDate");
            status = json.optString("status");
            rangeDesc = json.optString("rangeDesc");
            xCondition = json.optString("xCondition");
            label = json.optString("label");
            url = json.optString("url");
            couponStatus = json.optInt("couponStatus");
            startDate = json.optString("startDate");
            is_Checked = json.optInt("is_Checked");
            satisfy = json.optInt("satisfy");
            maxValue = json.optString("maxValue");

            // satisfy 1 with is_Checked 1 gives SORT_ENABLE_CHECKED (3). satisfy 1 with any other
            // is_Checked gives SORT_ENABLE_UNCHECKED (2). Any other satisfy, such as 0 or a
            // missing key, gives SORT_DISENABLE (0). sortFlag is computed once, so later changes
            // to the public satisfy or is_Checked fields do not update it.
            if (satisfy == 1){
                if(is_Checked == 1) {
                    sortFlag = SORT_ENABLE_CHECKED;
                } else {
                    sortFlag = SORT_ENABLE_UNCHECKED;
                }
            } else {
                sortFlag = SORT_DISENABLE;
            }
        }
    }

    /**
     * Leaves every field at its default; the static factory builds on this and fills the fields
     * through setters.
     */
    public CouponUseEntity(){
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    
    public String getRangeDesc() {
        return rangeDesc;
    }
    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }
    
    public String getxCondition() {
        return xCondition;
    }
    public void setxCondition(String xCondition) {
        this.xCondition = xCondition;
    }
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public int getCouponStatus() {
        return couponStatus;
    }
    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }
    
    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    
    public String getCouponCode() {
        return couponCode;
    }
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
    public String getMainBody() {
        return mainBody;
    }
    public void setMainBody(String mainBody) {
        this.mainBody = mainBody;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getGetCouponDate() {
        return getCouponDate;
    }
    public void setGetCouponDate(String getCouponDate) {
        this.getCouponDate = getCouponDate;
    }
    public String getValidDate() {
        return validDate;
    }
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    

    public boolean isSuccess() {
        return isSuccess;
    }
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
    
    public String getMaxValue() {
        return maxValue;
    }
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }
    
    /**
     * Gives the same field values as the JSON constructor, but through setters, and returns null
     * instead of an empty object for a null json. A field added to one path must be added to the
     * other for both to stay equal.
     */
    public static CouponUseEntity getCouponUseEntityFromJsonObj(JSONObject json){
        CouponUseEntity couponUseEntity = null;
        if(json != null){
            couponUseEntity = new CouponUseEntity();
            couponUseEntity.setCouponCode(json.optString("couponCode"));
            couponUseEntity.setMainBody(json.optString("mainBody"));
            couponUseEntity.setValue(json.optString("value"));
            couponUseEntity.setDescription(json.optString("description"));
            couponUseEntity.setGetCouponDate(json.optString("getCouponDate"));
            couponUseEntity.setValidDate(json.optString("validDate"));
            couponUseEntity.setStatus(json.optString("status"));
            couponUseEntity.setRangeDesc(json.optString("rangeDesc"));
            couponUseEntity.setxCondition(json.optString("xCondition"));
            couponUseEntity.setLabel(json.optString("label"));
            couponUseEntity.setUrl(json.optString("url"));
            couponUseEntity.setCouponStatus(json.optInt("couponStatus"));
            couponUseEntity.setStartDate(json.optString("startDate"));
            couponUseEntity.is_Checked = json.optInt("is_Checked");
            couponUseEntity.satisfy = json.optInt("satisfy");
            couponUseEntity.setMaxValue(json.optString("maxValue"));//最大面值

            //按接口返回的 satisfy 和 is_Checked 初始化排序分类
            if (couponUseEntity.satisfy == 1){
                if(couponUseEntity.is_Checked == 1) {
                    couponUseEntity.sortFlag = SORT_ENABLE_CHECKED;
                } else {
                    couponUseEntity.sortFlag = SORT_ENABLE_UNCHECKED;
                }
            } else {
                couponUseEntity.sortFlag = SORT_DISENABLE;
            }
        }
        
        return couponUseEntity;
    }
    
    /**
     * Returns a non-null list with one entry per array element, or an empty list for a null array.
     * An element that is not an object becomes a null entry, because optJSONObject gives null and
     * the factory returns null for it.
     */
    public static List<CouponUseEntity> getCouponUseEntityListFromJsonArray(JSONArray jsonArray){
        List<CouponUseEntity> couponUseEntityList = new ArrayList<CouponUseEntity>();
        if(jsonArray != null){
            for(int i = 0; i < jsonArray.length(); i++){
                couponUseEntityList.add(getCouponUseEntityFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        
        return couponUseEntityList;
    }

}
