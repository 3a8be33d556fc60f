/*
 * Holds three strings read from one JSON object: a picture URL, a title and a URL. The list parser
 * walks an array in order and maps each element through the single-object parser. The fields add
 * to whatever SortPageBaseModel carries.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdCategoryInfo extends SortPageBaseModel{

    private String thirdCategoryPicUrl;
    private String thirdCategoryTitle;
    private String thirdCategoryUrl;

    public void setThirdCategoryPicUrl(String thirdCategoryPicUrl) {
        this.thirdCategoryPicUrl = thirdCategoryPicUrl;
    }

    public String getThirdCategoryPicUrl() {
        return thirdCategoryPicUrl;
    }

    public void setThirdCategoryTitle(String thirdCategoryTitle) {
        this.thirdCategoryTitle = thirdCategoryTitle;
    }

    public String getThirdCategoryTitle() {
        return thirdCategoryTitle;
    }

    public void setThirdCategoryUrl(String thirdCategoryUrl) {
        this.thirdCategoryUrl = thirdCategoryUrl;
    }

    public String getThirdCategoryUrl() {
        return thirdCategoryUrl;
    }

    /**
     * Returns null when the object is null. Each missing key becomes an empty string through
     * optString, so the getters return null only on an instance created without parsing.
     */
    public static ThirdCategoryInfo getThirdCategoryInfoFromJsonObj(JSONObject jsonObj) {
        ThirdCategoryInfo thirdCategoryInfo = null;
        if (null == jsonObj) {
        } else {
            thirdCategoryInfo = new ThirdCategoryInfo();
            thirdCategoryInfo.setThirdCategoryPicUrl(jsonObj.optString("thirdCategoryPicUrl"));
            thirdCategoryInfo.setThirdCategoryTitle(jsonObj.optString("thirdCategoryTitle"));
            thirdCategoryInfo.setThirdCategoryUrl(jsonObj.optString("thirdCategoryUrl"));
        }
        return thirdCategoryInfo;
    }

    /**
     * A null array yields an empty list. Each index adds one entry, which is null when that
     * element is not a JSON object.
     */
    public static List<ThirdCategoryInfo> getThirdCategoryInfoListFromJsonArray(JSONArray jsonArray) {
        List<ThirdCategoryInfo> thirdCategoryInfos = new ArrayList<ThirdCategoryInfo>();
        if (null == jsonArray) {
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                thirdCategoryInfos.add(getThirdCategoryInfoFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return thirdCategoryInfos;
    }

}
