/*
 * Holds the result of an Alipay payment info request: error fields, a secret key, a second key
 * exposed only as the public field secretKeyNew, and nested trade details. Instances come from the
 * static factory, which reads each string with optString.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付宝的info信息
 * 
 */
public class AlipayInfoResultBean implements Serializable {
	private String errorInfo;
	/**
	 * Kept as a String, so callers compare it as text rather than as a number, unlike the int
	 * errorNum of the other beans.
	 */
	private String errorNum;
	private String secretKey;
	public String secretKeyNew;
	private TradeInfoBean tradeInfo;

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

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setTradeInfo(TradeInfoBean tradeInfo) {
		this.tradeInfo = tradeInfo;
	}

	public TradeInfoBean getTradeInfo() {
		return tradeInfo;
	}

	public static AlipayInfoResultBean getAlipayInfoResultBeanFromJsonObj(JSONObject mJsonObj) {
		if (mJsonObj == null) {
			return null;
		} else {
			AlipayInfoResultBean mAlipayInfoResultBean = new AlipayInfoResultBean();
			mAlipayInfoResultBean.errorInfo = mJsonObj.optString("errorInfo");
			mAlipayInfoResultBean.errorNum = mJsonObj.optString("errorNum");
			mAlipayInfoResultBean.secretKey = mJsonObj.optString("secretKey");
			mAlipayInfoResultBean.secretKeyNew = mJsonObj.optString("secretKeyNew");
			// The nested "tradeInfo" object, or null when it is absent, is passed to
			// TradeInfoBean's own factory.
			mAlipayInfoResultBean.tradeInfo = TradeInfoBean.getTradeInfoBeanFromJsonObj(mJsonObj.optJSONObject("tradeInfo"));
			return mAlipayInfoResultBean;
		}
	}
}
