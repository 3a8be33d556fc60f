// Stand-in for the Ariver app API's tab bar item.
package com.alibaba.ariver.app.api.ui.tabbar.model;

public class TabBarItemModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
