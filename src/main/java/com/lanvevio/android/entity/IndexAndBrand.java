/*
 * Models a brand index group: an index string plus the BrandLogo entries filed under it.
 * toBrandList can flatten parsed groups back into one brand list, keeping the order of the groups.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexAndBrand extends SortPageBaseModel {

	private String index;

	private List<BrandLogo> brandList;

	public void setBrandList(List<BrandLogo> brandList) {
		this.brandList = brandList;
	}

	public List<BrandLogo> getBrandList() {
		return brandList;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndex() {
		return index;
	}

	/**
	 * Returns null for null input; the brand list is built by BrandLogo from the "brandList"
	 * array, which is null when that key is absent.
	 */
	public static IndexAndBrand getIndexAndBrandFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}

		IndexAndBrand obj = new IndexAndBrand();
		obj.setIndex(jsonObj.optString("index"));
		JSONArray list = jsonObj.optJSONArray("brandList");
		obj.setBrandList(BrandLogo.getBrandLogoListFromJsonArray(list));

		return obj;
	}

	/**
	 * A null array gives an empty list; a non-object element adds a null entry.
	 */
	public static List<IndexAndBrand> getIndexAndBrandListFromJsonArray(JSONArray jsonArray) {
		List<IndexAndBrand> temp = new ArrayList<IndexAndBrand>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				temp.add(getIndexAndBrandFromJsonObj(jsonArray.optJSONObject(i)));
			}
		}
		return temp;
	}

	/**
	 * Concatenates every group's brands in list order, so groups [A,B] and [C] give [A,B,C]. Each
	 * element and its brand list must be non-null, or addAll throws.
	 */
	public static List<BrandLogo> toBrandList(List<IndexAndBrand> list) {
		List<BrandLogo> temp = new ArrayList<BrandLogo>();
		if (list == null || list.isEmpty()) {
			return temp;
		}
		for (int i = 0; i < list.size(); i++) {
			IndexAndBrand obj = list.get(i);
			temp.addAll(obj.getBrandList());
		}
		return temp;
	}

}
