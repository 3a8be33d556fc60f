/*
 * Holds the SMS login response: getSmsLoginResultFromJsonObj reads the error fields, the lock
 * info, the newAccount flag and a nested user object from a JSONObject. It writes them straight
 * into the fields, bypassing the setters.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Package: com.lanvevio.android.entity
 * @Description: 短信登录信息
 */

public class SmsLoginResult implements Serializable {
	
	/**
	 * 错误描述信息
	 */
	private String errorInfo;
	/**
	 * 错误编码
	 */
	private String errorNum;
	/**
	 * 锁定信息 
	 */
	private String lockInfo;
	/**
	 * 是否新建用户(true:是，false:否)
	 */
	private boolean newAccount;
	/**
	 * User
	 */
	private User user;
	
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

	public void setLockInfo(String lockInfo) {
		this.lockInfo = lockInfo;
	}
	
	public String getLockInfo() {
		return lockInfo;
	}
	
	public boolean isNewAccount() {
		return newAccount;
	}
	
	public void setNewAccount(boolean newAccount) {
		this.newAccount = newAccount;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public User getUser() {
		return user;
	}

	/**
	 * 获取实例
	 * @param json
	 * @return
	 */
	public static SmsLoginResult getSmsLoginResultFromJsonObj(JSONObject json) {
		// A null json returns null, so callers must check before reading errorNum; string keys
		// missing from a present object become empty strings.
		SmsLoginResult smsLoginResult = null;
		if (json == null) {
			smsLoginResult = null;
		} else {
			smsLoginResult = new SmsLoginResult();
			smsLoginResult.errorInfo = json.optString("errorInfo");
			smsLoginResult.errorNum = json.optString("errorNum");
			smsLoginResult.lockInfo = json.optString("lockInfo");
			// optBoolean gives false when newAccount is missing, so a missing flag reads as an
			// existing account.
			smsLoginResult.newAccount = json.optBoolean("newAccount");
			// optJSONObject passes null to User.getUserFromJsonObj when user is absent or not an
			// object.
			smsLoginResult.user = User.getUserFromJsonObj(json.optJSONObject("user"));
		}
		return smsLoginResult;
	}
}
