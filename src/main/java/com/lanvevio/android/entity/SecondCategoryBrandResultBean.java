/*
 * Holds the filter options returned for a second-level category: brands, two forms of size codes,
 * third-level categories and the error fields. The static factory reads each JSON array, delegates
 * its parsing to the element type's own list helper, then stores the results through the setters.
 * Its fields are filled only by that factory or by callers using the setters.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondCategoryBrandResultBean extends BaseFilterModel {

	private List<BrandFilterEntity> brands;

	private List<ChineseCodeBean> chineseCodes;
	private List<ChineseCodeLevelTwo> chineseCodesSize;
	private String errorInfo;
	private String errorNum;

	private List<ThirdCategoryBean> thirdCategory;

	public void setBrands(List<BrandFilterEntity> brands) {
		this.brands = brands;
	}

	public List<BrandFilterEntity> getBrands() {
		return brands;
	}

	public void setChineseCodes(List<ChineseCodeBean> chineseCodes) {
		this.chineseCodes = chineseCodes;
	}

	public List<ChineseCodeBean> getChineseCodes() {
		return chineseCodes;
	}

	public List<ChineseCodeLevelTwo> getChineseCodesSize() {
		return chineseCodesSize;
	}

	public void setChineseCodesSize(List<ChineseCodeLevelTwo> chineseCodesSize) {
		this.chineseCodesSize = chineseCodesSize;
	}

	public List<ThirdCategoryBean> getThirdCategory() {
		return thirdCategory;
	}

	public void setThirdCategory(List<ThirdCategoryBean> thirdCategory) {
		this.thirdCategory = thirdCategory;
	}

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

	public static SecondCategoryBrandResultBean getSecondBrandResultBeanFromJsonObj(
			JSONObject data) {
		SecondCategoryBrandResultBean brandResultBean = null;
		// A null response gives null, not an empty bean, so callers must check the result before
		// reading any list.
		if (data != null) {
			brandResultBean = new SecondCategoryBrandResultBean();
			JSONArray brandsJsonArray = data.optJSONArray("brands");
			List<BrandFilterEntity> brands = BrandFilterEntity.getBrandFilterEntityListFromJsonArray(brandsJsonArray);
			brandResultBean.setBrands(brands);
			
			// The level-two size list, and the flat size list the size screen reads.
			JSONArray chiniseCodesSizeJsonArray = data.optJSONArray("chineseCodesSize");
			List<ChineseCodeLevelTwo> codes = ChineseCodeLevelTwo.getChineseCodeLevelTwoListFromJsonArray(chiniseCodesSizeJsonArray);
			brandResultBean.setChineseCodesSize(codes);
			brandResultBean.setChineseCodes(ChineseCodeBean.getChineseCodeBeanListFromJsonArray(data.optJSONArray("chineseCodes")));
			
			// Third-level categories are read from the key "3rdCategory", not "thirdCategory" as
			// the field name would suggest.
			JSONArray catArray = data.optJSONArray("3rdCategory");
			List<ThirdCategoryBean> cats = ThirdCategoryBean.getThirdCategoryBeanListFromJsonArray(catArray);
			brandResultBean.setThirdCategory(cats);
			
			brandResultBean.setErrorInfo(data.optString("errorInfo"));
			// errorNum is read as text: a numeric 0 in the JSON is stored as "0", so compare it as
			// a string or parse it first.
			brandResultBean.setErrorNum(data.optString("errorNum"));
		}
		return brandResultBean;
	}

}
