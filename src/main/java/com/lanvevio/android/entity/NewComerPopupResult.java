/*
 * Holds the response to a newcomer popup request, error fields plus one PopUpInfo, parsed by
 * getNewComerPopupResultJsonObj.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class NewComerPopupResult implements Serializable {
	private String errorInfo;
	private String errorNum;
	private PopUpInfo popup;

	public NewComerPopupResult() {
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

	public void setPopup(PopUpInfo popup) {
		this.popup = popup;
	}

	public PopUpInfo getPopup() {
		return this.popup;
	}

	public static NewComerPopupResult getNewComerPopupResultJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		NewComerPopupResult popupResult = new NewComerPopupResult();
		popupResult.setErrorInfo(jsonObj.optString("errorInfo"));
		popupResult.setErrorNum(jsonObj.optString("errorNum"));
		// When "popup" is absent or not an object, optJSONObject gives null and
		// PopUpInfo.getPopUpInfo returns null, so getPopup can be null even after a successful
		// parse.
		popupResult.setPopup(PopUpInfo.getPopUpInfo(jsonObj.optJSONObject("popup")));
		return popupResult;
	}
}
