/*
 * Holds the home page purchase response, an error number and message plus the parsed product list,
 * and builds it from the response JSONObject through one static factory that hands the
 * "resultList" array to HomePageProduct.
 */
package com.lanvevio.android.entity;

import java.util.List;

import org.json.JSONObject;

/**
 * 【首页】【精品购】-- 商品数据结果实体类
 *
 */
public class HomePagePurchaseResult extends HomePageBaseModel {

    /**
     * errorInfo
     */
    private String errorInfo;

    /**
     * errorNum
     */
    private String errorNum;


    /**
     * HomePageProduct结果列表
     */
    private List<HomePageProduct> resultList;


    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public List<HomePageProduct> getResultList() {
        return resultList;
    }

    public void setResultList(List<HomePageProduct> resultList) {
        this.resultList = resultList;
    }

    /**
     * Returns null only for a null input; missing "errorInfo" or "errorNum" keys become empty
     * strings through optString.
     */
    public static HomePagePurchaseResult getHomePagePurchaseResultFromJsonObj(JSONObject jsonObj) {
        HomePagePurchaseResult homePagePurchaseResult = null;

        if (jsonObj == null) return homePagePurchaseResult;

        homePagePurchaseResult = new HomePagePurchaseResult();
        homePagePurchaseResult.errorInfo = jsonObj.optString("errorInfo");
        homePagePurchaseResult.errorNum = jsonObj.optString("errorNum");
        // optJSONArray yields null when "resultList" is absent or not an array, and the list
        // factory turns that into an empty list, so resultList is never null after this factory.
        homePagePurchaseResult.resultList = HomePageProduct.getHomePagePurchaseProductListFromJsonArray(jsonObj.optJSONArray("resultList"));

        return homePagePurchaseResult;
    }

}
