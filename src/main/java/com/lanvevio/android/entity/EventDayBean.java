/*
 * Represents one event-day entry: id, two image URLs, a link, a praise count, a start date and
 * three titles. The object factory fills each field from the same-named JSON key. The array
 * factory applies it to each element in order. Start date stays a raw string and is not parsed.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDayBean implements Serializable {
    private String id;
    private String imgUrl;
    private String imgUrlNew;
    private String linkUrl;
    /**
     * Int counter; a missing or non-numeric value parses to 0.
     */
    private int praiseCount;
    private String startDate;
    private String title;
    private String titleNew1;
    private String titleNew2;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrlNew(String imgUrlNew) {
        this.imgUrlNew = imgUrlNew;
    }

    public String getImgUrlNew() {
        return imgUrlNew;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleNew1(String titleNew1) {
        this.titleNew1 = titleNew1;
    }

    public String getTitleNew1() {
        return titleNew1;
    }

    public void setTitleNew2(String titleNew2) {
        this.titleNew2 = titleNew2;
    }

    public String getTitleNew2() {
        return titleNew2;
    }

    /**
     * A null object returns null. Each missing string key becomes an empty string, not null, so
     * emptiness checks must test for "" as well.
     */
    public static EventDayBean getEventDayBeanFromJsonObj(JSONObject jsonObj) {
        EventDayBean eventDayBean = null;
        if (jsonObj != null) {
            eventDayBean = new EventDayBean();
            eventDayBean.setId(jsonObj.optString("id"));
            eventDayBean.setImgUrl(jsonObj.optString("imgUrl"));
            // Both image URLs and all three titles are read independently; when imgUrlNew is empty
            // nothing here falls back to imgUrl.
            eventDayBean.setImgUrlNew(jsonObj.optString("imgUrlNew"));
            eventDayBean.setLinkUrl(jsonObj.optString("linkUrl"));
            eventDayBean.setPraiseCount(jsonObj.optInt("praiseCount"));
            eventDayBean.setStartDate(jsonObj.optString("startDate"));
            eventDayBean.setTitle(jsonObj.optString("title"));
            eventDayBean.setTitleNew1(jsonObj.optString("titleNew1"));
            eventDayBean.setTitleNew2(jsonObj.optString("titleNew2"));
        }
        return eventDayBean;
    }

    /**
     * An element that is not an object adds a null entry, so the list length always matches the
     * array length.
     */
    public static List<EventDayBean> getEventDayBeanListFromJsonArray(JSONArray jsonArray) {
        List<EventDayBean> eventDayBeanList = new ArrayList<EventDayBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                eventDayBeanList.add(getEventDayBeanFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return eventDayBeanList;
    }
}
