/*
 * Wraps a page of home events returned by the server: the error code and message, a pageab string,
 * the event list and the total page count. getHomeEventInfoBeanFromJsonObj reads all of them from
 * one JSONObject and hands the lists array to HomeEventBean's list parser.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class HomeEventInfoBean implements Serializable {
    private static final long serialVersionUID = -58150866953312002L;
    private String errorInfo;
    private String errorNum;
    private String pageab;
    private List<HomeEventBean> lists;
    // 列表总页数
    private int totalPages;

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

    public String getPageab() {
        return pageab;
    }

    public void setPageab(String pageab) {
        this.pageab = pageab;
    }

    public List<HomeEventBean> getLists() {
        return lists;
    }

    public void setLists(List<HomeEventBean> lists) {
        this.lists = lists;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Returns null for a null jsonObj. A missing lists key gives an empty list rather than null,
     * because the list parser returns an empty list for a null array. A missing totalPages gives
     * 0.
     */
    public static HomeEventInfoBean getHomeEventInfoBeanFromJsonObj(JSONObject jsonObj) {
        HomeEventInfoBean homeEventInfoBean = null;
        if (null != jsonObj) {
            homeEventInfoBean = new HomeEventInfoBean();
            homeEventInfoBean.setErrorInfo(jsonObj.optString("errorInfo"));
            homeEventInfoBean.setErrorNum(jsonObj.optString("errorNum"));
            homeEventInfoBean.setPageab(jsonObj.optString("pageab"));
            homeEventInfoBean.setLists(HomeEventBean.getHomeEventBeanListFromJsonArray(jsonObj.optJSONArray("lists")));
            homeEventInfoBean.setTotalPages(jsonObj.optInt("totalPages"));
        }
        return homeEventInfoBean;
    }
}
