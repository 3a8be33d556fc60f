/*
 * Builds a tab strip from a ProductCategoryBean's categories and reports user tab changes to the
 * hosting BaseMindSecondaryActivity. onBindData stores a clamped selected position and the cast
 * item, then createTabs clears and rebuilds every tab, each labelled with the category name and
 * tagged with its id. The selection listener acts only while the TabLayout's needSync flag is set,
 * and it clears that flag first.
 */
package com.lanvevio.android.viewholder

import android.view.View
import com.lanvevio.android.R
import com.lanvevio.android.activity.BaseMindSecondaryActivity
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.ProductCategoryBean
import com.lanvevio.android.view.tablayout.TabLayout

/**
 * 新品分类tab
 */

class NewArriveCatogoryViewHolder(itemView: View) : HomeViewHolder(itemView) {

    private val mTabLayout by lazy { itemView.findViewById<TabLayout>(R.id.tabLayout) }

    private var selectedTabPosition: Int = 0
    private var arrays: ProductCategoryBean? = null

    fun <T : HomeBaseItem> onBindData(item: T, selectedTabPosition: Int) {
        // Negative positions such as -1 fall back to the first tab.
        this.selectedTabPosition = if (selectedTabPosition > -1) selectedTabPosition else 0
        // Items that are not a ProductCategoryBean leave arrays null, so createTabs does nothing.
        arrays = item as? ProductCategoryBean
        createTabs()
    }

    private fun createTabs() {
        arrays?.let {
            mTabLayout.removeAllTabs()//清空之前的

            // 超过4个标签时使用模式0，否则使用模式1
            if (it.category.size > 4) {
                mTabLayout.tabMode = 0
            } else {
                mTabLayout.tabMode = 1
            }

            for (bean in it.category) {
                val tab = mTabLayout.newTab()
                tab.setText(bean.name)
                tab.setTag(bean.id)
                mTabLayout.addTab(tab)
            }

            // Moves the strip to the stored position before the listener is attached.
            mTabLayout.setScrollPosition(selectedTabPosition, 0f, true)
            mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // 被选中时的回调
                override fun onTabSelected(tab: android.support.design.widget.TabLayout.Tab) {
                    if (mTabLayout.needSync) {
                        mTabLayout.needSync = false  //重置状态
                        // Reselecting the current position does not notify the activity.
                        if (selectedTabPosition != tab.position) {
                            selectedTabPosition = tab.position
                            ((itemView.context)as? BaseMindSecondaryActivity)?.selectTab(tab)
                        }
                    }
                }
            })
        }
    }
}
