/*
 * Parses a response that carries an error code, error text and a nested silo object. The factory
 * sets only these three fields and leaves anything inherited from SortPageBaseModel at its
 * defaults.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class SecondCategoryThirdCategoryListResult extends SortPageBaseModel {
	private String errorInfo;
	private String errorNum;
	private SecondCategorySilo silo;
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public SecondCategorySilo getSilo() {
		return silo;
	}
	public void setSilo(SecondCategorySilo silo) {
		this.silo = silo;
	}
	/**
	 * A null input yields null, and a missing "silo" key passes null to the SecondCategorySilo
	 * factory.
	 */
	public static SecondCategoryThirdCategoryListResult getSecondCategoryThirdCategoryListResultFromJsonObj(JSONObject jsonObj){
		SecondCategoryThirdCategoryListResult jo = null;
		if(jsonObj == null){
			return jo;
		}
		jo = new SecondCategoryThirdCategoryListResult();
		jo.setErrorInfo(jsonObj.optString("errorInfo"));
		jo.setErrorNum(jsonObj.optString("errorNum"));
		jo.setSilo(SecondCategorySilo.getSecondCategorySiloFromJsonObj(jsonObj.optJSONObject("silo")));
		return jo;
	}
}
