// Stand-in for the Triver kit API's menu title action.
package com.alibaba.triver.kit.api.widget.action;

public interface IMenuAction {
    enum MENU_TYPE {
        SHARE, COMPLAINTS, COMMENT, ABOUT, HOME, DEBUG, AUTHORIZE_SETTING, ADD_TO_DESKTOP, CUSTOM
    }

    interface OnMenuItemClickListener {
        void onItemClick(String name);
    }

    void addItem(MENU_TYPE type);

    void removeItem(MENU_TYPE type);

    void hideExtraView();

    void addCustomItem(String name, String icon, OnMenuItemClickListener listener);

    void addCustomItem(String name, int icon, OnMenuItemClickListener listener);

    void showMenu();

    void hideMenu();

    void resetMenu();
}
