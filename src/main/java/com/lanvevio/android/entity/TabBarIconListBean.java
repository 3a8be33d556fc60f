package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * TabBarIconListBean
 */
public class TabBarIconListBean extends BaseObject {
    private String endTime;
    private String lists;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLists() {
        return lists;
    }

    public void setLists(String lists) {
        this.lists = lists;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public static TabBarIconListBean getTabBarIconListBeanFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        TabBarIconListBean result = new TabBarIconListBean();
        result.endTime = json.optString("endTime");
        result.lists = json.optString("lists");
        result.startTime = json.optString("startTime");
        return result;
    }

}
