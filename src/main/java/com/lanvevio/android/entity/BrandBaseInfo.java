/*
 * Builds brand base info from a JSON response. The nested "brandInfo" object goes to
 * BrandInfoRoot.BrandDetail, while the error code and message are read as strings. A null argument
 * leaves all three fields null.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class BrandBaseInfo {
	private BrandInfoRoot.BrandDetail brandInfo;
	private String errorInfo;
	private String errorNum;

	public void setBrandInfo(BrandInfoRoot.BrandDetail brandInfo) {
		this.brandInfo = brandInfo;
	}

	public BrandInfoRoot.BrandDetail getBrandInfo() {
		return brandInfo;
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

	public BrandBaseInfo(JSONObject json) {
		if (json == null)
			return;
		JSONObject jsonBrandInfo = json.optJSONObject("brandInfo");
		// BrandDetail is an inner class, so a throwaway BrandInfoRoot is created only to serve as
		// its enclosing instance. The JSON is passed even when "brandInfo" was absent and is null.
		this.brandInfo = new BrandInfoRoot().new BrandDetail(jsonBrandInfo);
		this.errorInfo = json.optString("errorInfo");
		this.errorNum = json.optString("errorNum");
	}
}
