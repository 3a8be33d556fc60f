// Stand-in for the Ariver app API's tab bar model.
package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.util.List;

public class TabBarModel {
    private List<TabBarItemModel> items;

    public List<TabBarItemModel> getItems() {
        return items;
    }
}
