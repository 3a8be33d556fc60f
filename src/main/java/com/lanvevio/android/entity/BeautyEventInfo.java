/*
 * Holds one promotion image URL and its link, plus a list of event-plus-product entries built from
 * JSON. getBeautyEventInfoFromJsonObj reads the two strings and hands the "eventList" array to
 * BeautyEventAndProduct's list parser, which in turn parses each entry's products. The list method
 * applies the same object parser to every array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美容院实体
 * @ClassName: BeautyEventInfo
 */

public class BeautyEventInfo  extends BaseBeautyModel {

    private String promote1ImgUrl;
    private String promote1Link;
    private List<BeautyEventAndProduct> eventList;

    public void setPromote1ImgUrl(String promote1ImgUrl) {
        this.promote1ImgUrl = promote1ImgUrl;
    }

    public String getPromote1ImgUrl() {
        return this.promote1ImgUrl;
    }

    public void setPromote1Link(String promote1Link) {
        this.promote1Link = promote1Link;
    }

    public String getPromote1Link() {
        return this.promote1Link;
    }

    public void setEventList(List<BeautyEventAndProduct> eventList) {
        this.eventList = eventList;
    }

    public List<BeautyEventAndProduct> getEventList() {
        return this.eventList;
    }

    /**
     * Returns null for null input. optString makes a missing string key an empty string rather
     * than null. A missing "eventList" yields an empty list, not null.
     */
    public static BeautyEventInfo getBeautyEventInfoFromJsonObj(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyEventInfo model = new BeautyEventInfo();
        model.promote1ImgUrl = obj.optString("promote1ImgUrl");
        model.promote1Link = obj.optString("promote1Link");
        model.eventList = BeautyEventAndProduct
                .getBeautyEventAndProductListFromJsonArray(obj
                        .optJSONArray("eventList"));
        return model;
    }

    /**
     * A null array gives an empty list. A non-object element becomes a null entry, one per array
     * slot.
     */
    public static List<BeautyEventInfo> getBeautyEventInfoListFromJsonArray(
            JSONArray array) {
        List<BeautyEventInfo> list = new ArrayList<BeautyEventInfo>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(getBeautyEventInfoFromJsonObj(array.optJSONObject(i)));
        }
        return list;
    }
}
