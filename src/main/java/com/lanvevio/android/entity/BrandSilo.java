/*
 * Maps brand silo JSON into BrandSilo objects. getBrandSiloFromJsonObj fills one object from
 * string keys plus a nested brandLogo array. The two list methods call it either once per array
 * element or once per fixed key of a parent object. The parsers never fill the display name,
 * resource id or grid item count, so these stay null or 0 until a caller sets them, for example
 * from the GRID_ITEM_MAX_COUNT constants.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSilo implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int GRID_ITEM_MAX_COUNT_HOME = 6;
	public static final int GRID_ITEM_MAX_COUNT_BEAUTY = 6;
	public static final int GRID_ITEM_MAX_COUNT_MEN = 6;
	public static final int GRID_ITEM_MAX_COUNT_WOMEN = 9;
	public static final int GRID_ITEM_MAX_COUNT_KIDS = 6;

	private String siloEn;
	private String siloId;
	private String siloImg;
	private String siloName;
	private List<BrandLogo> brandLogo;
	private String displayNameEn;
	private int displayResId;
	private int gridItemMaxCount;

	public void setSiloEn(String siloEn) {
		this.siloEn = siloEn;
	}

	public String getSiloEn() {
		return siloEn;
	}

	public void setSiloId(String siloId) {
		this.siloId = siloId;
	}

	public String getSiloId() {
		return siloId;
	}

	public void setSiloImg(String siloImg) {
		this.siloImg = siloImg;
	}

	public String getSiloImg() {
		return siloImg;
	}

	public void setSiloName(String siloName) {
		this.siloName = siloName;
	}

	public String getSiloName() {
		return siloName;
	}

	public void setBrandLogo(List<BrandLogo> brandLogo) {
		this.brandLogo = brandLogo;
	}

	public List<BrandLogo> getBrandLogo() {
		return brandLogo;
	}

	public String getDisplayNameEn() {
		return displayNameEn;
	}

	public void setDisplayNameEn(String displayNameEn) {
		this.displayNameEn = displayNameEn;
	}

	public int getDisplayResId() {
		return displayResId;
	}

	public void setDisplayResId(int displayResId) {
		this.displayResId = displayResId;
	}

	public int getGridItemMaxCount() {
		return gridItemMaxCount;
	}

	public void setGridItemMaxCount(int gridItemMaxCount) {
		this.gridItemMaxCount = gridItemMaxCount;
	}

	/**
	 * Returns null only for null input. Missing string keys become empty strings through
	 * optString, and the brandLogo value passed on is null when that key is absent or not an
	 * array.
	 */
	public static BrandSilo getBrandSiloFromJsonObj(JSONObject jsonObj) {
		BrandSilo beautyBrandSilo = null;

		if (jsonObj == null) {
			return beautyBrandSilo;
		}

		beautyBrandSilo = new BrandSilo();
		beautyBrandSilo.setSiloEn(jsonObj.optString("siloEn"));
		beautyBrandSilo.setSiloId(jsonObj.optString("siloId"));
		beautyBrandSilo.setSiloImg(jsonObj.optString("siloImg"));
		beautyBrandSilo.setSiloName(jsonObj.optString("siloName"));
		beautyBrandSilo.setBrandLogo(BrandLogo.getBrandLogoListFromJsonArray(jsonObj.optJSONArray("brandLogo")));

		return beautyBrandSilo;
	}

	public static List<BrandSilo> getBrandSiloListFromJsonArray(JSONArray jsonArray) {
		List<BrandSilo> beautyBrandSiloList = new ArrayList<BrandSilo>();

		if (jsonArray == null) {
			return beautyBrandSiloList;
		}

		// Each element is parsed as is, so a non-object element becomes a null entry and the list
		// length always equals the array length.
		for (int i = 0; i < jsonArray.length(); i++) {
			beautyBrandSiloList.add(BrandSilo.getBrandSiloFromJsonObj(jsonArray.optJSONObject(i)));
		}

		return beautyBrandSiloList;
	}

	public static List<BrandSilo> getBrandSiloListFromJson(JSONObject jsonObj) {
		List<BrandSilo> beautyBrandSiloList = new ArrayList<BrandSilo>();

		if (jsonObj == null) {
			return beautyBrandSiloList;
		}

		// Keys are read in this fixed order and absent ones are skipped:
		// {"womenLogo":{...},"kidsLogo":{...}} gives two silos, women first, then kids.
		String[] keys = { "womenLogo", "menLogo", "beautyLogo", "homeLogo", "kidsLogo" };
		BrandSilo beautyBrandSilo;
		for (String key : keys) {
			beautyBrandSilo = BrandSilo.getBrandSiloFromJsonObj(jsonObj.optJSONObject(key));
			if (beautyBrandSilo != null) {
				beautyBrandSiloList.add(beautyBrandSilo);
			}
		}

		return beautyBrandSiloList;
	}
}
