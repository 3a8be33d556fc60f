/*
 * Shows a titled row of brands, each an image over its benefit text, and reports a tap with the
 * brand and its index in result.brands. initView builds the empty title and row once.
 * setBrandWallListener sets the title text and colours, then rebuilds the row from scratch on
 * every call, so binding again replaces the old items and their listeners.
 */
package com.lanvevio.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.HomePageNewBrandWallResult
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页品牌折扣墙: 标题和一行品牌 (图、利益点), 点击报出品牌及其序号
 */
class HomePageBrandDiscountView : BaseItemView {

    private lateinit var mTitleTxt: TextView
    private lateinit var mBrands: LinearLayout

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        mTitleTxt = TextView(context)
        mBrands = LinearLayout(context)
        mBrands.orientation = LinearLayout.HORIZONTAL
        container.addView(mTitleTxt)
        container.addView(mBrands, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return container
    }

    override fun setViewStates(container: View) {}

    override fun getViewType(): Int = 11

    fun setBrandWallListener(result: HomePageNewBrandWallResult,
                             onBrandClick: (HomePageNewBrandWallResult.HomePageNewBrandWallInfo, Int) -> Unit) {
        mTitleTxt.text = result.title
        // Colours fall back to black text and a transparent background when missing or unparsable.
        mTitleTxt.setTextColor(parseColor(result.titleColor, Color.BLACK))
        setBackgroundColor(parseColor(result.backgroudColor, Color.TRANSPARENT))
        // The previous brands are cleared first; an empty brand list leaves an empty row.
        mBrands.removeAllViews()
        result.brands.forEachIndexed { index, brand ->
            val item = LinearLayout(context)
            item.orientation = LinearLayout.VERTICAL
            val image = EnhancedImageView(context)
            image.setImageUrl(brand.brandPicUrl)
            val benefit = TextView(context)
            benefit.text = brand.benifitPoint
            item.addView(image)
            item.addView(benefit)
            item.setOnClickListener { onBrandClick(brand, index) }
            // Width 0 with weight 1 gives every brand an equal share of the row: four brands each
            // take a quarter.
            mBrands.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * Accepts colours with or without a leading '#': "FF0000" becomes "#FF0000" before
     * Color.parseColor, while an empty string or a value it rejects returns the fallback.
     */
    private fun parseColor(color: String, fallback: Int): Int {
        if (color.isEmpty()) return fallback
        return try {
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }
}
