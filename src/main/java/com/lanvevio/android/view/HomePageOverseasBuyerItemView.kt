/*
 * A home-page list item that shows a horizontal carousel with one page per entry in info.list.
 * Each page has a banner, a title, a subtitle and a row of product cards. setViewStates must run
 * first: it binds the pager and the counter, computes mWidth and installs an empty adapter.
 * setData then rebuilds every page view into pagers and passes that list to CustomPagerAdapter,
 * and a page-change listener keeps the "current/total" counter up to date through setTextStyle.
 * Taps are passed up through the two callbacks and not handled here.
 */
package com.lanvevio.android.view

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.entity.HomePageItemOverSeasBuyer
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.ToastUtil
import com.google.android.flexbox.FlexboxLayout

class HomePageOverseasBuyerItemView : BaseItemView {
    lateinit var mViewPager: WrapHeightViewPager
    lateinit var customPagerAdapter: CustomPagerAdapter
    lateinit var info: HomePageItemOverSeasBuyer
    lateinit var mTvCount: TextView
    var mWidth: Int = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getViewType(): Int {
        return 21
    }

    override fun initView(): View {
        return inflateLayoutFromResId(R.layout.layout_home_page_overseas_buyer_view)
    }

    override fun setViewStates(container: View) {
        mViewPager = container.findViewById(R.id.viewpager)
        mTvCount = container.findViewById(R.id.tv_count)
        // Usable width is 670/750 of the screen width, using integer division: a 1080 px screen
        // gives 1080 * 670 / 750 = 964.
        mWidth = DeviceUtils.getScreenSize(context).width * 670 / 750
        // An empty placeholder, so that setData's identity check has something to compare against
        // before real data arrives.
        info = HomePageItemOverSeasBuyer()
        customPagerAdapter = CustomPagerAdapter()
        mViewPager.adapter = customPagerAdapter
    }

    /***
     * 设置数据
     */
    fun setData(info: HomePageItemOverSeasBuyer, itemClick: (Int, HomePageItemOverSeasBuyer.HomePageItemOverSeasBuyerInfo) -> Unit, productClick: (Int, Int, ProductBean) -> Unit) {
        // This is a reference check. Passing the same object again skips the rebuild, but an equal
        // yet distinct object still rebuilds every page.
        if (this.info !== info) {
            this.info = info
            updateUi(itemClick, productClick)
        }
    }

    /**
     * The same list instance becomes the adapter's mPageList, so clearing it in updateUi also
     * empties what the adapter serves until the new views are added.
     */
    val pagers: ArrayList<View> = ArrayList()

