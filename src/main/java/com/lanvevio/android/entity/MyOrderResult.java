/*
 * Wraps one page of the order-list response: error number and text, total page count, the order
 * items and a group object. getMyOrderResultFromJsonObj fills them from a JSON object, passing the
 * "lists" array to MyOrderItemInfo and the "mgmGroup" object to MgmGroupInfo.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单查询结果
 */
public class MyOrderResult extends MyOrderBaseModel {

	private static final long serialVersionUID = 1L;
	private MgmGroupInfo mgmGroupInfo; // 推荐返现模式
	private String errorInfo;// 错误信息
	private String errorNum;// 错误码
	private int totalPages;
	private List<MyOrderItemInfo> lists;// 订单列表

	public MyOrderResult() {
		super();
	}

	public MgmGroupInfo getMgmGroupInfo() {
		return mgmGroupInfo;
	}

	public void setMgmGroupInfo(MgmGroupInfo mgmGroupInfo) {
		this.mgmGroupInfo = mgmGroupInfo;
	}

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

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public List<MyOrderItemInfo> getLists() {
		return lists;
	}

	public void setLists(List<MyOrderItemInfo> lists) {
		this.lists = lists;
	}

	/**
	 * Returns null for null input; error fields become empty strings when their keys are missing.
	 */
	public static MyOrderResult getMyOrderResultFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		MyOrderResult result = new MyOrderResult();
		result.setErrorInfo(jsonObj.optString("errorInfo"));
		result.setErrorNum(jsonObj.optString("errorNum"));
		// optInt yields 0 when "totalPages" is absent or not numeric.
		result.setTotalPages(jsonObj.optInt("totalPages"));
		result.setLists(MyOrderItemInfo.getMyOrderItemInfoListFromJsonArray(jsonObj.optJSONArray("lists")));
		// The key is "mgmGroup", not the field name; when it is absent the nested parser receives
		// null.
		result.setMgmGroupInfo(MgmGroupInfo.getMgmGroupInfoFromJson(jsonObj.optJSONObject("mgmGroup")));
		return result;
	}
}
