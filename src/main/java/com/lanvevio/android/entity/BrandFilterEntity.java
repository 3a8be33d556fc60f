/*
 * Represents one brand option in a filter, with a title, a brand name and a checked flag for
 * selection. Static helpers parse brands from JSON and join brand names into one string. Parsing
 * never sets the checked flag, so it starts false and changes only through setChecked.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandFilterEntity extends BaseFilterModel {
	private static final long serialVersionUID = 1L;
	private String title;
	private String brandName;
	private boolean isChecked = false;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Puts the separator only between items, so ["A","B","C"] with "," gives "A,B,C". A null list,
	 * null separator or empty list gives "", and a null name is appended as the text "null".
	 */
	public static String getBrandNamesWithSeparator(List<BrandFilterEntity> brands, String separator) {
		String ret = "";
		if (brands == null || separator == null) return ret;
		for (int idx = 0; idx < brands.size(); idx ++) {
			ret += brands.get(idx).getBrandName();
			if (idx < brands.size()-1) {
				ret += separator;
			}
		}
		return ret;
	}

	public static BrandFilterEntity getBrandFilterEntityFromJsonObj(JSONObject json) {
		if (json == null) return null;
		BrandFilterEntity ret = new BrandFilterEntity();
		// The title holds the JSON "id" value, not a separate title key.
		ret.setTitle(json.optString("id"));
		ret.setBrandName(json.optString("brandName"));
		return ret;
	}

	/**
	 * Always returns a list, empty for null input. An element that is not an object adds a null
	 * entry.
	 */
	public static List<BrandFilterEntity> getBrandFilterEntityListFromJsonArray(
			JSONArray jsonArray) {
		List<BrandFilterEntity> ret = new ArrayList<BrandFilterEntity>();
		if (jsonArray == null) return ret;
		for (int idx = 0; idx < jsonArray.length(); idx ++) {
			ret.add(getBrandFilterEntityFromJsonObj(jsonArray.optJSONObject(idx)));
		}
		return ret;
	};

}
