/*
 * Holds one event, with its title, content and begin and end times kept as strings, mapped to the
 * event table through the annotations below. getEventModelFromJsonObj fills it from JSON,
 * getTipTime reads the begin time through toLong and moves it back by the shared
 * PRE_TIME_MILLISECONDS lead, and equals matches events on content and both times.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

@Table(name = "event")
public class EventModel implements Serializable {
    @Id
    private int id;

    //title of event
    private String title;

    //content of event
    private String content;

    //begin date
    private String beginDate;

    //end date
    private String endDate;

    //millisecond...pre-notification
    public static long PRE_TIME_MILLISECONDS = 3 * 60 * 1000;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * A begin time of "600000" gives 600000 - 180000 = 420000; a missing or unparseable begin time
     * parses to 0, and the method then returns 0 rather than a negative time.
     */
    public long getTipTime() {
        long tempBeginDate = toLong(beginDate);
        return (0L != tempBeginDate) ? (tempBeginDate - PRE_TIME_MILLISECONDS) : 0L;
    }

    @Override
    public boolean equals(Object o) {
        // Title and id are ignored; a match needs this object's content, beginDate and endDate all
        // non-empty and equal to the other's, so two events parsed from JSON that lack those keys
        // (optString gives "") never match.
        boolean isTheSame = false;
        if (o instanceof EventModel) {
            EventModel tempEventModel = (EventModel) o;
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(beginDate) &&
                    !TextUtils.isEmpty(endDate) &&
                    content.equals(tempEventModel.getContent()) &&
                    beginDate.equals(tempEventModel.getBeginDate()) &&
                    endDate.equals(tempEventModel.getEndDate())) {
                isTheSame = true;
            }
        }

        return isTheSame;
    }

    //convert beginDate and endDate to long
    public static Long toLong(String numString) {
        // Parses through double and truncates, so "1700.9" becomes 1700 and "1e3" becomes 1000;
        // null, empty or non-numeric text gives 0.
        Long returnNum = 0L;
        try {
            returnNum = (null == numString) ? 0L : (long) Double.parseDouble(numString);
        } catch (NumberFormatException e) {
        }
        return returnNum;
    }


    public static EventModel getEventModelFromJsonObj(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        EventModel eventModel = new EventModel();
        eventModel.setTitle(jsonObject.optString("title"));
        eventModel.setContent(jsonObject.optString("tips"));
        eventModel.setBeginDate(jsonObject.optString("beginDate"));
        eventModel.setEndDate(jsonObject.optString("endDate"));
        return eventModel;
    }
}
