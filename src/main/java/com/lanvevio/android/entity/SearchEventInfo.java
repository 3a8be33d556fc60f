/*
 * Turns one JSON search-result response into a page of products plus an optional brand banner,
 * brand summary and second-hand block. The outer constructor reads the paging and error fields,
 * then hands each sub-object to the matching inner class constructor, which copies its strings
 * with optString. The two has* methods later tell a view whether the brand parts hold enough text
 * to show. A null response leaves every object field null and products as an empty list.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchEventInfo extends BaseObject {

	public int currentPage;
	public String errorInfo;
	public int errorNum;
	public int totalPages;
	/**
	 * Inner (non-static) class, so each instance keeps a reference to the SearchEventInfo that
	 * created it and can only be built through one.
	 */
	public class BannerInfo implements Serializable{

		public String brandKeyUrl;
		public String brandKeyImg;
		
		/**
		 * A null dataJson leaves both fields null; a present object with a missing key gives an
		 * empty string instead.
		 */
		public BannerInfo(JSONObject dataJson ) {
			if (dataJson != null) {
				brandKeyUrl = dataJson.optString("brandKeyUrl");
				brandKeyImg = dataJson.optString("brandKeyImg");

			}
		}
	}
	public class SearchBrandInfo implements Serializable{
		public String brandNameEn;	
		public String brandNameZh;	
		public String productCount;	
		public String id;	
		public SearchBrandInfo(JSONObject dataJson){
			if (dataJson != null) {
				brandNameEn = dataJson.optString("brandNameEn");
				brandNameZh = dataJson.optString("brandNameZh");
				productCount = dataJson.optString("productCount");
				id = dataJson.optString("id");
			}
			
		}
		
	}
	
	public class SecondHandProductsBean implements Serializable {
		
		public List<ProductBean> productList = new ArrayList<ProductBean>();
		public String mainTitle;
		public String discount;
		public String vipDiscount;
		public String newDiscount;
		public int totalCount;
		public String secondHandUrl;

		public SecondHandProductsBean(JSONObject data){
			// productJson is passed on even when the key is absent or not an array, so the null
			// case is left to ProductBean's list helper.
			if(data != null){
				mainTitle = data.optString("mainTitle");
				discount = data.optString("discount");
				vipDiscount = data.optString("vipDiscount");
				newDiscount = data.optString("newDiscount");
				totalCount = data.optInt("totalCount", 0);
				secondHandUrl = data.optString("secondHandUrl");
				JSONArray productJson = data.optJSONArray("productList");
				productList.addAll(ProductBean.getProductBeanListFromJsonArray(productJson));
			}
		}
		
		public String getMainTitle() {
			return mainTitle;
		}
		public void setMainTitle(String mainTitle) {
			this.mainTitle = mainTitle;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public String getVipDiscount() {
			return vipDiscount;
		}
		public void setVipDiscount(String vipDiscount) {
			this.vipDiscount = vipDiscount;
		}
		public String getNewDiscount() {
			return newDiscount;
		}
		public void setNewDiscount(String newDiscount) {
			this.newDiscount = newDiscount;
		}
		
	};
	
	public BannerInfo brandInfo ;
	public SearchBrandInfo searchBrandInfo;
	public List<ProductBean> products = new ArrayList<ProductBean>();
	public SecondHandProductsBean secondHandProducts;

	private String requestId;

	private String opsRequestMisc;
	
	public SearchEventInfo(JSONObject dataJson) {
		if (dataJson != null) {
			currentPage = dataJson.optInt("currentPage");
			errorInfo = dataJson.optString("errorInfo");
			errorNum = dataJson.optInt("errorNum");
			totalPages = dataJson.optInt("totalPages");
			// Built even when the key is missing, so brandInfo is then a non-null object whose
			// fields are null; hasBrandBanner therefore inspects the fields, not just the
			// reference.
			brandInfo = new BannerInfo(dataJson.optJSONObject("brandInfo"));
			searchBrandInfo = new SearchBrandInfo(dataJson.optJSONObject("searchBrandInfo"));
			JSONArray productList = dataJson.optJSONArray("products");
			// Only when the array exists is products replaced by a freshly built list, one entry
			// per index in order; otherwise the empty list from the field initializer stays.
			if(productList != null){
				List<ProductBean> productBeans = new ArrayList<ProductBean>();
				for(int i = 0; i < productList.length(); i++){
					productBeans.add(ProductBean.getProductBeanFromJsonObj(productList.optJSONObject(i)));
				}
				products = productBeans;
			}
			secondHandProducts = new SecondHandProductsBean(dataJson.optJSONObject("secondHandProducts"));
			requestId = dataJson.optString("requestId", "");
			opsRequestMisc = dataJson.optString("opsRequestMisc", "");
		}
	}
	
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getOpsRequestMisc() {
		return opsRequestMisc;
	}

	public void setOpsRequestMisc(String opsRequestMisc) {
		this.opsRequestMisc = opsRequestMisc;
	}

	/**
	 * True only when both the banner image and its link are non-empty; an image without a link, or
	 * the reverse, yields false.
	 */
	public boolean hasBrandBanner(){
   	 	if(brandInfo!=null && !StringUtils2.isEmpty(brandInfo.brandKeyImg) && !StringUtils2.isEmpty(brandInfo.brandKeyUrl)){
			return true;
   	 	}else{
			return false;
		}
	}
	/**
	 * Either name is enough: with brandNameEn empty and brandNameZh set, this still returns true.
	 */
	public boolean hasBrandInfoDto(){
		if(searchBrandInfo!=null && (!StringUtils2.isEmpty(searchBrandInfo.brandNameEn) || (!StringUtils2.isEmpty(searchBrandInfo.brandNameZh)))){
			return true;
		}else{
			return false;
		}
	}
}
