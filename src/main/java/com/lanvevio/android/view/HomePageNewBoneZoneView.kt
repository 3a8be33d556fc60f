/*
 * Shows an entrance image over a pager of products from HomePageNewBoneZoneAdapter. setViewStates
 * creates the adapter and wires the clicks once. setClickActions and setNewBoneZoneData only store
 * callbacks and data, which the click handlers read when a click happens, so the two can be called
 * in either order. Zone clicks carry the stored url and whether they came from the adapter's
 * "more" item, and product clicks carry the current page and the product's index.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lanvevio.android.adapter.HomePageNewBoneZoneAdapter
import com.lanvevio.android.entity.NewBoneZoneEntranceBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页新人专区: 入口图 (打开专区) 和按页排的新人商品, 末页的 "更多" 也打开专区
 */
class HomePageNewBoneZoneView : BaseItemView {

    private lateinit var mEntranceImg: EnhancedImageView
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: HomePageNewBoneZoneAdapter
    /**
     * Read at click time; until setNewBoneZoneData runs, zone clicks pass a null url.
     */
    private var data: NewBoneZoneEntranceBean? = null
    /**
     * Clicks that come before setClickActions are dropped, because the callbacks are still null.
     */
    private var onZoneClick: ((String?, Boolean) -> Unit)? = null
    private var onProductClick: ((ProductBean?, Int, Int) -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        mEntranceImg = EnhancedImageView(context)
        mViewPager = WrapHeightViewPager(context)
        container.addView(mEntranceImg)
        container.addView(mViewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return container
    }

    override fun setViewStates(container: View) {
        mAdapter = HomePageNewBoneZoneAdapter(context)
        mAdapter.onNewBoneZoneAdapterClickListener = object : HomePageNewBoneZoneAdapter.OnNewBoneZoneAdapterClickListener {
            override fun onNBZProductClick(productBean: ProductBean?, index: Int) {
                onProductClick?.invoke(productBean, mViewPager.currentItem, index)
            }

            override fun onNBZProductMoreClick() {
                onZoneClick?.invoke(data?.url, true)
            }
        }
        mViewPager.adapter = mAdapter
        // Passes false to mark the entrance image, against true for the adapter's "more" click.
        mEntranceImg.setOnClickListener { onZoneClick?.invoke(data?.url, false) }
    }

    override fun getViewType(): Int = 4

    fun setNewBoneZoneData(data: NewBoneZoneEntranceBean) {
        this.data = data
        mEntranceImg.setImageUrl(data.img)
        // mAdapter is created in setViewStates, which must run before this.
        mAdapter.spm = mPageSpm
        // The adapter gets its own copy of data.list.
        mAdapter.setData(ArrayList(data.list))
    }

    fun setClickActions(onZoneClick: (String?, Boolean) -> Unit, onProductClick: (ProductBean?, Int, Int) -> Unit) {
        this.onZoneClick = onZoneClick
        this.onProductClick = onProductClick
    }
}
