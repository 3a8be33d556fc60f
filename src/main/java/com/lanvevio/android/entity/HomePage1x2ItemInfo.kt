/*
 * Wraps a HomePage1x2Bean as a home list item with view type 25.
 */
package com.lanvevio.android.entity

data class HomePage1x2ItemInfo(var homePage1x2Bean: HomePage1x2Bean) : HomeBaseItem() {

    override fun getBindViewType() = 25
}
