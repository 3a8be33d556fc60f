/*
 * Describes a popup image: cover image, link, colour, opacity, close button position, type and
 * display dates, all as strings. Two parsers build it from differently shaped JSON. getPopUpInfo
 * reads the full popup object. getPopupMarkerBanner reads only an image, a link and popId under
 * shorter keys.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 开屏图信息
 */
public class PopUpInfo extends BaseObject {

	/**
	 * Type codes kept as text, so comparisons with the type field need string equality, not
	 * numeric parsing.
	 */
	public static final String TYPE_CLOSE_RIGHT = "0";
	public static final String TYPE_CLOSE_BOTTOM = "1";
	public static final String TYPE_ORDER_CARD = "2";

	private String closePosition; // 关闭按钮位置
	/**
	 * The only public field; getPopUpInfo never sets it, so it stays null for objects from that
	 * parser.
	 */
	public String popId; // 弹框id
	private String color; // 颜色
	private String endDate;// 结束时间
	private String imgUrl;// 封面图
	private String linkUrl;// 链接
	private String startDate; // 开始时间
	private String type;// 展屏类型
	private String opacity;

	public PopUpInfo() {
		super();
	}

	public String getClosePosition() {
		return closePosition;
	}

	public void setClosePosition(String closePosition) {
		this.closePosition = closePosition;
	}

	public String getOpacity() {
		return opacity;
	}

	public void setOpacity(String opacity) {
		this.opacity = opacity;
	}

	// 设置颜色
	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	// 设置结束时间
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	// 获取结束时间
	public String getEndDate() {
		return endDate;
	}

	// 设置封面图
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	// 获取封面图
	public String getImgUrl() {
		return imgUrl;
	}

	// 设置链接
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	// 获取链接
	public String getLinkUrl() {
		return linkUrl;
	}

	// 设置开始时间
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	// 获取开始时间
	public String getStartDate() {
		return startDate;
	}

	// 设置类型
	public void setType(String type) {
		this.type = type;
	}

	// 获取类型
	public String getType() {
		return type;
	}

	/**
	 * Returns null for null input; missing keys give empty strings, and popId is left unset.
	 */
	public static PopUpInfo getPopUpInfo(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		PopUpInfo popUpInfo = new PopUpInfo();
		popUpInfo.setColor(jsonObj.optString("color"));
		popUpInfo.setEndDate(jsonObj.optString("endDate"));
		popUpInfo.setImgUrl(jsonObj.optString("imgUrl"));
		popUpInfo.setLinkUrl(jsonObj.optString("linkUrl"));
		popUpInfo.setStartDate(jsonObj.optString("startDate"));
		popUpInfo.setType(jsonObj.optString("type"));
		popUpInfo.setOpacity(jsonObj.optString("opacity"));
		popUpInfo.setClosePosition(jsonObj.optString("closePosition"));
		return popUpInfo;
	}

	/**
	 * Reads "img" and "url" rather than "imgUrl" and "linkUrl", and leaves every field except
	 * image, link and popId null.
	 */
	public static PopUpInfo getPopupMarkerBanner(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		PopUpInfo popUpInfo = new PopUpInfo();
		popUpInfo.setImgUrl(jsonObj.optString("img"));
		popUpInfo.setLinkUrl(jsonObj.optString("url"));
		popUpInfo.popId = jsonObj.optString("popId");
		return popUpInfo;
	}
}
