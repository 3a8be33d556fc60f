/*
 * Describes one block of an image: its URL, an index string, position x and y, displayed width and
 * height, and natural width and height. The object factory reads each number with optDouble and a
 * fallback of 0, then narrows it to float. The list factory applies the object factory to each
 * array element.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SplitBlock
 */
public class SplitBlock extends BaseObject {
    private float height;
    private String index;
    /**
     * The natural size is stored apart from width and height. Nothing here scales one to the other
     * or relates them.
     */
    private float naturalHeight;
    private float naturalWidth;
    private String url;
    private float width;
    private float x;
    private float y;

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public float getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(float naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public float getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(float naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Null gives null. A number may arrive as a JSON number or a numeric string: "x":"12.5" gives
     * 12.5f, while "x":"abc" or a missing x gives 0.
     */
    public static SplitBlock getSplitBlockFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        SplitBlock result = new SplitBlock();
        result.height = (float) json.optDouble("height", 0);
        // The index is read as text, so a numeric index comes back as its string form.
        result.index = json.optString("index");
        result.naturalHeight = (float) json.optDouble("naturalHeight", 0);
        result.naturalWidth = (float) json.optDouble("naturalWidth", 0);
        result.url = json.optString("url");
        result.width = (float) json.optDouble("width", 0);
        result.x = (float) json.optDouble("x", 0);
        result.y = (float) json.optDouble("y", 0);
        return result;
    }

    /**
     * Non-object elements are skipped, so the list can be shorter than the array. A null array
     * gives an empty list.
     */
    public static List<SplitBlock> getSplitBlockListFromJsonArray(JSONArray array) {
        List<SplitBlock> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                SplitBlock item = getSplitBlockFromJsonObj(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
