/*
 * Turns a HomePageUserMindInfo into one horizontal row of entries, each an image from image4 above
 * a title. The row is rebuilt from scratch on every setData, and a tap hands the callback that
 * entry and its index in resultList.
 */
package com.lanvevio.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.HomePageUserMindInfo
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页用户心智入口: 一行图标 (新品、大牌、海外、会员), 点击报出入口及其序号
 */
class HomePageUserMindMenuItemView : BaseItemView {

    private lateinit var mRow: LinearLayout

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        mRow = LinearLayout(context)
        mRow.orientation = LinearLayout.HORIZONTAL
        addView(mRow, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return mRow
    }

    override fun setViewStates(container: View) {}

    override fun getViewType(): Int = 2

    fun setData(info: HomePageUserMindInfo, onMindClick: (HomePageUserMindInfo.UserMind, Int) -> Unit) {
        // Old entries are dropped first, so calling setData again replaces the row rather than
        // adding to it. An empty resultList leaves an empty row.
        mRow.removeAllViews()
        info.resultList.forEachIndexed { index, mind ->
            val item = LinearLayout(context)
            item.orientation = LinearLayout.VERTICAL
            val icon = EnhancedImageView(context)
            icon.setImageUrl(mind.image4)
            val title = TextView(context)
            title.text = mind.title
            item.addView(icon)
            item.addView(title)
            item.setOnClickListener { onMindClick(mind, index) }
            // Width 0 with weight 1 gives each entry an equal share of the row; with four entries
            // each gets a quarter.
            mRow.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
