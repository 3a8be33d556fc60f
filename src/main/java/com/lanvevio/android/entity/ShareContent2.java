/*
 * Holds share text, an image, a tag and per-channel share links, which the static factory fills
 * from keys with the same names as the fields. The Serializable marker lets it be stored inside
 * SecondCategoryProcuct when that object is serialized.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareContent2 implements Serializable {
	private String shareImage;
	private String shareInfo;
	private String shareLinkWb;
	private String shareLinkWx;
	private String shareLinkWxcircle;
	private String shareTag;
	public String getShareLinkWxcircle() {
		return shareLinkWxcircle;
	}

	public void setShareLinkWxcircle(String shareLinkWxcircle) {
		this.shareLinkWxcircle = shareLinkWxcircle;
	}

	public String getShareLinkWx() {
		return shareLinkWx;
	}

	public void setShareLinkWx(String shareLinkWx) {
		this.shareLinkWx = shareLinkWx;
	}

	public String getShareLinkWb() {
		return shareLinkWb;
	}

	public void setShareLinkWb(String shareLinkWb) {
		this.shareLinkWb = shareLinkWb;
	}

	public String getShareTag() {
		return shareTag;
	}

	public void setShareTag(String shareTag) {
		this.shareTag = shareTag;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * Returns null on null input. Otherwise each of the six fields is set through optString, so a
	 * missing key gives an empty string rather than null, and callers can test a link with isEmpty
	 * without a null check.
	 */
	public static ShareContent2 getShareContent2FromJsonObj(JSONObject jsonObj){
		ShareContent2 jo = null;
		if(jsonObj == null){
			return jo;
		}
		jo = new ShareContent2();
		jo.setShareImage(jsonObj.optString("shareImage"));
		jo.setShareInfo(jsonObj.optString("shareInfo"));
		jo.setShareLinkWb(jsonObj.optString("shareLinkWb"));
		jo.setShareLinkWx(jsonObj.optString("shareLinkWx"));
		jo.setShareLinkWxcircle(jsonObj.optString("shareLinkWxcircle"));
		jo.setShareTag(jsonObj.optString("shareTag"));
		return jo;
	}
}
