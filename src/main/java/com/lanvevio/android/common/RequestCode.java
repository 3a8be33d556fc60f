/*
 * Holds the integer request codes for the search layout, filter and order detail pages, one
 * distinct value each.
 */
package com.lanvevio.android.common;

public class RequestCode {
    /**
     * 专场搜索页面
     */
    public static final int REQUEST_CODE_SPECIAL_LAYOUT = 100;

    /**
     * 筛选页
     */
    public static final int REQUEST_CODE_FILTER = 500;


    /**
     * 订单详情页
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 600;


}
