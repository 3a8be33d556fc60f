/*
 * Wraps a category banner response, holding its error fields and its single banner object, which
 * getCategoryBannerResultFromJsonObj parses together.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

public class CategoryBannerResult extends SortPageBaseModel{
    private String errorInfo;
    /**
     * Stored as text: optString turns a numeric JSON value into its string form and gives an empty
     * string when the key is missing.
     */
    private String errorNum;
    private CategoryBanner categoryBanner;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public CategoryBanner getCategoryBanner() {
        return categoryBanner;
    }

    public void setCategoryBanner(CategoryBanner categoryBanner) {
        this.categoryBanner = categoryBanner;
    }

    public static CategoryBannerResult getCategoryBannerResultFromJsonObj(JSONObject jsonObject){
        if(jsonObject==null)
            return null;
        CategoryBannerResult categoryBannerResult = new CategoryBannerResult();
        categoryBannerResult.setErrorInfo(jsonObject.optString("errorInfo"));
        categoryBannerResult.setErrorNum(jsonObject.optString("errorNum"));
        // When the response has no "categoryBanner" object, the banner parser receives null and
        // this field stays null.
        categoryBannerResult.setCategoryBanner(CategoryBanner.getCategoryBannerFromJsonObj(jsonObject.optJSONObject("categoryBanner")));
        return categoryBannerResult;
    }
}
