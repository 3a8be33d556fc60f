/*
 * Parses a response that lists overseas events: error strings plus a list of event-plus-product
 * entries from the "overseaEventList" array. BeautyEventAndProduct parses each entry into an event
 * and its products.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 美容院结果
 * @ClassName: BeautyOverseaEventsResult
 */

public class BeautyOverseaEventsResult extends BaseBeautyModel {

    private String errorInfo;
    private String errorNum;
    /**
     * Same element type as BeautyEventInfo's eventList, so one parsing path serves both.
     */
    private List<BeautyEventAndProduct> overseaEventList;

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

    public void setOverseaEventList(
            List<BeautyEventAndProduct> overseaEventList) {
        this.overseaEventList = overseaEventList;
    }

    public List<BeautyEventAndProduct> getOverseaEventList() {
        return this.overseaEventList;
    }

    /**
     * Returns null only for null input. overseaEventList is never null on a parsed model, because
     * the list parser returns an empty list when the key is missing. errorInfo and errorNum
     * default to empty strings.
     */
    public static BeautyOverseaEventsResult getBeautyOverseaEventsResultFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyOverseaEventsResult model = new BeautyOverseaEventsResult();
        model.errorInfo = obj.optString("errorInfo");
        model.errorNum = obj.optString("errorNum");
        model.overseaEventList = BeautyEventAndProduct
                .getBeautyEventAndProductListFromJsonArray(obj
                        .optJSONArray("overseaEventList"));
        return model;
    }

}
