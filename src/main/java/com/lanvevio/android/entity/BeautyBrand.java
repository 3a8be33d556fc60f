/*
 * Brand entry of the beauty channel: logo, name, id and event code parsed from JSON, plus a
 * ViewType that separates a brand cell from a "more" cell. The single-object parser maps one
 * JSONObject, and the list parser applies it to each array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyBrand extends BaseBeautyModel {

    /**
     * 品牌图片url
     */
    private String brandLogoUrl;
    /**
     * 品牌名
     */
    private String brandName;
    /**
     * 品牌id
     */
    private String id;
    /**
     * 品牌code
     */
    private String eventId;

    /**
     * Starts as a brand cell. Neither parser changes it, so a "more" entry only comes about
     * through setViewType.
     */
    private ViewType viewType = ViewType.VIEW_TPYE_BRAND;

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public static BeautyBrand getBeautyBrandFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyBrand beautyBrand = new BeautyBrand();
        beautyBrand.setBrandLogoUrl(jsonObj.optString("brandLogoUrl"));
        beautyBrand.setBrandName(jsonObj.optString("brandName"));
        beautyBrand.setEventId(jsonObj.optString("eventId"));
        beautyBrand.setId(jsonObj.optString("id"));
        return beautyBrand;
    }

    /**
     * A null array gives an empty list. An element that is not an object becomes a null entry,
     * because optJSONObject returns null and the single parser returns null for it.
     */
    public static List<BeautyBrand> getBeautyBrandListFromJsonArray(JSONArray jsonArray) {
        List<BeautyBrand> brandList = new ArrayList<BeautyBrand>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                brandList.add(getBeautyBrandFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return brandList;
    }

    /**
     * Numeric codes, read through getType: 1 for a brand cell and 2 for a "more" cell.
     */
    public enum ViewType {
        VIEW_TPYE_BRAND(1),
        VIEW_TPYE_MORE(2);

        private int type;

        ViewType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

}
