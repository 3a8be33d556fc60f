/*
 * Builds a home-page block: a horizontal pager of hot lists, where each page has a header image,
 * title, count and a wrapping row of product tiles. setViewStates must run before setData. It
 * finds the pager and the "all" text view, works out the page width and attaches an empty adapter.
 * setData then rebuilds every page from the given HotListInfo and passes the views to the inner
 * adapter, which only adds and removes those prebuilt views.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HotListInfo
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.ABTestUtils
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.ToastUtil
import com.google.android.flexbox.FlexboxLayout
import java.util.ArrayList

class HomePageHotListItemView : BaseItemView {

    /**
     * setViewStates fills this with an empty HotListInfo, so the first identity check in setData
     * always sees a different object.
     */
    lateinit var info: HotListInfo
    lateinit var mViewPager: WrapHeightViewPager
    lateinit var customPagerAdapter: CustomPagerAdapter
    lateinit var tv_all: AppCompatTextView
    val pagers = ArrayList<View>()
    /**
     * Page width in pixels; for example, a 1080 px screen gives 1080 * 670 / 750 = 964 after
     * integer truncation.
     */
    var mWidth: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        return inflateLayoutFromResId(R.layout.layout_home_page_hotlist_view)
    }

    override fun getViewType(): Int {
        return 6
    }

    override fun setViewStates(container: View) {
        mViewPager = container.findViewById<WrapHeightViewPager>(R.id.viewpager)
        tv_all = container.findViewById<AppCompatTextView>(R.id.tv_all)
        val screenSize = DeviceUtils.getScreenSize(context)
        // pages take 670/750 of the screen width
        mWidth = screenSize.width * 670 / 750
        info = HotListInfo()
        customPagerAdapter = CustomPagerAdapter()
        mViewPager.adapter = customPagerAdapter
    }

    fun setData(info: HotListInfo, productClick: (index1: Int, index2: Int, item: HotListInfo.Product) -> Unit, moreClick: () -> Unit, hotListClick: (index: Int, item: HotListInfo.HotProductList) -> Unit) {
        // This is a reference comparison, so passing the same instance again does not rebuild the
        // pages, even if its lists were changed.
        if (this.info !== info) {
            this.info = info
            updateUi(productClick, moreClick, hotListClick)
        }
    }

    fun updateUi(productClick: (index1: Int, index2: Int, item: HotListInfo.Product) -> Unit, moreClick: () -> Unit, hotListClick: (index: Int, item: HotListInfo.HotProductList) -> Unit) {
        // Any exception here is printed and swallowed, so the pager keeps its previous adapter
        // contents.
        try {
            tv_all.setOnClickListener { moreClick.invoke() }
            val size = info.hotList.size
            pagers.clear()
            for (index in 0 until size) {
                val data = info.hotList[index]
                // attachToRoot is false, so layout params are created against this view, while the
                // adapter adds the page to the pager later.
                val rootView = LayoutInflater.from(context).inflate(R.layout.item_home_page_hotlist, this@HomePageHotListItemView, false)
                val image = rootView.findViewById<EnhancedImageView>(R.id.image)
                val hlv = rootView.findViewById<FlexboxLayout>(R.id.hlv_product)
                val count = rootView.findViewById<TextView>(R.id.tv_count)
                val subTitle = rootView.findViewById<TextView>(R.id.tv_sub_title)
                val title = rootView.findViewById<TextView>(R.id.tv_title)
                image.setImageUrl(data.imageUrl)
                // A zero count hides the label but keeps its space in the layout.
                if (info.hotList[index].num != 0) count.text = "共" + data.num + "款" else count.visibility = View.INVISIBLE
                title.text = data.title
                subTitle.text = data.subTitle
                for (pIndex in 0 until data.productList.size) {
                    val pData = info.hotList[index].productList[pIndex]
                    val prootView = LayoutInflater.from(context).inflate(R.layout.item_home_page_hotlist_product, this@HomePageHotListItemView, false)
                    val pImage = prootView.findViewById<EnhancedImageView>(R.id.image)
                    val pLabel360 = prootView.findViewById<View>(R.id.label_360)
                    val pPrice = prootView.findViewById<PriceView>(R.id.price)
                    val pBrand = prootView.findViewById<TextView>(R.id.brandname)
                    val layoutParams = pImage.layoutParams
                    // Three tiles share the page width minus 8 dp. If dp2px(8) gave 24, a 964 px
                    // page would give (964 - 24) / 3 = 313 px per tile. The brand text gets the
                    // same width.
                    layoutParams.width = (mWidth - ToastUtil.dp2px(8)) / 3
                    pBrand.layoutParams.width = layoutParams.width
                    // Under the B case, a non-empty 360 animation URL replaces the static image
                    // and the 360 label is shown; otherwise the label is GONE.
                    val url = if (ABTestUtils.isBrandProductInCaseB) {
                        if (!TextUtils.isEmpty(pData.gif360Url)) {
                            pData.gif360Url
                        } else {
                            pData.imageUrl
                        }
                    } else {
                        pData.imageUrl
                    }
                    pImage.setImageUrl(url)
                    pLabel360.visibility = if (ABTestUtils.isBrandProductInCaseB && !TextUtils.isEmpty(pData.gif360Url)) View.VISIBLE else View.GONE
                    pPrice.bindItemPrice(pData.itemPrice, "", 1f, true)
                    pBrand.text = pData.brandName
                    hlv.addView(prootView)
                    prootView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // index and pIndex are captured per loop iteration, so each tile
                            // reports its own page and product position.
                            productClick.invoke(index, pIndex, pData)
                        }
                    })

                    PageEvent.onHomeHotListProductExpose(prootView, pIndex, mPageSpm + "." + PageEvent.ComponentHotList + "." + index + "_" + pIndex + "1", pData.productId)
                }
                pagers.add(rootView)

                rootView.setOnClickListener { hotListClick.invoke(index, data) }
                PageEvent.onHomeHotListExpose(rootView, index, mPageSpm + "." + PageEvent.ComponentHotListBanner + index + "1")
            }
            // Keeping every page offscreen leaves all the prebuilt views attached to the pager.
            mViewPager.offscreenPageLimit = pagers.size
            customPagerAdapter.mPageList = pagers
            mViewPager.adapter = customPagerAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each page object is the stored view itself, which is why isViewFromObject compares by
     * identity.
     */
    inner class CustomPagerAdapter(var mPageList: ArrayList<View> = ArrayList<View>()) : PagerAdapter() {

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Adds the stored view instead of inflating a new one; destroyItem must have removed
            // it from any earlier parent first.
            container.addView(mPageList[position])
            return mPageList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return mPageList.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reports every page as gone, so a data change rebuilds all pages.
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageWidth(position: Int): Float {
            // With more than one page, each page takes 96.5% of the pager width so the next page
            // peeks in; a single page fills the pager.
            return if (mPageList.size == 1) 1f else 0.965f
        }
    }
}
