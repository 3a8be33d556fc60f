/*
 * Wraps an event-list response: the error info and error number strings sit beside a
 * BeautyEventInfo parsed from the "eventInfo" object. Parsing runs top-down from here through
 * BeautyEventInfo and BeautyEventAndProduct to each BeautyProductTwo.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 美容院实体结果
 * @ClassName: BeautyEventListResult
 */

public class BeautyEventListResult extends BaseBeautyModel {

    private String errorInfo;
    /**
     * Kept as a string, not a number; a missing key leaves it empty.
     */
    private String errorNum;
    private BeautyEventInfo eventInfo;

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

    public BeautyEventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(BeautyEventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    /**
     * Returns null for null input. If "eventInfo" is absent or not an object, BeautyEventInfo's
     * parser receives null and returns null, so eventInfo can be null while the error fields are
     * set.
     */
    public static BeautyEventListResult getBeautyEventListResultFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyEventListResult model = new BeautyEventListResult();
        model.errorInfo = obj.optString("errorInfo");
        model.errorNum = obj.optString("errorNum");
        model.eventInfo = BeautyEventInfo
                .getBeautyEventInfoFromJsonObj(obj
                        .optJSONObject("eventInfo"));
        return model;
    }
}
