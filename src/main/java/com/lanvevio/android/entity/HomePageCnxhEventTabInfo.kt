package com.lanvevio.android.entity

import com.lanvevio.android.view.HomePageCNXHEventTabView

/**
 * The default tab comes from HomePageCNXHEventTabView.TAB_INDEX_CNXH, evaluated each time no tab is
 * passed.
 */
data class HomePageCnxhEventTabInfo(var selectTab: String? = HomePageCNXHEventTabView.TAB_INDEX_CNXH) : HomeBaseItem() {
    override fun getBindViewType(): Int = 23
}
