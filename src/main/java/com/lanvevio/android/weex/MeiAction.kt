/*
 * Lists the page actions as constants, each carrying in value the exact string a page sends;
 * incoming actions must be matched against value.
 */
package com.lanvevio.android.weex

/**
 * MeiJSBridge 交给页面 Fragment 处理的动作名
 */
enum class MeiAction(val value: String) {
    GET_APP_INFO("getAppInfo"),
    GET_USER_INFO("getUserInfo"),
    CLOSE_PAGE("closePage"),
    SHOW_SHARE_PANEL("showSharePanel"),
    SHOW_SHARE_BTN("showShareBtn"),
    UPDATE_PAGE_TITLE("updatePageTitle"),
    CHOOSE_IMAGE("chooseImage"),
    GOTO("goTo"),
    CREATE_SHARE_LIST("createShareList"),
    PAGE_ACTION_COMPLETE("pageActionComplete"),
    SUBSCRIBE_EVENT("subscribeEvent"),
    SET_NAVI_BAR_STATUS("setNaviBarStatus"),
    TAO_BAO_AUTH("taobaoAuth"),
    GET_MENU_HEIGHT("getMenuHeight"),
    CHANGE_MENU_STATE("changeMenuState"),
    /**
     * The constant name and its string differ here, PAGE_SCROLLY carries onPageScrollY, so look
     * actions up by value and not by name.
     */
    PAGE_SCROLLY("onPageScrollY"),
    OPEN_WINDOW("openWindow"),
    OPEN_BROWSER("openBrowser")
}
