/*
 * Builds a grid of home-page category tiles inside a FlexboxLayout, sized from the screen width,
 * and reports tile taps to a caller-supplied callback. setViewStates looks up the views, computes
 * the grid width and calls updateUi, which rebuilds every tile from categoryList. Assigning
 * siloCategoryData with a non-empty list replaces categoryList and rebuilds again. Each tile
 * carries its name and id in a HashMap tag and its index under its own view id, and onClick reads
 * both back for the callback.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomePageCategory
import com.lanvevio.android.entity.HomeSiloCategoryBean
import com.lanvevio.android.guide.R
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.ToastUtil
import com.google.android.flexbox.FlexboxLayout
import java.util.HashMap

class HomePageCategorySiloView: BaseItemView, View.OnClickListener {

    var mWidth: Int = 0
    lateinit var mShadowView: View
    lateinit var autoLayout: FlexboxLayout
    /**
     * Null or empty data leaves the previous categoryList and tiles in place. Non-empty data calls
     * updateUi, which reads the lateinit views, so it must only be assigned after setViewStates
     * has run.
     */
    var siloCategoryData: HomeSiloCategoryBean? = null
        set(value) {
            field = value
            if (value?.data != null && value.data.isNotEmpty()) {
                categoryList = value.data
                updateUi()
            }
        }
    var categoryList: List<HomePageCategory>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Called with the tapped tile's name, id and position. While it is null, taps do nothing.
     */
    var transformer: ((String?, String?, index: Int) -> Unit)? = null

    fun setClickListener(transform: (String?, String?, index: Int) -> Unit) {
        transformer = transform
    }

    override fun getViewType(): Int {
        return 8
    }

    override fun initView(): View = inflateLayoutFromResId(R.layout.layout_home_page_category_silo_view)

    override fun setViewStates(container: View) {
        autoLayout = container.findViewById(R.id.autolayout)
        mShadowView = container.findViewById<View>(R.id.shadow)
        val widthAndHeight = DeviceUtils.getScreenSize(context)
        // Grid width is the screen width minus 30dp, so a 720px-wide screen at 1x density gives
        // 690px.
        mWidth = widthAndHeight.width - ToastUtil.dp2px(30)
        updateUi()
    }

    fun updateUi() {
        autoLayout.removeAllViews()
        val params: ConstraintLayout.LayoutParams = autoLayout.layoutParams as ConstraintLayout.LayoutParams
        params.width = mWidth
        val params1: ConstraintLayout.LayoutParams = mShadowView.layoutParams as ConstraintLayout.LayoutParams
        // Each tile is a quarter of the grid width, so 690px gives 172px tiles and four per row.
        val itemWidth: Int = params.width / 4
        val categorySize = categoryList?.size ?: 0
        // Only 4 or 8 items get a height ratio: 690px wide gives 221px or 420px. Any other count
        // keeps the existing layout height.
        when (categorySize) {
            //4个，一行4列，221/690
            4 -> params.height = (params.width * 221.0 / 690).toInt()
            //8个，2行4列，420/690
            8 -> params.height = (params.width * 420.0 / 690).toInt()
        }
        // The shadow view is kept at the same height as the grid.
        params1.height = params.height
        for (index in 0 until categorySize) {
            val parent = LayoutInflater.from(context).inflate(R.layout.item_home_page_catgory_silo, this, false)
            val image = parent.findViewById<EnhancedImageView>(R.id.image)
            val gapView: TextView = parent.findViewById(R.id.icon_gap)
            //每个格子占四分之一宽度，超过4个时分两行
            val itemParams = FlexboxLayout.LayoutParams(itemWidth, params1.height / if (categorySize > 4) 2 else 1)
            parent.layoutParams = itemParams
            val tagMap = HashMap<String,String>()
            tagMap.put("name",categoryList!![index].categroyTwoName)
            tagMap.put("id",categoryList!![index].categoryTwoId)
            parent.tag = tagMap
            parent.setTag(parent.id, index)
            image.setImageUrl(categoryList!![index].categoryImgStr)
            gapView.text = categoryList!![index].categroyTwoName
            parent.setOnClickListener(this)
            autoLayout.addView(parent)
            PageEvent.onHomeCategoryExpose(parent, index, "$mPageSpm.${section}_$index")
        }

    }

    override fun onClick(v: View?) {
        // The index tag is cast to Int without a check, so every clicked view must be a tile built
        // by updateUi.
        transformer?.invoke(getValue(v?.tag, "name"), getValue(v?.tag, "id"), v?.getTag(v.id) as Int)
    }

    private fun getValue(tag: Any?, key: String): String? {
        // Returns null when the tag is not a HashMap.
        return if (tag is HashMap<*, *>) tag[key] as String? else null
    }

}
