/*
 * Wraps one page of event results: an error code and message, a total page count, and the event
 * list. All of it is filled by one static factory from a JSON object, and the list parsing is
 * delegated to HomePageEventAndProduct.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class HomePageEventAndProductResult extends BaseBeautyModel {
    private String errorInfo;
    /**
     * Kept as a String via optString, so a numeric code such as 0 arrives as "0".
     */
    private String errorNum;
    private List<HomePageEventAndProduct> eventList;
    /**
     * Read with optInt, so a missing key gives 0.
     */
    private int totalPages;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<HomePageEventAndProduct> getEventList() {
        return this.eventList;
    }

    public void setEventList(List<HomePageEventAndProduct> eventList) {
        this.eventList = eventList;
    }

    /**
     * Returns null for null input. Otherwise the event list is always a non-null list, empty when
     * "eventList" is missing.
     */
    public static HomePageEventAndProductResult getHomePageEventAndProductResultFromJsonObj(JSONObject json) {
        HomePageEventAndProductResult homePageEventAndProductResult = null;
        if (json != null) {
            homePageEventAndProductResult = new HomePageEventAndProductResult();
            homePageEventAndProductResult.setErrorInfo(json.optString("errorInfo"));
            homePageEventAndProductResult.setErrorNum(json.optString("errorNum"));
            homePageEventAndProductResult.setTotalPages(json.optInt("totalPages"));
            homePageEventAndProductResult.setEventList(HomePageEventAndProduct.getHomePageEventAndProductListFromJsonArray(json.optJSONArray("eventList")));
        }
        return homePageEventAndProductResult;
    }
}
