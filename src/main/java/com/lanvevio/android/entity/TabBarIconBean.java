/*
 * Describes one tab bar icon read from JSON with snake_case keys: a title, two image URLs read
 * from select_url and normal_url, an index and an integer flag for a larger icon. The list parser
 * maps each array element through the single-object parser in order. The class is Serializable, so
 * instances can be passed in serialized form.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabBarIconBean implements Serializable{
    private int isMaximg;
    private String iconTitle;
    private String selectUrl;
    private String normalUrl;
    private int index;

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIsMaximg(int isMaximg) {
        this.isMaximg = isMaximg;
    }

    public int getIsMaximg() {
        return isMaximg;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    /**
     * Only the value 1 counts as a big icon. optInt gives 0 for a missing or non-numeric
     * is_maximg, so that case reads as false, and so does any other number such as 2.
     */
    public boolean isBigIcon() {
        return 1 == isMaximg;
    }

    /**
     * Returns null for null input. When keys are missing, index and is_maximg default to 0 and the
     * strings to empty.
     */
    public static TabBarIconBean getTabBarIconBeanFromJsonObj(JSONObject jsonObj) {
        TabBarIconBean tabBarIconBean = null;
        if (null == jsonObj) {
        } else {
            tabBarIconBean = new TabBarIconBean();
            tabBarIconBean.setIndex(jsonObj.optInt("index"));
            tabBarIconBean.setIconTitle(jsonObj.optString("icon_title"));
            tabBarIconBean.setSelectUrl(jsonObj.optString("select_url"));
            tabBarIconBean.setNormalUrl(jsonObj.optString("normal_url"));
            tabBarIconBean.setIsMaximg(jsonObj.optInt("is_maximg"));
        }
        return tabBarIconBean;
    }

    /**
     * A null array gives an empty list. An element that is not an object yields a null entry at
     * its position.
     */
    public static List<TabBarIconBean> getTabBarIconBeanListFromJsonArray(JSONArray jsonArray) {
        List<TabBarIconBean> tabBarIconBeans = new ArrayList<TabBarIconBean>();
        if (null == jsonArray) {
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                tabBarIconBeans.add(getTabBarIconBeanFromJsonObj(jsonArray.optJSONObject(i)));
            }
        }
        return tabBarIconBeans;
    }

}
