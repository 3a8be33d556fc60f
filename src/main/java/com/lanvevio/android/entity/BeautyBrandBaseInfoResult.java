/*
 * Response envelope for brand base info: the error text and code plus the nested
 * BeautyBrandBaseInfo, filled by one static parser.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class BeautyBrandBaseInfoResult extends BaseBeautyModel {
    private BeautyBrandBaseInfo brandBaseInfo;
    private String errorInfo;
    private String errorNum;

    public void setBrandBaseInfo(BeautyBrandBaseInfo brandBaseInfo) {
        this.brandBaseInfo = brandBaseInfo;
    }

    public BeautyBrandBaseInfo getBrandBaseInfo() {
        return brandBaseInfo;
    }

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

    /**
     * Returns null for null input. brandBaseInfo stays null when its key is missing or is not an
     * object, while the error fields become empty strings when absent.
     */
    public static BeautyBrandBaseInfoResult getBeautyBrandBaseInfoResultFromJsonObj(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BeautyBrandBaseInfoResult beautyBrandBaseInfoResult = new BeautyBrandBaseInfoResult();
        beautyBrandBaseInfoResult.setErrorInfo(jsonObj.optString("errorInfo"));
        beautyBrandBaseInfoResult.setErrorNum(jsonObj.optString("errorNum"));
        beautyBrandBaseInfoResult.setBrandBaseInfo(BeautyBrandBaseInfo.getBeautyBrandBaseInfoFromJsonObj(jsonObj.optJSONObject("brandBaseInfo")));
        return beautyBrandBaseInfoResult;
    }

}
