// Stand-in for the Ariver app API's tab badge: the text on a tab's badge (a count, or empty for a dot).
package com.alibaba.ariver.app.api.ui.tabbar.model;

public class TabBarBadgeModel {
    private String badgeText;

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }
}
