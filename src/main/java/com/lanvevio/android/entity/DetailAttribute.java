/*
 * Converts JSON into name/value attribute pairs. It reads either explicit name and value keys from
 * each object in an array, or treats every key of one object as a name with its value as the
 * value. Missing values become empty strings through optString.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailAttribute extends BaseObject {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null for null input; otherwise name and value default to empty strings when absent.
     */
    public static DetailAttribute getDetailAttributeFromJsonObj(JSONObject jsonObj) {
        DetailAttribute detailAttribute = null;
        if (jsonObj != null) {
            detailAttribute = new DetailAttribute();
            detailAttribute.setName(jsonObj.optString("name"));
            detailAttribute.setValue(jsonObj.optString("value"));
        }
        return detailAttribute;
    }

    /**
     * A null array gives an empty list. An element that is not an object becomes a null entry at
     * its index.
     */
    public static List<DetailAttribute> getDetailAttributesFromJsonArray(JSONArray jsonArray) {
        List<DetailAttribute> detailAttributeList = new ArrayList<DetailAttribute>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                detailAttributeList.add(getDetailAttributeFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return detailAttributeList;
    }

    /**
     * One pair per key, in the order the iterator returns keys: {"color":"red","size":3} gives
     * color=red and size=3, with the number turned into text. Null input returns null and an empty
     * object returns an empty list.
     */
    public static List<DetailAttribute> getGroupAttributesFromJsonObj(JSONObject jsonObject) {
        List<DetailAttribute> groupAttributeList = new ArrayList<DetailAttribute>();
        if (jsonObject == null) {
            groupAttributeList = null;
        } else {
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                DetailAttribute detailAttribute = new DetailAttribute();
                detailAttribute.setName(keys.next().toString());
                detailAttribute.setValue(jsonObject.optString(detailAttribute.getName()));
                groupAttributeList.add(detailAttribute);
            }
        }
        return groupAttributeList;
    }


    /**
     * Uses only the first key the iterator yields and ignores the rest. It returns null for null
     * input or an object with no keys.
     */
    public static DetailAttribute getGroupAttributeFromJsonObj(JSONObject jsonObject) {
        DetailAttribute detailAttribute = null;
        if (jsonObject != null) {
            Iterator<?> keys = jsonObject.keys();
            if (keys.hasNext()) {
                detailAttribute = new DetailAttribute();
                detailAttribute.setName(keys.next().toString());
                detailAttribute.setValue(jsonObject.optString(detailAttribute.getName()));
            }
        }
        return detailAttribute;
    }
}
