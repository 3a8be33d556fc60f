/*
 * Header data of one beauty brand event: code, English name, id, image URL and a list of series
 * names. getBeautyBrandBaseInfoFromJsonObj fills the scalar fields from keys of the same name and
 * hands the eventSeries array to getSeriesFromJsonArray. The list parser runs the object parser on
 * each element of an array.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyBrandBaseInfo extends BaseBeautyModel {
    private String eventCode;
    private String eventEnglishName;
    private String eventId;
    private String eventImgUrl;
    /**
     * Never null after parsing, because getSeriesFromJsonArray returns an empty list for a missing
     * array.
     */
    private List<String> eventSeries;

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventEnglishName(String eventEnglishName) {
        this.eventEnglishName = eventEnglishName;
    }

    public String getEventEnglishName() {
        return eventEnglishName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventImgUrl(String eventImgUrl) {
        this.eventImgUrl = eventImgUrl;
    }

    public String getEventImgUrl() {
        return eventImgUrl;
    }

    public List<String> getEventSeries() {
        return eventSeries;
    }

    public void setEventSeries(List<String> eventSeries) {
        this.eventSeries = eventSeries;
    }

    /**
     * Returns null for null input; missing string keys become empty strings through optString.
     */
    public static BeautyBrandBaseInfo getBeautyBrandBaseInfoFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyBrandBaseInfo brandBaseInfo = new BeautyBrandBaseInfo();
        brandBaseInfo.setEventCode(jsonObj.optString("eventCode"));
        brandBaseInfo.setEventEnglishName(jsonObj.optString("eventEnglishName"));
        brandBaseInfo.setEventId(jsonObj.optString("eventId"));
        brandBaseInfo.setEventImgUrl(jsonObj.optString("eventImgUrl"));

        brandBaseInfo.setEventSeries(getSeriesFromJsonArray(jsonObj.optJSONArray("eventSeries")));
        return brandBaseInfo;
    }


    /**
     * A null array gives an empty list, and elements that are not objects become null entries.
     */
    public static List<BeautyBrandBaseInfo> getBeautyBrandBaseInfoListFromJsonArray(JSONArray jsonArray) {
        List<BeautyBrandBaseInfo> brandBaseInfoList = new ArrayList<BeautyBrandBaseInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                brandBaseInfoList.add(getBeautyBrandBaseInfoFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return brandBaseInfoList;
    }

    /**
     * Reads each element with optString, so non-string values are added as their text; for example
     * ["Line A", 2] gives ["Line A", "2"]. A null array gives an empty list.
     */
    public static List<String> getSeriesFromJsonArray(JSONArray jsonArray) {
        List<String> series = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                series.add(jsonArray.optString(i));
            }
        }
        return series;
    }
}
