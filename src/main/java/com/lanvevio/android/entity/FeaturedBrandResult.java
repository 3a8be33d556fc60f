/*
 * Holds a featured-brand response, its error fields and a brand logo list, built by
 * getFeaturedBrandResultFromJsonObj, which returns null only for a null object.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class FeaturedBrandResult implements Serializable {
    private String errorInfo;
    private String errorNum;

    private List<BrandLogo> brandList;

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

    public void setBrandList(List<BrandLogo> brandList) {
        this.brandList = brandList;
    }

    public List<BrandLogo> getBrandList() {
        return brandList;
    }

    public static FeaturedBrandResult getFeaturedBrandResultFromJsonObj(JSONObject jsonObject) {
        if(null == jsonObject) {
            return null;
        }
        FeaturedBrandResult returnFeaturedBrandResult = new FeaturedBrandResult();
        // Missing error keys become empty strings through optString.
        returnFeaturedBrandResult.setErrorInfo(jsonObject.optString("errorInfo"));
        returnFeaturedBrandResult.setErrorNum(jsonObject.optString("errorNum"));
        // The brand list lives under the key body, not brandList; a missing or non-array body
        // passes null to the BrandLogo list parser.
        returnFeaturedBrandResult.setBrandList(BrandLogo.getBrandLogoListFromJsonArray(jsonObject.optJSONArray("body")));
        return returnFeaturedBrandResult;
    }
}
