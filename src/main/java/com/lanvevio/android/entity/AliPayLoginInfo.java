/*
 * Holds the error status and the app id, key and partner read from an Alipay login response; a
 * null object leaves the strings null and errorNum 0.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class AliPayLoginInfo {
	public String errorInfo;
	public int errorNum;

	public String appId;
	public String key;
	public String partner;

	public AliPayLoginInfo(JSONObject jsonObj) {
		super();
		if (jsonObj != null) {
			errorInfo = jsonObj.optString("errorInfo");
			errorNum = jsonObj.optInt("errorNum");

			appId = jsonObj.optString("appId");
			key = jsonObj.optString("key");
			partner = jsonObj.optString("partner");
		}
	}

}
