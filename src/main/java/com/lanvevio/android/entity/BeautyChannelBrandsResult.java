/*
 * Response envelope for channel brands: the error text and code plus a flat BeautyBrand list taken
 * from the brandWall key.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

public class BeautyChannelBrandsResult extends BaseBeautyModel {
    private String errorInfo;
    private String errorNum;
    /**
     * Each element is one brand, not a group, even though the key has the same name as in the
     * grouped brand wall response.
     */
    private List<BeautyBrand> brandWall;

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

    public void setBrandWall(List<BeautyBrand> brandWall) {
        this.brandWall = brandWall;
    }

    public List<BeautyBrand> getBrandWall() {
        return brandWall;
    }

    /**
     * Returns null for null input; the brand list is empty, never null, when brandWall is missing.
     */
    public static BeautyChannelBrandsResult getBeautyChannelBrandsResultFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyChannelBrandsResult result = new BeautyChannelBrandsResult();
        result.setErrorInfo(jsonObj.optString("errorInfo"));
        result.setErrorNum(jsonObj.optString("errorNum"));
        result.setBrandWall(BeautyBrand.getBeautyBrandListFromJsonArray(jsonObj.optJSONArray("brandWall")));
        return result;
    }

}
