/*
 * Represents one child of a second-level category, built from JSON by two static factories that
 * mirror SecondCategory's. The list factory calls the single-object factory for each array index.
 * Unlike the parent, this class keeps childCategoryList as a String, so any deeper nesting is not
 * parsed into objects.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondCategoryChildCategory extends SortPageBaseModel {
	private String categoryCode;
	private String categoryId;
	private String categoryLogoUrl;
	private String categoryName;
	/**
	 * Whatever JSON value sits under childCategoryList is stored as its text by optString, such as
	 * an array's JSON text, or "" when absent.
	 */
	private String childCategoryList;

	public static SecondCategoryChildCategory getSecondCategoryChildCategoryFromJsonObj(
			JSONObject data) {
		SecondCategoryChildCategory secondCategoryChildCategory = null;
		// Returns null for a null object, which the list factory then adds as a null entry.
		if (data != null) {
			secondCategoryChildCategory = new SecondCategoryChildCategory();
			secondCategoryChildCategory
					.setCategoryCode(data.optString("categoryCode"));
			secondCategoryChildCategory
					.setCategoryId(data.optString("categoryId"));
			secondCategoryChildCategory.setCategoryLogoUrl(data
					.optString("categoryLogoUrl"));
			secondCategoryChildCategory.setCategoryName(data
					.optString("categoryName"));
			secondCategoryChildCategory.setChildCategoryList(data
					.optString("childCategoryList"));
		}
		return secondCategoryChildCategory;
	}
	public static List<SecondCategoryChildCategory> getSecondCategoryChildCategoryListFromJsonArray(
			JSONArray jsonArray) {
		List<SecondCategoryChildCategory> secondCategoryChildCategoryList = new ArrayList<SecondCategoryChildCategory>();
		// A null array gives an empty list, so SecondCategory always receives a non-null list from
		// here.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				secondCategoryChildCategoryList
						.add(getSecondCategoryChildCategoryFromJsonObj(jsonArray
								.optJSONObject(i)));
			}
		}
		return secondCategoryChildCategoryList;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryLogoUrl() {
		return categoryLogoUrl;
	}

	public void setCategoryLogoUrl(String categoryLogoUrl) {
		this.categoryLogoUrl = categoryLogoUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getChildCategoryList() {
		return childCategoryList;
	}

	public void setChildCategoryList(String childCategoryList) {
		this.childCategoryList = childCategoryList;
	}
}
