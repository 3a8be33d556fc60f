/*
 * Home-page row that holds an optional CNXH and binds with view type 24.
 */
package com.lanvevio.android.entity

data class HomePageCnxhItemInfo(var cnxh: CNXH? = null) : HomeBaseItem() {
    override fun getBindViewType(): Int = 24
}
