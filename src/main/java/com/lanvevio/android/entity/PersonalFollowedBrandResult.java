/*
 * Holds a user's followed brands split into on-sale and not-on-sale lists, plus brandList joining
 * both. The parser fills onSale and unSale from the arrays of the same name through FollowedBrand,
 * then rebuilds brandList from them. Because brandList is a separate list, it reflects only what
 * was parsed, not later changes to the two source lists.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户关注品牌历史列表
 */
public class PersonalFollowedBrandResult extends SortPageBaseModel {
	private String errorInfo;
	private String errorNum;
	private List<FollowedBrand> onSale;
	private List<FollowedBrand> unSale;
	/**
	 * Starts empty and is filled only by the parser; it has no setter.
	 */
	private List<FollowedBrand> brandList = new ArrayList<FollowedBrand>();

	public PersonalFollowedBrandResult() {
		super();
	}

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

	public List<FollowedBrand> getOnSale() {
		return this.onSale;
	}


	public List<FollowedBrand> getUnSale() {
		return this.unSale;
	}

	public List<FollowedBrand> getBrandList() {
		return brandList;
	}

	public static PersonalFollowedBrandResult getPersonalFollowedBrandResultFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		PersonalFollowedBrandResult result = new PersonalFollowedBrandResult();
		result.setErrorInfo(jsonObj.optString("errorInfo"));
		result.setErrorNum(jsonObj.optString("errorNum"));
		result.onSale = FollowedBrand.getFollowedBrandListFromJsonArray(jsonObj.optJSONArray("onSale"));
		result.unSale = FollowedBrand.getFollowedBrandListFromJsonArray(jsonObj.optJSONArray("unSale"));
		// Order matters: on-sale brands come first, then the others. For example, two on-sale and
		// three unsold brands give a five-entry list with the on-sale pair at indexes 0 and 1.
		result.getBrandList().clear();
		result.getBrandList().addAll(result.getOnSale());
		result.getBrandList().addAll(result.getUnSale());
		return result;
	}
}
