/*
 * Groups beauty brands under an index value, parsed from the index and brandList keys; the list
 * parser builds one wall per array element.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyBrandWall extends BaseBeautyModel {
    /**
     * Kept as the raw string from the index key, and empty when that key is absent.
     */
    private String index;
    private List<BeautyBrand> brandList;

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public void setBrandList(List<BeautyBrand> brandList) {
        this.brandList = brandList;
    }

    public List<BeautyBrand> getBrandList() {
        return brandList;
    }

    /**
     * Returns null for null input. brandList is an empty list rather than null when its key is
     * missing, because the brand list parser handles a null array.
     */
    public static BeautyBrandWall getBeautyBrandWallFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyBrandWall brandWall = new BeautyBrandWall();
        brandWall.setIndex(jsonObj.optString("index"));
        brandWall.setBrandList(BeautyBrand.getBeautyBrandListFromJsonArray(jsonObj.optJSONArray("brandList")));
        return brandWall;
    }

    public static List<BeautyBrandWall> getBeautyBrandWallListFromJsonArray(JSONArray jsonArray) {
        List<BeautyBrandWall> brandWalls = new ArrayList<BeautyBrandWall>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                brandWalls.add(getBeautyBrandWallFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return brandWalls;
    }
}
