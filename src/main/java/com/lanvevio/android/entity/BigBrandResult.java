/*
 * Holds one page of big-brand results together with error fields, a share title and link, and the
 * total page count. Instances are filled either through the setters or through the static factory.
 * The factory maps each JSON key of the same name onto its field and passes the "resultList" array
 * to BigBrandInfo.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class BigBrandResult implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -58150866953312002L;
	
	private String errorInfo;
	private String errorNum;
	private List<BigBrandInfo> resultList;
	private String shareTitle;
	private String shareUrl;
	/**
	 * Page count from the response. optInt leaves it 0 when the key is missing or cannot be read
	 * as a number.
	 */
	private int totalPage;
	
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
	public List<BigBrandInfo> getResultList() {
		return resultList;
	}
	public void setResultList(List<BigBrandInfo> resultList) {
		this.resultList = resultList;
	}
	public String getShareTitle() {
		return shareTitle;
	}
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	/**
	 * Returns null for null input. Otherwise each string field defaults to "" when its key is
	 * absent.
	 */
	public static BigBrandResult getHomeEventInfoBeanFromJsonObj(JSONObject json) {
		if (json == null) return null;
		BigBrandResult ret = new BigBrandResult();
		ret.errorInfo = json.optString("errorInfo");
		ret.errorNum = json.optString("errorNum");
		ret.resultList = BigBrandInfo.getBigBrandInfoListFromJsonArray(json.optJSONArray("resultList"));
		ret.shareTitle = json.optString("shareTitle");
		ret.shareUrl = json.optString("shareUrl");
		ret.totalPage = json.optInt("totalPage");
		
		return ret;
	}
	
	
}
