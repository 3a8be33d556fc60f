/*
 * Represents a second-level category with its logo, name and child categories, built from JSON by
 * two static factories. The list factory calls the single-object factory for each array index,
 * which in turn hands its childCategoryList array to SecondCategoryChildCategory's list factory.
 * showSplitLine is not read from JSON and stays true unless a caller changes it.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondCategory extends SortPageBaseModel {
	private String categoryCode;
	private String categoryId;
	private String categoryLogoUrl;
	private String categoryName;
	private List<SecondCategoryChildCategory> childCategoryList;
	private boolean showSplitLine = true;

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

	public List<SecondCategoryChildCategory> getChildCategoryList() {
		return childCategoryList;
	}

	public void setChildCategoryList(
			List<SecondCategoryChildCategory> childCategoryList) {
		this.childCategoryList = childCategoryList;
	}

	public boolean isShowSplitLine() {
		return showSplitLine;
	}

	public void setShowSplitLine(boolean showSplitLine) {
		this.showSplitLine = showSplitLine;
	}

	public static SecondCategory getSecondCategoryFromJsonObj(JSONObject data) {
		SecondCategory secondCategory = null;
		// A null object gives a null result; otherwise childCategoryList is set to the child
		// factory's list, which is empty rather than null when the key is absent.
		if (data != null) {
			secondCategory = new SecondCategory();
			secondCategory.setCategoryCode(data.optString("categoryCode"));
			secondCategory.setCategoryId(data.optString("categoryId"));
			secondCategory.setCategoryLogoUrl(data
					.optString("categoryLogoUrl"));
			secondCategory.setCategoryName(data.optString("categoryName"));
			JSONArray jsonArray = data.optJSONArray("childCategoryList");
			List<SecondCategoryChildCategory> secondCategoryChildCategoryList = SecondCategoryChildCategory.getSecondCategoryChildCategoryListFromJsonArray(jsonArray);
			secondCategory.setChildCategoryList(secondCategoryChildCategoryList);
		}
		return secondCategory;
	}

	public static List<SecondCategory> getSecondCategoryListFromJsonArray(
			JSONArray jsonArray) {
		// A null array yields an empty list, never null.
		List<SecondCategory> secondCategoryList = new ArrayList<SecondCategory>();
		if (jsonArray != null) {
			// Each index adds one entry, so a null or non-object element becomes a null entry; for
			// example an array of one category object followed by the number 5 yields a list of
			// two whose second entry is null.
			for (int i = 0; i < jsonArray.length(); i++) {
				secondCategoryList.add(getSecondCategoryFromJsonObj(jsonArray
						.optJSONObject(i)));
			}
		}
		return secondCategoryList;
	}
}
