/*
 * Holds a popup's settings as parsed from a JSON object: close position, color, image and link
 * URLs, opacity, start and end dates, and a type. The static parser copies each key with
 * optString, so every field is a string and absent keys become empty strings. No field is
 * validated or converted, so callers must parse dates, opacity and color themselves.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to the members makes earlier serialized instances unreadable.
 */
public class Popup implements Serializable {
	
	/**
	 * Returns null only for a null argument; otherwise it sets all eight fields.
	 */
	public static Popup getPopupFromJsonObj(JSONObject json) {
		Popup result = null;
		if (json != null) {
			result = new Popup();
			result.closePosition = json.optString("closePosition");
			result.color = json.optString("color");
			result.endDate = json.optString("endDate");
			result.imgUrl = json.optString("imgUrl");
			result.linkUrl = json.optString("linkUrl");
			result.opacity = json.optString("opacity");
			result.startDate = json.optString("startDate");
			result.type  = json.optString("type");
		}
		return result;
	}
	
	private String closePosition;
	private String color;
	private String endDate;
	private String imgUrl;
	private String linkUrl;
	private String opacity;
	private String startDate;
	private String type;
	
	public String getClosePosition() {
        return closePosition;
    }
	
	public String getColor() {
        return color;
    }
	
	public String getEndDate() {
        return endDate;
    }
	
	public String getImgUrl() {
        return imgUrl;
    }
	
	public String getLinkUrl() {
        return linkUrl;
    }
	
	public String getOpacity() {
        return opacity;
    }

	public String getStartDate() {
        return startDate;
    }

	public String getType() {
        return type;
    }
	
	public void setClosePosition(String closePosition) {
        this.closePosition = closePosition;
    }
	
	public void setColor(String color) {
        this.color = color;
    }
	
	public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
	
	public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
	
	public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
	
	public void setOpacity(String opacity) {
        this.opacity = opacity;
    }
	
	public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
	
	public void setType(String type) {
        this.type = type;
    }
}
