/*
 * Represents one page of silo events: the static factory reads the error fields, the eventList
 * array and totalPages from a JSONObject and stores them through the setters.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class SiloEventInfoBean extends HomePageBaseModel{
	private static final long serialVersionUID = -58150866953312002L;
private String errorInfo;
private String errorNum;
private List<HomeEventBean> eventList;
private int totalPages;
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
/**
 * getLists and setLists read and write the eventList field despite their names.
 */
public List<HomeEventBean> getLists() {
	return eventList;
}
public void setLists(List<HomeEventBean> lists) {
	this.eventList = lists;
}
public int getTotalPages() {
	return totalPages;
}
public void setTotalPages(int totalPages) {
	this.totalPages = totalPages;
}
/**
 * 获取实例
 *
 * @param json
 * @return
 */
public static SiloEventInfoBean getSiloEventInfoBeanFromJsonObj(JSONObject json) {
	// A null json yields null instead of an empty bean, so callers must check the result; the
	// event list comes from HomeEventBean.getHomeEventBeanListFromJsonArray, and totalPages
	// defaults to 0 when missing.
	SiloEventInfoBean eventPageBaseModel = null;
	if (json == null) {
		eventPageBaseModel = null;
	} else {
		eventPageBaseModel = new SiloEventInfoBean();
		eventPageBaseModel.setErrorInfo(json.optString("errorInfo"));
		eventPageBaseModel.setErrorNum(json.optString("errorNum"));
		eventPageBaseModel.setLists((HomeEventBean.getHomeEventBeanListFromJsonArray(json
				.optJSONArray("eventList"))));
		eventPageBaseModel.setTotalPages(json.optInt("totalPages"));
	}
	return eventPageBaseModel;
}

}
