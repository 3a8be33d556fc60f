/*
 * Parsed tab-bar icon configuration: error number, version, start and end time, all as strings,
 * plus the icon list. The factory fills every field from the same-named key and reads the "lists"
 * array through TabBarIconBean's list parser. Nothing here interprets the times.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * TabBarIconListBean: 底部 tab 图标配置 (version "0" 未变, "-1" 清除, 其它为新版本)
 */
public class TabBarIconListBean extends BaseObject {
    private String errorNum;
    private String version;
    private String endTime;
    private List<TabBarIconBean> lists;
    private String startTime;

    public String getErrorNum() {
        return errorNum;
    }

    public String getVersion() {
        return version;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<TabBarIconBean> getLists() {
        return lists;
    }

    public String getStartTime() {
        return startTime;
    }

    public static TabBarIconListBean getTabBarIconListBeanFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        TabBarIconListBean result = new TabBarIconListBean();
        result.errorNum = json.optString("errorNum");
        result.version = json.optString("version");
        result.endTime = json.optString("endTime");
        // A missing "lists" key passes null to that parser.
        result.lists = TabBarIconBean.getTabBarIconBeanListFromJsonArray(json.optJSONArray("lists"));
        result.startTime = json.optString("startTime");
        return result;
    }

}
