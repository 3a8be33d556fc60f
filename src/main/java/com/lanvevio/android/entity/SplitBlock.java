package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SplitBlock
 */
public class SplitBlock extends BaseObject {
    private String height;
    private String index;
    private String naturalHeight;
    private String naturalWidth;
    private String url;
    private String width;
    private String x;
    private String y;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(String naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public String getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(String naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public static SplitBlock getSplitBlockFromJsonObj(JSONObject json) {
        if (json == null) {
            return null;
        }
        SplitBlock result = new SplitBlock();
        result.height = json.optString("height");
        result.index = json.optString("index");
        result.naturalHeight = json.optString("naturalHeight");
        result.naturalWidth = json.optString("naturalWidth");
        result.url = json.optString("url");
        result.width = json.optString("width");
        result.x = json.optString("x");
        result.y = json.optString("y");
        return result;
    }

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
