/*
 * Response envelope for the brand wall: the error text and code plus a list of BeautyBrandWall
 * groups read from brandWall.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class BeautyBrandWallResult extends BaseBeautyModel {
    private String errorInfo;
    private String errorNum;
    /**
     * Holds grouped walls, unlike BeautyChannelBrandsResult, whose brandWall key holds plain
     * brands.
     */
    private List<BeautyBrandWall> brandWall;

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setBrandWall(List<BeautyBrandWall> brandWall) {
        this.brandWall = brandWall;
    }

    public List<BeautyBrandWall> getBrandWall() {
        return brandWall;
    }

    /**
     * Returns null for null input. brandWall becomes an empty list when the key is missing, and
     * each element that is not an object becomes a null entry.
     */
    public static BeautyBrandWallResult getBeautyBrandWallResultFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyBrandWallResult beautyBrandWallResult = new BeautyBrandWallResult();
        beautyBrandWallResult.setErrorInfo(jsonObj.optString("errorInfo"));
        beautyBrandWallResult.setErrorNum(jsonObj.optString("errorNum"));
        beautyBrandWallResult.setBrandWall(BeautyBrandWall.getBeautyBrandWallListFromJsonArray(jsonObj.optJSONArray("brandWall")));
        return  beautyBrandWallResult;
    }

}
