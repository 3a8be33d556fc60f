/*
 * Wraps one nullable image hot-zone config as a home feed item that reports view type 12.
 */
package com.lanvevio.android.entity

/**
 * 首页热区楼层: 一张图, 图上的各块区域各有链接
 */
class HomePageItemHotZone(var hotZone: HomePageImageHotZone? = null) : HomeBaseItem() {
    override fun getBindViewType(): Int = 12
}
