/*
 * Groups upcoming events under one launch entry with a title, launch time and launch day;
 * UpcomingBean parses its "lists" array into these objects. The same "events" JSON array is parsed
 * twice: once into UpcomingEvent objects through UpcomingEvent's list parser, and once into
 * ItemEventDataBean objects through ToastUtil.parseList with a per-object converter. Callers can
 * read whichever model they need.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;// 日期+月份

    private String launchTime;

    private String launchDay;

    /**
     * Filled from the same "events" array as events_new, but as UpcomingEvent objects.
     */
    private List<UpcomingEvent> events;

    /**
     * Public, and initialised to an empty list so it is never null before parsing; the parser
     * overwrites it with the parseList result.
     */
    public List<ItemEventDataBean> events_new = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getLaunchDay() {
        return launchDay;
    }

    public void setLaunchDay(String launchDay) {
        this.launchDay = launchDay;
    }

    public List<UpcomingEvent> getEvents() {
        return events;
    }

    public void setEvents(List<UpcomingEvent> events) {
        this.events = events;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public static UpcomingMsgBean getUpcomingMsgBeanFromJsonObj(JSONObject jsonObj) {
        UpcomingMsgBean result = null;
        if (jsonObj != null) {
            result = new UpcomingMsgBean();
            result.setTitle(jsonObj.optString("title"));
            result.setLaunchTime(jsonObj.optString("launchTime"));
            result.setLaunchDay(jsonObj.optString("launchDay"));
            result.setEvents(UpcomingEvent.getUpcomingEventListFromJsonArray(jsonObj.optJSONArray("events")));
            // parseList receives the whole object, the key "events" and a Kotlin Function1
            // converter; each event object is turned into an ItemEventDataBean through the
            // companion's upcoming-event factory.
            result.events_new = ToastUtil.parseList(jsonObj, "events", new Function1<JSONObject, ItemEventDataBean>() {
                @Override
                public ItemEventDataBean invoke(JSONObject jsonObject) {
                    return ItemEventDataBean.Companion.getItemEventUpcomingFromJsonObject(jsonObject);
                }
            });

        }
        return result;
    }

    /**
     * Non-null result in array order; a null array gives an empty list, and non-object elements
     * become null entries.
     */
    public static List<UpcomingMsgBean> getUpcomingMsgBeanListFromJsonArray(JSONArray jsonArray) {
        List<UpcomingMsgBean> result = new ArrayList<UpcomingMsgBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getUpcomingMsgBeanFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }
}
