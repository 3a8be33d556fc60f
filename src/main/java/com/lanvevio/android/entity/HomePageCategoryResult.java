/*
 * Category response holding error text, error code and a list of HomePageCategory parsed from the
 * categroies array.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 分类的返回结果
 */
public class HomePageCategoryResult extends BaseCrossBorderModel {

    private String errorInfo;
    private String errorNum;
    private List<HomePageCategory> categroies;

    public void setErrorInfo(String whatever) {
        errorInfo = whatever;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String whatever) {
        errorNum = whatever;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public List<HomePageCategory> getCategroies() {
        return categroies;
    }

    /**
     * Null input gives null, and error keys default to empty strings. categroies is assigned
     * directly because it has no setter, and it is never null after parsing, since the list parser
     * returns an empty list for a missing array.
     */
    public static HomePageCategoryResult getHomePageCategoryResultFromJsonObj(JSONObject object) {
        if (object == null) {
            return null;
        }
        HomePageCategoryResult result = new HomePageCategoryResult();
        result.setErrorInfo(object.optString("errorInfo"));
        result.setErrorNum(object.optString("errorNum"));
        result.categroies = HomePageCategory.getHomePageCategoryListFromJsonArray(object.optJSONArray("categroies"));
        return result;
    }
}
