/*
 * Parses a paged event-day response: error fields, a total page count and the entries of one page.
 * The entries are built by the EventDayBean array factory.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class EventDayInfo implements Serializable {
    private String errorInfo;
    private String errorNum;
    private int totalPages;
    private List<EventDayBean> eventdaysList;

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

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setEventdaysList(List<EventDayBean> eventdaysList) {
        this.eventdaysList = eventdaysList;
    }

    public List<EventDayBean> getEventdaysList() {
        return eventdaysList;
    }

    public static EventDayInfo getEventDayInfoFromJsonObj(JSONObject jsonObj) {
        EventDayInfo eventDayInfo = null;
        if (jsonObj != null) {
            eventDayInfo = new EventDayInfo();
            eventDayInfo.setErrorInfo(jsonObj.optString("errorInfo"));
            eventDayInfo.setErrorNum(jsonObj.optString("errorNum"));
            // Defaults to 0 when absent, so a response without the key reports no pages.
            eventDayInfo.setTotalPages(jsonObj.optInt("totalPages"));
            // A missing eventdaysList key yields an empty list rather than null.
            eventDayInfo.setEventdaysList(EventDayBean.getEventDayBeanListFromJsonArray(jsonObj.optJSONArray("eventdaysList")));
        }
        return eventDayInfo;
    }
}
