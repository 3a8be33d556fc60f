/*
 * Parses a brand info response into an error code, an error message and a list of brand silos
 * taken from the "body" object. One factory handles a single object. The other maps an array of
 * such objects by calling the first factory for each element.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorInfo;
	private String errorNum;
	private List<BrandSilo> brandSiloList;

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

	public List<BrandSilo> getBrandSiloList() {
		return brandSiloList;
	}

	public void setBrandSiloList(List<BrandSilo> brandSiloList) {
		this.brandSiloList = brandSiloList;
	}

	public static BrandInfoBean getBrandInfoBeanFromJsonObj(JSONObject json) {
		if (json == null)
			return null;
		BrandInfoBean ret = new BrandInfoBean();
		ret.errorInfo = json.optString("errorInfo");
		ret.errorNum = json.optString("errorNum");
		// The whole "body" object, or null when it is absent, goes to BrandSilo, which decides how
		// the silos are extracted from it.
		ret.brandSiloList = BrandSilo.getBrandSiloListFromJson(json
				.optJSONObject("body"));

		return ret;
	}

	/**
	 * Returns one BrandInfoBean per array element. Null input yields an empty list, and elements
	 * that are not objects become null entries.
	 */
	public static List<BrandInfoBean> getBrandSiloListFromJsonArray(
			JSONArray jsonArray) {
		List<BrandInfoBean> ret = new ArrayList<BrandInfoBean>();
		if (jsonArray == null)
			return ret;
		for (int idx = 0; idx < jsonArray.length(); idx++) {
			ret.add(getBrandInfoBeanFromJsonObj(jsonArray.optJSONObject(idx)));
		}
		return ret;
	};
}
