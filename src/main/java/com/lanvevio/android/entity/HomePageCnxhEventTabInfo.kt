package com.lanvevio.android.entity

import com.lanvevio.android.view.HomePageCNXHEventTabView

/**
 * The default tab comes from HomePageCNXHEventTabView.initView(), evaluated each time no tab is
 * passed.
 */
data class HomePageCnxhEventTabInfo(var selectTab: String? = HomePageCNXHEventTabView.initView()) : HomeBaseItem() {
    override fun getBindViewType(): Int = 23
}
