/*
 * Wraps a special-activity bean as a home item of view type 27.
 */
package com.lanvevio.android.entity

data class HomePageSpecialActItemInfo(
    val homePageSpecialActBean: HomePageSpecialActItemBean
) : HomeBaseItem() {

    override fun getBindViewType(): Int = 27
}
