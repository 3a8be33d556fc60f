/*
 * Parses a brand index response. The error fields sit at the top level, and under "body" are a
 * list of index strings and a list of BrandLogo items built by BrandLogo's array factory.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandMoreInfo implements Serializable {
	private List<String> abcSort;
	private List<BrandLogo> brandList;
	private String errorInfo;
	private String errorNum;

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

	public void setAbcSort(List<String> abcSort) {
		this.abcSort = abcSort;
	}

	public List<String> getAbcSort() {
		return this.abcSort;
	}

	public void setBrandList(List<BrandLogo> brandList) {
		this.brandList = brandList;
	}

	public List<BrandLogo> getBrandList() {
		return this.brandList;
	}

	/**
	 * Returns null for null input. Without a "body" object, abcSort and brandList stay null rather
	 * than empty; with a body, both are non-null lists even if their arrays are missing.
	 */
	public static BrandMoreInfo getBrandMoreInfoFromJsonObj(
			final JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		final BrandMoreInfo brandMoreInfo = new BrandMoreInfo();
		// 错误信息
		brandMoreInfo.errorInfo = jsonObject.optString("errorInfo");
		// 错误代码
		brandMoreInfo.errorNum = jsonObject.optString("errorNum");

		final JSONObject bodyObject = jsonObject.optJSONObject("body");
		if (bodyObject != null) {
			// ABC排序字母表
			brandMoreInfo.abcSort = BrandMoreInfo
					.getAbcSortListFromJsonArray(bodyObject
							.optJSONArray("abcSort"));
			// 品牌列表
			brandMoreInfo.brandList = BrandLogo
					.getBrandLogoListFromJsonArray(bodyObject
							.optJSONArray("brandList"));
		}

		return brandMoreInfo;
	}

	/**
	 * Converts each entry to a string, so a number such as 7 becomes "7". Null input gives an
	 * empty list, never null.
	 */
	public static List<String> getAbcSortListFromJsonArray(
			final JSONArray jsonArray) {
		List<String> list = new ArrayList<String>();
		if (jsonArray == null) {
			return list;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.optString(i));
		}

		return list;
	}
}
