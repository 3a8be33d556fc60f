/*
 * Describes one home navigation entry in the newer layout: display style, column id and name,
 * validity dates, link, font colour and images, all as strings. getNavigationItemFromJsonObj
 * copies each field from the key of the same name. getNavigationItemListFromJsonArray applies it
 * to every element of an array and returns an empty list for a null array.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页导航
 */
public class NewNavigationItem implements Serializable {
	public String style;// 展示类型
	public String siloId; // 栏目id
	public String name; // 栏目名称
	public String startDate; // 开始时间
	public String endDate; // 结束时间
	public String linkUrl; // 跳转链接
	public String color; // 字体颜色
	public String imgUrl; // 封面图
	public String glide_img;

	/**
	 * Returns null for null input; missing keys become empty strings.
	 */
	public static NewNavigationItem getNavigationItemFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		NewNavigationItem result = new NewNavigationItem();
		result.siloId = jsonObj.optString("siloId");
		result.name = jsonObj.optString("name");
		result.imgUrl = jsonObj.optString("imgUrl");
		result.glide_img = jsonObj.optString("glide_img");
		result.color = jsonObj.optString("color");
		result.style = jsonObj.optString("style");
		result.startDate = jsonObj.optString("startDate");
		result.endDate = jsonObj.optString("endDate");
		result.linkUrl = jsonObj.optString("linkUrl");
		return result;
	}

	public static List<NewNavigationItem> getNavigationItemListFromJsonArray(JSONArray jsonArray) {
		List<NewNavigationItem> result = new ArrayList<>();
		if (jsonArray == null) {
			return result;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			// A non-object element yields a null entry, keeping list positions aligned with the
			// array.
			result.add(getNavigationItemFromJsonObj(jsonArray.optJSONObject(i)));
		}
		return result;
	}
}
