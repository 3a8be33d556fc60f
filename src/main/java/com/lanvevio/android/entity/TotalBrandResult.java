/*
 * Wraps a brand listing response: error info and error number as strings, plus brand data parsed
 * from the body array in two forms. Parsing first builds the IndexAndBrand list and then derives
 * the BrandLogo list from it, so both views come from the same parsed data.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class TotalBrandResult extends SortPageBaseModel{
	private String errorInfo;
	private String errorNum;
	private List<IndexAndBrand> indexAndBrandList;
	private List<BrandLogo>  brandList;

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public List<IndexAndBrand> getIndexAndBrandList() {
		return indexAndBrandList;
	}

	public void setIndexAndBrandList(List<IndexAndBrand> indexAndBrandList) {
		this.indexAndBrandList = indexAndBrandList;
	}

	public List<BrandLogo> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<BrandLogo> brandList) {
		this.brandList = brandList;
	}

	/**
	 * Returns null for null input. The BrandLogo list is computed from the IndexAndBrand list
	 * built just before it, so that order must stay. Setting either list later by hand does not
	 * update the other.
	 */
	public static TotalBrandResult getTotalBrandResultFromJsonObj(JSONObject jsonObj) {
		TotalBrandResult totalBrandResult = null;
		if (null == jsonObj) {
		} else {
			totalBrandResult = new TotalBrandResult();
			totalBrandResult.setErrorInfo(jsonObj.optString("errorInfo"));
			totalBrandResult.setErrorNum(jsonObj.optString("errorNum"));
			List<IndexAndBrand> indexAndBrandList = IndexAndBrand
					.getIndexAndBrandListFromJsonArray(jsonObj.optJSONArray("body"));
			totalBrandResult.setIndexAndBrandList(indexAndBrandList);
			totalBrandResult.setBrandList(IndexAndBrand.toBrandList(indexAndBrandList));
		}

		return totalBrandResult;
	}
}