    fun updateUi(itemClick: (Int, HomePageItemOverSeasBuyer.HomePageItemOverSeasBuyerInfo) -> Unit, productClick: (Int, Int, ProductBean) -> Unit) {
        try {
            val size = info.list.size
            // The counter starts at the first page. An empty list gives "1/0" and no pages.
            setTextStyle("1/$size")
            pagers.clear()
            for (i in 0 until size) {
                val listInfo = info.list[i]
                val view = LayoutInflater.from(context).inflate(R.layout.item_home_page_hotlist, this, false)
                val imageView = view.findViewById<EnhancedImageView>(R.id.image)
                val productContainer = view.findViewById<FlexboxLayout>(R.id.hlv_product)
                // This local hides the field of the same name. Each page's own counter is hidden,
                // and only the outer counter is shown.
                val mTvCount = view.findViewById<TextView>(R.id.tv_count)
                val subTitle = view.findViewById<TextView>(R.id.tv_sub_title)
                val title = view.findViewById<TextView>(R.id.tv_title)
                imageView.setImageUrl(listInfo.bannerPicUrl)
                mTvCount.visibility = View.GONE
                title.text = listInfo.mainTiltle
                subTitle.text = listInfo.subTitle
                (0 until listInfo.products.size).forEach { position ->
                    val info = listInfo.products[position]
                    val productView = LayoutInflater.from(context).inflate(R.layout.item_home_page_hotlist_product, this, false)
                    val labelLayout = productView.findViewById<LabelLinearLayoutCompat<CommonProductLabel>>(R.id.item_label_layout)
                    val image = productView.findViewById<EnhancedImageView>(R.id.image)
                    val price = productView.findViewById<PriceView>(R.id.price)
                    val brandname = productView.findViewById<TextView>(R.id.brandname)
                    val lp = image.layoutParams
                    // Each product image is a third of mWidth after 25 dp is taken off. With
                    // mWidth 964 and 25 dp = 75 px, that is (964 - 75) / 3 = 296 px. The brand
                    // name gets the same width, so it lines up under the image.
                    lp.width = (mWidth - ToastUtil.dp2px(25)) / 3
                    brandname.layoutParams.width = lp.width
                    image.setImageUrl(info.imageUrl)
                    price.bindItemPrice(info.itemPrice, "", 1.0f, true)

                    // Only the first label is shown. Products without labels leave labelLayout at
                    // the visibility set in the layout.
                    if (info.labelList.size > 0) {
                        val list = ArrayList<CommonProductLabel>()
                        list.add(info.labelList[0])
                        labelLayout.visibility = View.VISIBLE
                        labelLayout.setLabels(list, { FrameTextView(context).apply {
                            setTextAppearance(this@HomePageOverseasBuyerItemView.context, R.style.TextLabelStyle)
                            setPadding(ToastUtil.dp2px(3), 0, ToastUtil.dp2px(3), 0)
                        } }) { view, data, inex ->
                            (view as FrameTextView).setProductLabel(data)
                        }
                    }
                    brandname.text = info.brandName
                    productContainer.addView(productView)
                    // A product tap reports the page index, the product's own position on that
                    // page and the product itself.
                    productView.setOnClickListener { productClick(i, position, info) }
                }
                pagers.add(view)
                view.setOnClickListener { itemClick(i, listInfo) }
            }
            // The limit equals the page count, so every page stays attached and none is rebuilt
            // while swiping.
            mViewPager.offscreenPageLimit = pagers.size
            customPagerAdapter.mPageList = pagers
            // Setting the adapter again makes the pager load its pages from the newly filled list.
            mViewPager.adapter = customPagerAdapter
            mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The listener captures this call's size, so page index 2 of 5 shows "3/5".
                    setTextStyle("${position + 1}/$size")
                }
            })
        } catch (e: Exception) {
            // Any failure while building pages is only printed, and the pager keeps whatever was
            // built so far.
            e.printStackTrace()
        }
    }


    /**
     * The first character is bold and black, and the rest is grey at 0.57 size. For "3/5", "3"
     * stands out and "/5" is small. An empty string makes the 0..1 span throw.
     */
    fun setTextStyle(countText: String) {
        try {
            val style = SpannableStringBuilder(countText)
            val length = countText.length
            style.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(RelativeSizeSpan(0.57f), 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary_grey_text_9b)), 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTvCount.text = style
        } catch (e: Exception) {
            e.printStackTrace()
            // The counter is hidden when the spans cannot be applied.
            mTvCount.visibility = View.GONE
        }
    }

    /**
     * Pages are the prebuilt views themselves, so the object returned for each position is that
     * view, and identity decides a match.
     */
    inner class CustomPagerAdapter(var mPageList : ArrayList<View> = ArrayList()) : PagerAdapter() {

        override fun getPageWidth(position: Int): Float {
            // With more than one page, each takes 96.5% of the width so the next page peeks in. A
            // single page fills the whole width.
            return if (mPageList.size == 1) 1f else 0.965f;
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun getCount(): Int {
            return mPageList.size
        }

        /**
         * POSITION_NONE for every page makes notifyDataSetChanged drop and re-add all current
         * pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            // forces all pages to be recreated on notifyDataSetChanged
            return PagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * The stored view is attached as it is, never inflated again. destroyItem only detaches
         * it, so the same instance can come back later.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mPageList[position])
            return mPageList[position]
        }
    }
}
