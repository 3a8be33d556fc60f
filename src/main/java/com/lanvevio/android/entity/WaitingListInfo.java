/*
 * Groups waiting-list products under a category id and an event id, parsing the nested
 * "waitingList" array through WaitingGoods. Each of the object and list parsers comes in two
 * forms. The one-argument forms take categoryId from the JSON. The two-argument forms replace it
 * with the caller's value, and the list form passes that one value to every element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitingListInfo {

    private String categoryId;

    private String eventId;
    private List<WaitingGoods> waitingList;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public List<WaitingGoods> getWaitingList() {
        return waitingList;
    }

    public void setWaitingList(List<WaitingGoods> waitingList) {
        this.waitingList = waitingList;
    }

    /**
     * Explicit no-argument constructor; the factories below create instances through it.
     */
    public WaitingListInfo() {
        super();
    }

    /**
     * 从JSONObject创建一个WaitingListInfo对象
     *
     * @param jsonObj JSONObject对象
     * @return 根据json对象生成的WaitingListInfo对象
     */
    public static WaitingListInfo getWaitingListInfoFromJsonObj(JSONObject jsonObj) {
        WaitingListInfo result = null;
        if (jsonObj != null) {
            result = new WaitingListInfo();
            result.setCategoryId(jsonObj.optString("categoryId"));
            result.setEventId(jsonObj.optString("eventId"));
            result.setWaitingList(WaitingGoods.getWaitingGoodsListFromJsonArray(jsonObj.optJSONArray("waitingList")));
        }
        return result;
    }

    /**
     * Same as the one-argument parser, except that the caller's categoryId replaces the one in the
     * JSON. Returns null for null input.
     */
    public static WaitingListInfo getWaitingListInfoFromJsonObj(JSONObject jsonObj, String categoryId) {
        WaitingListInfo result = null;
        if (jsonObj != null) {
            result = new WaitingListInfo();
            result.setCategoryId(jsonObj.optString("categoryId"));
            // Runs after the JSON value was set, so the parameter always wins, even when it is
            // null: JSON categoryId "12" with argument "34" gives "34".
            result.setCategoryId(categoryId);
            result.setEventId(jsonObj.optString("eventId"));
            result.setWaitingList(WaitingGoods.getWaitingGoodsListFromJsonArray(jsonObj.optJSONArray("waitingList")));
        }
        return result;
    }

    /**
     * 从JSONArray创建一个List<WaitingListInfo>对象
     *
     * @param jsonArray JSONArray对象
     * @return 根据json对象生成的WaitingListInfo列表
     */
    public static List<WaitingListInfo> getWaitingListInfoListFromJsonArray(JSONArray jsonArray) {
        List<WaitingListInfo> result = new ArrayList<WaitingListInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getWaitingListInfoFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }


    /**
     * Applies one caller-supplied categoryId to every element, overriding whatever each JSON
     * object contains.
     */
    public static List<WaitingListInfo> getWaitingListInfoListFromJsonArray(JSONArray jsonArray, String categoryId) {
        List<WaitingListInfo> result = new ArrayList<WaitingListInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getWaitingListInfoFromJsonObj(jsonArray.optJSONObject(i), categoryId));
            }
        }
        return result;
    }
}
