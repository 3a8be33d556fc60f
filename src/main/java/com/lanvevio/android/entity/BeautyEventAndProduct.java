/*
 * Parses a JSON object that pairs one event with its products. The "event" object goes to
 * BeautyEvent's parser and the "productList" array goes to BeautyProductTwo's list parser. The
 * list method here runs every array element through the single-object parser, and the event-info
 * and overseas-event results below use that list method.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 美容院组合实体
 * @ClassName: BeautyEventAndProduct
 */

public class BeautyEventAndProduct extends BaseBeautyModel {

    private BeautyEvent event;
    private List<BeautyProductTwo> productList;

    public void setEvent(BeautyEvent event) {
        this.event = event;
    }

    public BeautyEvent getEvent() {
        return this.event;
    }

    public void setProductList(List<BeautyProductTwo> productList) {
        this.productList = productList;
    }

    public List<BeautyProductTwo> getProductList() {
        return this.productList;
    }

    /**
     * Returns null for null input. A missing or non-object "event" key passes null on to
     * BeautyEvent's parser. A missing "productList" gets an empty list from BeautyProductTwo's
     * list parser.
     */
    public static BeautyEventAndProduct getBeautyEventAndProductFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyEventAndProduct model = new BeautyEventAndProduct();
        model.event = BeautyEvent.getBeautyEventFromJsonObj(obj
                .optJSONObject("event"));
        model.productList = BeautyProductTwo
                .getBeautyProductTwoListFromJsonArray(obj
                        .optJSONArray("productList"));
        return model;
    }

    /**
     * Never returns null, because a null array gives an empty list. An element that is not a JSON
     * object reads as null and is added as a null entry, so the list length matches the array
     * length.
     */
    public static List<BeautyEventAndProduct> getBeautyEventAndProductListFromJsonArray(
            JSONArray array) {
        List<BeautyEventAndProduct> list = new ArrayList<BeautyEventAndProduct>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(getBeautyEventAndProductFromJsonObj(array
                    .optJSONObject(i)));
        }
        return list;
    }
}
