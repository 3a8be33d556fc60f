/*
 * Holds the sign-in entry tips response: whether the sign-in icon is shown, whether today is
 * already signed, the tip text, and the error code and message. All of these are filled once by
 * the JSONObject constructor and exposed through plain getters and setters.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 签到信息的JSON对象实体类
 *
 */

public class SignInTipsInfo extends BaseObject{
	
	/**
	 * 错误描述信息
	 */
	private String  errorInfo;		
	/**
	 * 错误编码 
	 */
	private String  errorNum;		
	/**
	 * 是否显示‘签到赢好礼’图标(1：显示，0：不显示)
	 */
	private String  isHaveSignIn;
	/**
	 * 当天是否签到过(0-没有签到，1-签到过)
	 */
	private String  signInStatus;		
	/**
	 * 签到提示语
	 */
	private String signInTips ;		
	
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public String getErrorNum() {
		return errorNum;
	}

	public void setIsHaveSignIn(String isHaveSignIn) {
		this.isHaveSignIn = isHaveSignIn;
	}
	public String getIsHaveSignIn() {
		return isHaveSignIn;
	}

	public void setSignInStatus(String signInStatus) {
		this.signInStatus = signInStatus;
	}
	public String getSignInStatus() {
		return signInStatus;
	}

	public void setSignInTips(String signInTips) {
		this.signInTips = signInTips;
	}
	public String getSignInTips() {
		return signInTips;
	}

	/**
	 * A null obj leaves every field null; otherwise a missing key becomes an empty String, so
	 * callers comparing against "1" treat both cases alike.
	 */
	public SignInTipsInfo(JSONObject obj){
		if(obj != null){
			
			errorInfo = obj.optString("errorInfo");
			errorNum = obj.optString("errorNum");
			isHaveSignIn = obj.optString("isHaveSignIn");
			signInStatus = obj.optString("signInStatus");
			signInTips = obj.optString("signInTips");
		}
	}
}
