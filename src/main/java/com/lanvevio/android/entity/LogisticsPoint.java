/*
 * Holds one trace step, filled only by its static factory.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 物流轨迹中的一个节点: 动作描述 (可含 HTML) 和时间
 */
public class LogisticsPoint extends BaseObject {
    private String action;
    private String formatTime;

    public String getAction() {
        return action;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * The JSON key "time" lands in formatTime; missing keys give empty strings, and a null obj
     * throws a NullPointerException.
     */
    public static LogisticsPoint getLogisticsPointFromJsonObj(JSONObject obj) {
        LogisticsPoint point = new LogisticsPoint();
        point.action = obj.optString("action");
        point.formatTime = obj.optString("time");
        return point;
    }
}
