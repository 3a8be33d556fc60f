/*
 * Carries the home navigation response: error number, error text and a list of NavigationItem
 * built from the "lists" array by getNavigationResponseFromJsonObj.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页导航data返回数据
 */
public class NavigationResponse implements Serializable {
	private String errorInfo;
	private String errorNum;
	private List<NavigationItem> list;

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

	public List<NavigationItem> getList() {
		return this.list;
	}

	/**
	 * The setter is named setLists while the getter is getList; both use the same list field.
	 */
	public void setLists(List<NavigationItem> list) {
		this.list = list;
	}

	public static NavigationResponse getNavigationResponseFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		NavigationResponse result = new NavigationResponse();
		result.setErrorInfo(jsonObj.optString("errorInfo"));
		result.setErrorNum(jsonObj.optString("errorNum"));
		// Item parsing, including a missing "lists" array, is left to NavigationItem.
		result.setLists(NavigationItem.getNavigationItemListFromJsonArray(jsonObj.optJSONArray("lists")));
		return result;
	}
}
