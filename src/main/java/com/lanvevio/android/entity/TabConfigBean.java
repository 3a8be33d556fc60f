/*
 * Holds five tab URL strings, one for each tab slot numbered 0 to 4, each with a getter and a
 * setter and null until set. There is no parser or lookup by number here, so a caller choosing a
 * slot by index must map that number to the matching getter itself.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * TabConfigBean
 */
public class TabConfigBean extends BaseObject {
    private String tabUrl_0;
    private String tabUrl_1;
    private String tabUrl_2;
    private String tabUrl_3;
    private String tabUrl_4;

    public String getTabUrl_0() {
        return tabUrl_0;
    }

    public void setTabUrl_0(String tabUrl_0) {
        this.tabUrl_0 = tabUrl_0;
    }

    public String getTabUrl_1() {
        return tabUrl_1;
    }

    public void setTabUrl_1(String tabUrl_1) {
        this.tabUrl_1 = tabUrl_1;
    }

    public String getTabUrl_2() {
        return tabUrl_2;
    }

    public void setTabUrl_2(String tabUrl_2) {
        this.tabUrl_2 = tabUrl_2;
    }

    public String getTabUrl_3() {
        return tabUrl_3;
    }

    public void setTabUrl_3(String tabUrl_3) {
        this.tabUrl_3 = tabUrl_3;
    }

    public String getTabUrl_4() {
        return tabUrl_4;
    }

    public void setTabUrl_4(String tabUrl_4) {
        this.tabUrl_4 = tabUrl_4;
    }

}
