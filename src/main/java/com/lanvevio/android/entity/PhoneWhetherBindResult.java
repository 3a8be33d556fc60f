/*
 * Holds the result of checking whether a phone number is already bound to a member: error number,
 * error text and a boolean flag, parsed from JSON by getPhoneWhetherBindResultFromJsonObj.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 手机号码检测结果(是否绑定会员)
 * 
 */
public class PhoneWhetherBindResult implements Serializable {

	private String errorInfo;
	private String errorNum;
	private boolean isBind;// 手机号码所属用是否已经绑定会员

	public PhoneWhetherBindResult() {
		super();
	}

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

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	public static PhoneWhetherBindResult getPhoneWhetherBindResultFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		PhoneWhetherBindResult result = new PhoneWhetherBindResult();
		result.setErrorInfo(jsonObj.optString("errorInfo"));
		result.setErrorNum(jsonObj.optString("errorNum"));
		// optBoolean gives false when "isBind" is missing, so an absent flag reads as not bound.
		result.setBind(jsonObj.optBoolean("isBind"));
		return result;
	}

}
