/*
 * Holds one page of a second-level category product listing read from a JSON response. The static
 * factory reads each key with org.json opt getters, so a missing or mistyped key becomes 0, false
 * or an empty string instead of throwing. Nested product and share data go to the ProductBean and
 * ShareContent2 factories. Because the class is Serializable, the product list and the share
 * content it holds must also serialize for the whole object to serialize.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class SecondCategoryProcuct implements Serializable {
	private int brandsSize;
	private int chineseCodesSize;
	/**
	 * currentPage and totalPages are copied from the response with no range check, and a missing
	 * key gives 0 for both.
	 */
	private int currentPage;
	private String errorInfo;
	private String errorNum;
	private boolean isExclude3rdCategory;
	private String isFullprice;
	private boolean isShoes;
	private List<ProductBean> products;
	private ShareContent2 shareContent;
	private int totalPages;
	/**
	 * This field has no getter or setter; only the factory fills it, from the key
	 * "3rdCategorySize", since a Java identifier cannot begin with a digit.
	 */
	private int thirdCategorySize;
	private String unit;
	public int getBrandsSize() {
		return brandsSize;
	}
	public void setBrandsSize(int brandsSize) {
		this.brandsSize = brandsSize;
	}
	public int getChineseCodesSize() {
		return chineseCodesSize;
	}
	public void setChineseCodesSize(int chineseCodesSize) {
		this.chineseCodesSize = chineseCodesSize;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public boolean isExclude3rdCategory() {
		return isExclude3rdCategory;
	}
	public void setExclude3rdCategory(boolean isExclude3rdCategory) {
		this.isExclude3rdCategory = isExclude3rdCategory;
	}
	public String getIsFullprice() {
		return isFullprice;
	}
	public void setIsFullprice(String isFullprice) {
		this.isFullprice = isFullprice;
	}
	public boolean isShoes() {
		return isShoes;
	}
	public void setShoes(boolean isShoes) {
		this.isShoes = isShoes;
	}
	public List<ProductBean> getProducts() {
		return products;
	}
	public void setProducts(List<ProductBean> products) {
		this.products = products;
	}
	public ShareContent2 getShareContent() {
		return shareContent;
	}
	public void setShareContent(ShareContent2 shareContent) {
		this.shareContent = shareContent;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * A null input returns null rather than an empty object, so callers must null-check the result
	 * before reading the page.
	 */
	public static SecondCategoryProcuct getSecondCategoryProcuctFromJsonObj(JSONObject jsonObj){
		SecondCategoryProcuct jo = null;
		if(jsonObj == null){
			return jo;
		}
		jo = new SecondCategoryProcuct();
		
		jo.setBrandsSize(jsonObj.optInt("brandsSize"));  
		jo.setChineseCodesSize(jsonObj.optInt("chineseCodesSize"));  
		jo.setCurrentPage(jsonObj.optInt("currentPage"));  
		jo.setErrorInfo(jsonObj.optString("errorInfo"));  
		jo.setErrorNum(jsonObj.optString("errorNum"));  
		jo.setExclude3rdCategory(jsonObj.optBoolean("isExclude3rdCategory"));  
		jo.setIsFullprice(jsonObj.optString("isFullprice"));  
		jo.setShoes(jsonObj.optBoolean("isShoes"));  
		// optJSONArray and optJSONObject return null when the key is missing or holds another JSON
		// type, and that null is passed on to the nested factories.
		jo.setProducts(ProductBean.getProductBeanListFromJsonArray(jsonObj.optJSONArray("products")));  
		jo.setShareContent(ShareContent2.getShareContent2FromJsonObj(jsonObj.optJSONObject("shareContent")));  
		jo.setTotalPages(jsonObj.optInt("totalPages"));  
		jo.thirdCategorySize = jsonObj.optInt("3rdCategorySize");
		jo.setUnit(jsonObj.optString("unit"));
		return jo;
	}
}
