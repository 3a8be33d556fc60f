/*
 * Home-page row that wraps a HomePageBrand9Bean and binds with view type 26.
 */
package com.lanvevio.android.entity

data class HomePageBrand9ItemInfo(var homePageBrand9Bean: HomePageBrand9Bean) : HomeBaseItem() {
    override fun getBindViewType(): Int = 26
}
