/*
 * One node of a cancellation timeline, filled only by its parser because it has no setters.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 取消进度中的一个节点: 状态、说明和时间
 */
public class CancelStatusPoint extends BaseObject {
    private String status;
    private String content;
    private String formatTime;

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * Expects a non-null object, which CancelStatus guarantees. The time text is read from the key
     * "time" into formatTime.
     */
    public static CancelStatusPoint getCancelStatusPointFromJsonObj(JSONObject obj) {
        CancelStatusPoint point = new CancelStatusPoint();
        point.status = obj.optString("status");
        point.content = obj.optString("content");
        point.formatTime = obj.optString("time");
        return point;
    }
}
