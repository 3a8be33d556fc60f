/*
 * Parses a list of followed brands into BrandInfoRoot.BrandDetail objects, together with the
 * errorInfo and errorNum fields.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandListBean implements Serializable{
	private List<BrandInfoRoot.BrandDetail> allFollowedBrands = new ArrayList<BrandInfoRoot.BrandDetail>();
	private String errorInfo;
	private String errorNum;
	

	public void setAllFollowedBrands(List<BrandInfoRoot.BrandDetail> allFollowedBrands){
		this.allFollowedBrands = allFollowedBrands;
	}
	public List<BrandInfoRoot.BrandDetail> getAllFollowedBrands(){
		return this.allFollowedBrands;
	}
	public void setErrorInfo(String errorInfo){
		this.errorInfo = errorInfo;
	}
	public String getErrorInfo(){
		return this.errorInfo;
	}
	public void setErrorNum(String errorNum){
		this.errorNum = errorNum;
	}
	public String getErrorNum(){
		return this.errorNum;
	}
	
	/**
	 * Null JSON keeps the defaults, an empty list and null error fields. A missing array also
	 * keeps the empty list; otherwise there is one BrandDetail per entry, and a non-object entry
	 * gives a BrandDetail with null fields.
	 */
	public BrandListBean(JSONObject jsonObject){
		if (jsonObject != null) {
			JSONArray jsonArray = jsonObject.optJSONArray("allFollowedBrands");
			
			if (jsonArray != null) {
				List<BrandInfoRoot.BrandDetail> list = new ArrayList<BrandInfoRoot.BrandDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject tempJsonObject = jsonArray.optJSONObject(i);
					// BrandDetail is an inner class, so each entry is built on its own new
					// BrandInfoRoot, which stays reachable only through that entry.
					list.add(new BrandInfoRoot().new BrandDetail(tempJsonObject));
				}
				allFollowedBrands = list;
				
			}
			errorInfo = jsonObject.optString("errorInfo");
			errorNum = jsonObject.optString("errorNum");
		}
	}
	
	public BrandListBean(){
		
	}
}
