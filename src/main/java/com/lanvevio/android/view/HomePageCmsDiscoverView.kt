/*
 * Shows two rows of discover entries, the show2 list on top and show3 below, each cell a title, a
 * subtitle and an image. setData rebuilds both rows through fillRow and numbers the cells as one
 * sequence. The click callback therefore gets a single index that runs on from the first row into
 * the second.
 */
package com.lanvevio.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.HomePageItemNineNew
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页 "发现" 楼层: 上排 (show2) 与下排 (show3) 的入口, 点击报出入口及其序号 (两排连续编号)
 */
class HomePageCmsDiscoverView : BaseItemView {

    private lateinit var mRow2: LinearLayout
    private lateinit var mRow3: LinearLayout

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        mRow2 = LinearLayout(context)
        // Both rows keep LinearLayout's default horizontal orientation, so their cells sit side by
        // side.
        mRow3 = LinearLayout(context)
        container.addView(mRow2, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(mRow3, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return container
    }

    override fun setViewStates(container: View) {}

    override fun getViewType(): Int = 22

    fun setData(info: HomePageItemNineNew, onItemClick: (Int, HomePageItemNineNew.NineNewItem) -> Unit) {
        fillRow(mRow2, info.show2, 0, onItemClick)
        // The second row starts numbering where the first ends: with three items in show2, the
        // show3 cells report 3, 4, 5 and so on.
        fillRow(mRow3, info.show3, info.show2.size, onItemClick)
    }

    private fun fillRow(row: LinearLayout, items: List<HomePageItemNineNew.NineNewItem>, first: Int,
                        onItemClick: (Int, HomePageItemNineNew.NineNewItem) -> Unit) {
        // Removing the old cells first keeps a rebind from stacking new cells after the old ones.
        row.removeAllViews()
        items.forEachIndexed { i, item ->
            val cell = LinearLayout(context)
            cell.orientation = LinearLayout.VERTICAL
            val title = TextView(context)
            title.text = item.main_title
            val subTitle = TextView(context)
            subTitle.text = item.sub_title
            val image = EnhancedImageView(context)
            image.setImageUrl(item.pic_url)
            cell.addView(title)
            cell.addView(subTitle)
            cell.addView(image)
            cell.setOnClickListener { onItemClick(first + i, item) }
            // Each cell gets width 0 and weight 1, so the cells in a row share its width equally.
            row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
