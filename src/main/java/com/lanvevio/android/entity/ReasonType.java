/*
 * Plain holder for a reason's index and type string, filled only through its setters. Nothing here
 * reads JSON, so index is 0 and type is null until they are set.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ReasonType
 */
public class ReasonType extends BaseObject {
    private int index;
    private String type;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
