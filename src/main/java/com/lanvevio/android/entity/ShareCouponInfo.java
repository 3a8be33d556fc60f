/*
 * Describes a coupon offered through sharing, built from one of two JSON shapes chosen by
 * constructor overload. getListFromJson turns a JSON array into a list using the short-key shape.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareCouponInfo extends BaseObject {
	private String couponDes;  //优惠券描述
	private String couponType; //优惠券类型
	private String errorInfo;   
	private int errorNum;
	private int flagKey;
	/**
	 * This field is public and only the two-argument constructor fills it; the one-argument
	 * constructor leaves it null.
	 */
	public String couponPrice;
	
	public void setCouponDes(String couponDes){
		this.couponDes=couponDes;
	}
	public String getCouponDes(){
		return couponDes;
	}
	public void setCouponType(String couponType){
		this.couponType=couponType;
	}
	public String getCouponType(){
		return couponType;
	}
	
	public void setErrorInfo(String errorInfo){
		this.errorInfo=errorInfo;
	}
	public String getErrorInfo(){
		return errorInfo;
	}
	public void setErrorNum(int errorNum){
		this.errorNum=errorNum;
	}
	public int getErrorNum(){
		return errorNum;
	}
	public void setFlagKey(int flagKey){
		this.flagKey=flagKey;
	}
	public int getFlagKey(){
		return flagKey;
	}
	public ShareCouponInfo(JSONObject jsonObj)
	{
		if(jsonObj!=null){
			this.couponDes=jsonObj.optString("couponDes");
			this.couponType=jsonObj.optString("couponType");
			this.errorInfo=jsonObj.optString("errorInfo");
			this.errorNum=jsonObj.optInt("errorNum");
			this.flagKey = jsonObj.optInt("flagKey");
		}
	}
	/**
	 * The int argument is never read and only selects this overload. It maps "des", "type" and
	 * "name", and leaves the error fields and flagKey at zero or null.
	 */
	public ShareCouponInfo(JSONObject jsonObj,int i)
	{
		if(jsonObj!=null){
			this.couponDes=jsonObj.optString("des");
			this.couponType=jsonObj.optString("type");
			this.couponPrice = jsonObj.optString("name");
			
		}
	}

	/**
	 * jsonArray must not be null, because length() is called on it directly. A non-object element
	 * gives a null JSONObject, which the constructor turns into an instance with every field
	 * unset.
	 */
	public static List<ShareCouponInfo> getListFromJson(JSONArray jsonArray){
		List<ShareCouponInfo>  list = new ArrayList<ShareCouponInfo>();
		for(int i=0 ; i<jsonArray.length() ;i++){
			list.add(new ShareCouponInfo(jsonArray.optJSONObject(i),0));
		}
		return list;
	}

}
