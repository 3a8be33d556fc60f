/*
 * Parses category entries: getSortMsgBeanFromJsonObj builds one bean from a JSONObject and fills
 * secondCategories through SortMsgListBean's array parser. getSortMsgListBeanListFromJsonArray
 * applies that factory to each element of an array. Both factories only read JSON and assign
 * fields through the setters.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 品牌id
	 */
	private String id;
	/**
	 * 所属频道
	 */
	private String siloCode;
	/**
	 * 所属频道（英文名）
	 */
	private String siloNameEn;
	/**
	 * 中文名
	 */
	private String displayName;
	/**
	 * 品牌详情页面
	 */
	private String linkAddr;
	/**
	 * 英文名
	 */
	private String displayNameEn;
	/**
	 * 品牌列表
	 */
	private List<SortMsgListBean> secondCategories;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSiloCode() {
		return siloCode;
	}

	public void setSiloCode(String siloCode) {
		this.siloCode = siloCode;
	}

	public String getSiloNameEn() {
		return siloNameEn;
	}

	public void setSiloNameEn(String siloNameEn) {
		this.siloNameEn = siloNameEn;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLinkAddr() {
		return linkAddr;
	}

	public void setLinkAddr(String linkAddr) {
		this.linkAddr = linkAddr;
	}

	public List<SortMsgListBean> getSecondCategories() {
		return secondCategories;
	}

	public void setSecondCategories(List<SortMsgListBean> list) {
		this.secondCategories = list;
	}

	public String getDisplayNameEn() {
		return displayNameEn;
	}

	public void setDisplayNameEn(String displayNameEn) {
		this.displayNameEn = displayNameEn;
	}

	/**
	 * 获取实例
	 * 
	 * @param json
	 * @return
	 */
	public static SortMsgBean getSortMsgBeanFromJsonObj(JSONObject json) {
		// Returns null for a null json; string keys missing from a present object become empty
		// strings.
		SortMsgBean brandMsgBean = null;
		if (json == null) {
			brandMsgBean = null;
		} else {
			brandMsgBean = new SortMsgBean();
			brandMsgBean.setId(json.optString("id"));
			brandMsgBean.setSiloCode(json.optString("siloCode"));
			brandMsgBean.setSiloNameEn(json.optString("siloNameEn"));
			brandMsgBean.setDisplayName(json.optString("displayName"));
			brandMsgBean.setLinkAddr(json.optString("linkAddr"));
			// The nested secondCategories array is handed to SortMsgListBean's parser as is, and
			// it is null when the key is absent.
			brandMsgBean
					.setSecondCategories(SortMsgListBean
							.getSortMsgListBeanListFromJsonArray(json
									.optJSONArray("secondCategories")));
		}
		return brandMsgBean;
	}

	/**
	 * 获取实例列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<SortMsgBean> getSortMsgListBeanListFromJsonArray(
			JSONArray json) {
		// A null array gives an empty list, never null; a non-object element makes optJSONObject
		// return null, so that slot holds a null bean. For example, a two-object array yields a
		// two-element list in array order.
		List<SortMsgBean> list = new ArrayList<SortMsgBean>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				list.add(getSortMsgBeanFromJsonObj(json.optJSONObject(i)));
			}
		}
		return list;
	}
}
