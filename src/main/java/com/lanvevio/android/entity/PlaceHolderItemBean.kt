/*
 * Reports the constructor's view type unchanged; height and background color stay null unless set.
 */
package com.lanvevio.android.entity

/**
 * 信息流里的占位项 (加载更多、标题等): 以给定的布局类型占一行, 高度与底色可选
 */
class PlaceHolderItemBean(private val viewType: Int) : HomeBaseItem() {

    var customViewHeight: Int? = null

    var customViewBgColor: Int? = null

    override fun getBindViewType(): Int = viewType
}
