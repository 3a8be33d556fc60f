/*
 * CMS response holding error text, error code and the list of template blocks, with a helper that
 * joins the block ids into one comma-separated string.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 模板的返回结果
 */
public class HomePageCmsResult extends HomePageBaseModel {
    private String errorInfo;
    private String errorNum;
    private List<HomePageCmsEntity> resultList;

    public void setErrorInfo(String whatever) {
        errorInfo = whatever;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(String whatever) {
        this.errorNum = whatever;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public void setResultList(List<HomePageCmsEntity> resultList) {
        this.resultList = resultList;
    }

    public List<HomePageCmsEntity> getResultList() {
        return resultList;
    }

    /**
     * 从 resultList 获取以逗号分隔的 Ids
     */
    public String getIdsFromResultList() {
        // Builds the string by appending; the first flag suppresses the comma before the first
        // appended id, so a skipped null entry leaves no extra comma. Example: ids a, b, a null
        // entry, then c give "a,b,c"; a null or empty list gives an empty string.
        String ids = "";
        boolean first = true;
        if (resultList != null && !resultList.isEmpty()) {
            for (int i = 0; i < resultList.size(); i++) {
                HomePageCmsEntity cmsEntity = resultList.get(i);
                if (cmsEntity == null) {
                    continue;
                }
                if (!first) {
                    ids += ",";
                }
                first = false;
                // Null entries in the list are skipped, and a null id is
                // appended as the text "null".
                ids += cmsEntity.getId();
            }
        }
        return ids;
    }

    /**
     * Null input gives null. Missing error keys become empty strings, and the block list comes
     * from HomePageCmsEntity, which returns an empty list when resultList is absent.
     */
    public static HomePageCmsResult getCmsResultFromJsonObj(JSONObject object) {
        if (object == null) {
            return null;
        }
        HomePageCmsResult result = new HomePageCmsResult();
        result.setErrorInfo(object.optString("errorInfo"));
        result.setErrorNum(object.optString("errorNum"));
        result.setResultList(HomePageCmsEntity.getCmsEntityListFromJsonArray(object.optJSONArray("resultList")));
        return result;
    }
}
