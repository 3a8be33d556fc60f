/*
 * Builds BrandLogo items for home-page brand lists from JSON, either from one object or from a
 * whole array. Every parsed item is marked as a brand view, and the other view type can be set
 * only through setViewType.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandLogo extends HomePageBaseModel {
	private static final long serialVersionUID = 1L;
	private String brandName;
	private String isBazzar;
	private String logoId;
	private String logoUrl;
	private String url;
	private ViewType viewType = ViewType.VIEW_TPYE_BRAND;

	/**
	 * getType exposes the fixed codes 1 and 2 given to the constructor.
	 */
	public static enum ViewType {
		VIEW_TPYE_BRAND(1), VIEW_TPYE_MORE(2);

		private int type;

		private ViewType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public BrandLogo() {
		
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandName() {
		return this.brandName;
	}

	public void setIsBazzar(String isBazzar) {
		this.isBazzar = isBazzar;
	}

	public String getIsBazzar() {
		return this.isBazzar;
	}

	public void setLogoId(String logoId) {
		this.logoId = logoId;
	}

	public String getLogoId() {
		return this.logoId;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoUrl() {
		return this.logoUrl;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}



	/**
	 * Returns null for null input, and missing keys become empty strings.
	 */
	public static BrandLogo getBrandLogoFromJsonObj(final JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		final BrandLogo brandLogo = new BrandLogo();
		// 品牌名称
		brandLogo.brandName = jsonObject.optString("brandName");
		// 是否有bazzar
		brandLogo.isBazzar = jsonObject.optString("isBazzar");
		// 品牌ID
		brandLogo.logoId = jsonObject.optString("logoId");
		// 品牌logo URL
		brandLogo.logoUrl = jsonObject.optString("logoUrl");
		// 品牌专题页面 URL
		brandLogo.url = jsonObject.optString("url");
		
		// Repeats the field default, so every parsed logo is a brand view even on a reused path.
		brandLogo.viewType = ViewType.VIEW_TPYE_BRAND;

		return brandLogo;
	}

	/**
	 * Never returns null, since null input gives an empty list. A non-object entry becomes a null
	 * element because the single-object factory returns null for it, so list size always equals
	 * array length; [{...}, "x"] gives [logo, null].
	 */
	public static List<BrandLogo> getBrandLogoListFromJsonArray(
			final JSONArray jsonArray) {
		List<BrandLogo> list = new ArrayList<BrandLogo>();
		if (jsonArray == null) {
			return list;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(BrandLogo.getBrandLogoFromJsonObj(jsonArray
					.optJSONObject(i)));
		}
		return list;
	}
}
