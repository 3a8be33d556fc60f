/*
 * Shows brands as pages of a ViewPager, one card per brand built in code from its image, name and
 * title. setData copies the brands into this view's own list and stores the click callback, then
 * either attaches the adapter or tells it the data changed. The adapter reads that list and
 * callback each time it makes a page.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.FilterBrand
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页精选品牌: 逐张翻看的品牌卡片 (图、品牌名、标题), 点击报出品牌及其序号
 */
class HomePageStackPagerView : BaseItemView {

    private lateinit var mViewPager: ViewPager
    /**
     * Holds its own copy of the brands from the last setData. The caller's list can change
     * afterwards without affecting the pager until the next setData.
     */
    private val brands = ArrayList<FilterBrand>()
    private var onBrandClick: ((Int, FilterBrand) -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        mViewPager = WrapHeightViewPager(context)
        addView(mViewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return mViewPager
    }

    override fun setViewStates(container: View) {}

    // Set on the first bind: this view's fields are not initialized yet while BaseItemView builds it.
    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int = brands.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val brand = brands[position]
            val card = LinearLayout(context)
            card.orientation = LinearLayout.VERTICAL
            val image = EnhancedImageView(context)
            image.setImageUrl(brand.brandImgUrl)
            val name = TextView(context)
            name.text = brand.brandName
            val title = TextView(context)
            title.text = brand.title
            card.addView(image)
            card.addView(name)
            card.addView(title)
            // Position and brand are captured when the card is made. They stay correct after a
            // data change only because getItemPosition makes every page be rebuilt.
            card.setOnClickListener { onBrandClick?.invoke(position, brand) }
            container.addView(card)
            return card
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so a new list with the same count still shows new cards.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    override fun getViewType(): Int = 5

    fun setData(position: Int, list: ArrayList<FilterBrand>, onBrandClick: (Int, FilterBrand) -> Unit) {
        section = position
        this.onBrandClick = onBrandClick
        // The contents are replaced rather than the list itself, so the adapter keeps reading the
        // same object. An empty list gives the pager no pages.
        brands.clear()
        brands.addAll(list)
        if (mViewPager.adapter == null) {
            mViewPager.adapter = pagerAdapter
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }
}
