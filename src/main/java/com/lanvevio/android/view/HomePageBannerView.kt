/*
 * Shows home banners as a swipeable pager of centre-cropped images and reports a tap with the
 * banner and its position. bindBanner replaces the contents of the shared banners list, then
 * attaches the anonymous adapter on the first bind or tells it the data changed on later binds.
 * The adapter reads that same list for its count, its images and its click targets.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lanvevio.android.entity.HomePageNewBannerInfo
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页营销 banner: 左右滑动的大图, 点击报出 banner 及其序号
 */
class HomePageBannerView : BaseItemView {

    private lateinit var mViewPager: ViewPager
    /**
     * The one list the adapter reads; bindBanner refills it in place rather than replacing it.
     */
    private val banners = ArrayList<HomePageNewBannerInfo.NewBanner>()
    private var onBannerClick: ((HomePageNewBannerInfo.NewBanner, Int) -> Unit)? = null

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
        override fun getCount(): Int = banners.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = EnhancedImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageUrl(banners[position].main_image)
            // The position is captured when the page is created; getItemPosition keeps it current
            // by rebuilding all pages on every change.
            imageView.setOnClickListener { onBannerClick?.invoke(banners[position], position) }
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so new images
        // and click positions replace the old ones.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    override fun getViewType(): Int = 0

    fun bindBanner(info: HomePageNewBannerInfo, onBannerClick: (HomePageNewBannerInfo.NewBanner, Int) -> Unit) {
        this.onBannerClick = onBannerClick
        banners.clear()
        banners.addAll(info.banners)
        // The adapter is attached on the first bind only; mViewPager is lateinit, so initView must
        // have run before this.
        if (mViewPager.adapter == null) {
            mViewPager.adapter = pagerAdapter
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }
}
