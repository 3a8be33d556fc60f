/*
 * Holds one second-level category's id, display name and link, read-only once parsed. The static
 * parser builds each bean straight from the object's three keys. Missing keys read as empty
 * strings, and the array's order is kept.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类下的一个二级分类 (SortMsgBean 的 "secondCategories" 的一项)
 */
public class SortMsgListBean implements Serializable {
	/**
	 * Fixed so that serialized beans still deserialize while the fields stay compatible. The class
	 * is Serializable itself rather than extending BaseObject.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String displayName;
	private String linkAddr;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getLinkAddr() {
		return linkAddr;
	}

	/**
	 * 获取实例列表: null 数组得到空列表; 不是对象的元素跳过
	 */
	public static List<SortMsgListBean> getSortMsgListBeanListFromJsonArray(JSONArray json) {
		List<SortMsgListBean> list = new ArrayList<SortMsgListBean>();
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.optJSONObject(i);
				if (obj != null) {
					SortMsgListBean bean = new SortMsgListBean();
					bean.id = obj.optString("id");
					bean.displayName = obj.optString("displayName");
					bean.linkAddr = obj.optString("linkAddr");
					list.add(bean);
				}
			}
		}
		return list;
	}
}
