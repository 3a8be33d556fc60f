/*
 * Beauty-channel event data: code, discount, names, id, image URL, a cross-border flag and a
 * season-new marker, parsed from JSON keys of the same names. The class also has a list parser
 * that builds BeautyProductTwo objects, handing each element to
 * BeautyProductTwo.getBeautyProductTwoFromJsonObj.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyEvent extends BaseBeautyModel {
    private String code;
    private String discount;
    private String englishName;
    private String id;
    private String imgUrl;
    /**
     * Stored as a number from optInt, so it is 0 when isCrossBorder is missing or not numeric.
     */
    private int isCrossBorder;
    /**
     * Kept as the raw text of isSeasonNew, unlike the numeric isCrossBorder, and empty when
     * absent.
     */
    private String isSeasonNew;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setIsCrossBorder(int isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public int getIsCrossBorder() {
        return isCrossBorder;
    }

    public void setIsSeasonNew(String isSeasonNew) {
        this.isSeasonNew = isSeasonNew;
    }

    public String getIsSeasonNew() {
        return isSeasonNew;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    /**
     * Returns null for null input; otherwise it sets every field, using empty strings or 0 for
     * missing keys.
     */
    public static BeautyEvent getBeautyEventFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyEvent beautyEvent = new BeautyEvent();
        beautyEvent.setCode(jsonObj.optString("code"));
        beautyEvent.setDiscount(jsonObj.optString("discount"));
        beautyEvent.setEnglishName(jsonObj.optString("englishName"));
        beautyEvent.setId(jsonObj.optString("id"));
        beautyEvent.setImgUrl(jsonObj.optString("imgUrl"));
        beautyEvent.setIsCrossBorder(jsonObj.optInt("isCrossBorder"));
        beautyEvent.setIsSeasonNew(jsonObj.optString("isSeasonNew"));
        beautyEvent.setName(jsonObj.optString("name"));
        return beautyEvent;
    }

    /**
     * Produces BeautyProductTwo objects, not BeautyEvent ones. A null array gives an empty list,
     * and each element is passed as optJSONObject(i), which is null for elements that are not
     * objects.
     */
    public static List<BeautyProductTwo> getBeautyProductTwoListFromJsonArray(JSONArray jsonArray) {
        List<BeautyProductTwo> beautyProductTwos = new ArrayList<BeautyProductTwo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                beautyProductTwos.add(BeautyProductTwo.getBeautyProductTwoFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return beautyProductTwos;
    }
}
