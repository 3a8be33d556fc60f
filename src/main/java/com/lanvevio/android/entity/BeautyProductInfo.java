/*
 * Holds one page of a paged product query: page position and size, totals, a sort key, a param map
 * and the product rows. getBeautyProductInfoFromJsonObj fills each field from the JSON key of the
 * same name. It hands "paramMap" to BeautyParamMap and "resultList" to ProductBean's array parser,
 * and the list method applies it to each array element. Values are stored as the server sends
 * them, and none is derived from another.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BeautyProductInfo
 */

public class BeautyProductInfo extends BaseBeautyModel {

    /**
     * Like offset, pageSize, totalCount and totalPage, this is read with optInt, so a missing or
     * non-numeric key becomes 0.
     */
    private int currentPage;
    private int offset;
    /**
     * Read with optString, so it is an empty string when absent.
     */
    private String orderBy;
    private int pageSize;
    /**
     * Read with optBoolean, so a missing key gives false.
     */
    private boolean showValidCount;
    private int totalCount;
    private int totalPage;
    /**
     * Null when the "paramMap" key is absent or not an object, because BeautyParamMap's parser
     * returns null for null input.
     */
    private BeautyParamMap paramMap;
    /**
     * Holds ProductBean rows, not BeautyProductTwo, because parsing goes through ProductBean's
     * getProductBeanListFromJsonArray2.
     */
    private List<ProductBean> resultList;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setShowValidCount(boolean showValidCount) {
        this.showValidCount = showValidCount;
    }

    public boolean isShowValidCount() {
        return this.showValidCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public void setParamMap(BeautyParamMap paramMap) {
        this.paramMap = paramMap;
    }

    public BeautyParamMap getParamMap() {
        return this.paramMap;
    }

    public void setResultList(List<ProductBean> resultList) {
        this.resultList = resultList;
    }

    public List<ProductBean> getResultList() {
        return this.resultList;
    }

    /**
     * Returns null for null input. Otherwise every field is set, with 0, false or an empty string
     * for each missing scalar key.
     */
    public static BeautyProductInfo getBeautyProductInfoFromJsonObj(
            JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyProductInfo model = new BeautyProductInfo();
        model.currentPage = obj.optInt("currentPage");
        model.offset = obj.optInt("offset");
        model.orderBy = obj.optString("orderBy");
        model.pageSize = obj.optInt("pageSize");
        model.showValidCount = obj.optBoolean("showValidCount");
        model.totalCount = obj.optInt("totalCount");
        model.totalPage = obj.optInt("totalPage");
        model.paramMap = BeautyParamMap.getbeautyParamMapFromJsonObj(obj
                .optJSONObject("paramMap"));
        model.resultList = ProductBean
                .getProductBeanListFromJsonArray2(obj
                        .optJSONArray("resultList"));
        return model;
    }

    /**
     * Returns an empty list for a null array. An element that is not an object becomes a null
     * entry.
     */
    public static List<BeautyProductInfo> getBeautyProductInfoListFromJsonArray(
            JSONArray array) {
        List<BeautyProductInfo> list = new ArrayList<BeautyProductInfo>();
        if (array == null) {
            return list;
        }
        int length = array.length();
        for (int i = 0; i < length; i++) {
            list.add(getBeautyProductInfoFromJsonObj(array
                    .optJSONObject(i)));
        }
        return list;
    }
}
