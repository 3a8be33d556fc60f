/*
 * Parses a category page response into a Body holding category entries and products, plus the
 * error fields. The outer constructor builds Body from the "body" object. Body fills its two lists
 * and paging fields, and Category reads an id and a name for each entry. Every read uses opt
 * getters, so missing data leaves defaults rather than throwing.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSecCategroyInfo implements Serializable {

	private Body body;
	private String errorInfo;
	/**
	 * Read with optInt, so a missing or non-numeric value becomes 0.
	 */
	private int errorNum;

	/**
	 * Null JSON leaves body null. Otherwise body is always created, and its lists are empty when
	 * the "body" key is missing.
	 */
	public BrandSecCategroyInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			body = new Body(jsonObject.optJSONObject("body"));
			errorInfo = jsonObject.optString("errorInfo");
			errorNum = jsonObject.optInt("errorNum");
		}
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public Body getBody() {
		return this.body;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return this.errorInfo;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public int getErrorNum() {
		return this.errorNum;
	}

	public class Body implements Serializable{
		/**
		 * Both lists start empty and are cleared before filling, so each holds exactly one element
		 * per array entry, and a missing array leaves it empty.
		 */
		private List<Category> categories = new ArrayList<Category>();
		private List<HotGoodsRoot.Content> categoryProducts = new ArrayList<HotGoodsRoot.Content>();
		private int categorySize;
		public boolean hasNext;

		public Body(JSONObject jsonObject) {
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.optJSONArray("categories");
				if (jsonArray != null) {
					categories.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tempJsonObject = jsonArray.optJSONObject(i);
						categories.add(new Category(tempJsonObject));
					}
				}
				JSONArray jsonArray2 = jsonObject
						.optJSONArray("categoryProducts");
				if (jsonArray2 != null) {
					categoryProducts.clear();
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject tempJsonObject = jsonArray2.optJSONObject(i);
						// Content is an inner class of HotGoodsRoot, so each product gets its own
						// new enclosing HotGoodsRoot.
						categoryProducts.add(new HotGoodsRoot().new Content(
								tempJsonObject));
					}
				}
				// categorySize comes straight from the JSON and is not derived from the size of
				// categories; hasNext is false when missing.
				categorySize = jsonObject.optInt("categorySize");
				hasNext = jsonObject.optBoolean("hasNext");
			}
		}

		public void setCategories(List<Category> categories) {
			this.categories = categories;
		}

		public List<Category> getCategories() {
			return this.categories;
		}

		public void setCategoryProducts(List<HotGoodsRoot.Content> categoryProducts) {
			this.categoryProducts = categoryProducts;
		}

		public List<HotGoodsRoot.Content> getCategoryProducts() {
			return this.categoryProducts;
		}

		public void setCategorySize(int categorySize) {
			this.categorySize = categorySize;
		}

		public int getCategorySize() {
			return this.categorySize;
		}
	}

	public class Category implements Serializable {
		public String categoryId;
		public String categoryName;

		/**
		 * This is the only constructor. Null JSON, including a non-object entry in the categories
		 * array, leaves both fields null.
		 */
		public Category(JSONObject jsonObject) {
			if (jsonObject != null) {
				categoryId = jsonObject.optString("categoryId");
				categoryName = jsonObject.optString("categoryName");
			}
		}
	}
}
