/*
 * Holds the fields of one listing entry as a Serializable bean. Every field is a String with a
 * plain getter and setter, and no method parses, checks or converts any value. Whatever fills the
 * bean, such as a JSON reader or a caller, decides the text format of discounts, hours and dates.
 * Readers get back exactly that text, or null for any field never set.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class SILOListMsgBean implements Serializable{
	/**
	 * Fixed at 1 so Java serialization keeps accepting earlier streams of this class; changing it
	 * makes previously serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String categoryId;// 品牌ID
	private String eventId;// 活动的id
	private String englishName; // 活动的英文名
	private String chineseName;// 活动的中文名
	/**
	 * Kept as raw text rather than a number, so any arithmetic on the discount needs the caller to
	 * parse it first.
	 */
	private String discount;// 品牌折扣
	private String imgUrl;
	private String enablePreview;
	private String upcomingHour;
	private String upcomingTime;
	private String subscribe;
	private String eventCode;
	private String urlkey;
	/**
	 * The date stays a plain string; nothing here parses it, so comparing or sorting by it
	 * compares text.
	 */
	private String startDate;// 生效日期
	private String siloEn;// SILO的英文名
	private String eventBanner; // SILO页面图片

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getEnablePreview() {
		return enablePreview;
	}

	public void setEnablePreview(String enablePreview) {
		this.enablePreview = enablePreview;
	}

	public String getUpcomingHour() {
		return upcomingHour;
	}

	public void setUpcomingHour(String upcomingHour) {
		this.upcomingHour = upcomingHour;
	}

	public String getUpcomingTime() {
		return upcomingTime;
	}

	public void setUpcomingTime(String upcomingTime) {
		this.upcomingTime = upcomingTime;
	}

	public String getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(String subscribe) {
		this.subscribe = subscribe;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getUrlkey() {
		return urlkey;
	}

	public void setUrlkey(String urlkey) {
		this.urlkey = urlkey;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getSiloEn() {
		return siloEn;
	}

	public void setSiloEn(String siloEn) {
		this.siloEn = siloEn;
	}

	public String getEventBanner() {
		return eventBanner;
	}

	public void setEventBanner(String eventBanner) {
		this.eventBanner = eventBanner;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
