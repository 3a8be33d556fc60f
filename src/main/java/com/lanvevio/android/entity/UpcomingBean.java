/*
 * Holds one parsed response for upcoming launches: error text, error number, a tips string, a page
 * count and a list of UpcomingMsgBean groups. getUpcomingBeanFromJsonObj builds it by reading each
 * top-level key with the lenient opt* getters, so missing keys give empty strings or 0 and never
 * throw, and it passes the "lists" array to UpcomingMsgBean, which parses the nested groups.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class UpcomingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorInfo;

    private String errorNum;

    private String tips;

    /**
     * Public and set directly by the parser; optInt makes it 0 when "totalPage" is absent or not
     * numeric.
     */
    public int totalPage;

    private List<UpcomingMsgBean> lists;

    /**
     * 错误信息
     *
     * @return
     */
    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * 错误码
     *
     * @return
     */
    public String getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    /**
     * 提示到下期信息
     *
     * @return
     */
    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<UpcomingMsgBean> getLists() {
        return lists;
    }

    public void setLists(List<UpcomingMsgBean> lists) {
        this.lists = lists;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns null for null input; a missing "lists" key still yields an empty list, because the
     * array parser returns an empty list for a null array.
     */
    public static UpcomingBean getUpcomingBeanFromJsonObj(JSONObject jsonObj) {
        UpcomingBean result = null;
        if (jsonObj != null) {
            result = new UpcomingBean();
            result.setErrorInfo(jsonObj.optString("errorInfo"));
            result.setErrorNum(jsonObj.optString("errorNum"));
            result.setTips(jsonObj.optString("tips"));
            result.totalPage = jsonObj.optInt("totalPage");
            result.setLists(UpcomingMsgBean.getUpcomingMsgBeanListFromJsonArray(jsonObj.optJSONArray("lists")));
        }
        return result;
    }
}
