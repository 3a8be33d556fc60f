/*
 * Shows a merchandise image gallery in a ViewPager fed by CustomPagerAdapter, with an optional 360
 * web view page placed first. setImageData fills mImageList, decides whether the 360 page exists,
 * installs a new adapter and binds the sliding strip. onPageSelected and onClick move between
 * pages and update mCurrentImageType and mImageCurrentIndex. updateIndicatorUI then switches
 * between the 360/normal tab pair with a text counter and the sliding strip. Each page's
 * ViewHolderCompact forwards taps to onMerchandiseImageCompactListener, passing the URL kept in
 * the tapped view's tag.
 */
package com.lanvevio.android.view

import com.lanvevio.android.R
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.taobao.windvane.extra.uc.WVUCWebView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.MerchandiseImage
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.view.PagerSlidingTabStrip.CustomTabProvider

class MerchandiseImageView : ConstraintLayout, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Values for mCurrentImageType: onPageSelected sets the 360 value for page 0 when the 360 page
     * exists, and the normal value otherwise.
     */
    val IMAGE_TYPE_360 = 1
    val IMAGE_TYPE_VIDEO = 2
    val IMAGE_TYPE_NORMAL = 3

    private lateinit var mViewPager: ViewPagerFixed
    private lateinit var pageAdapter: CustomPagerAdapter
    private lateinit var mIndicatorTxt: TextView
    private lateinit var mStickyStrip: StickySlidingStrip

    private lateinit var mImageTypeBtnLL: LinearLayout
    private lateinit var mImage360Btn: TextView
    private lateinit var mImageNormalBtn: TextView

    /**
     * setImageData always stores this with the wh_newpage=true parameter appended.
     */
    private var mImage360Url: String? = null
    /**
     * Page count reported by the adapter: the image count, plus one when the 360 page is shown.
     */
    private var mViewPageSize: Int = 0

    /**
     * When true, every pager position is one ahead of its index in mImageList, because page 0 is
     * the 360 view.
     */
    private var mShow360 = false
    private var mCurrentImageType: Int = 0
    /**
     * An index into mImageList, not a pager position; the pager position is this plus one when
     * mShow360 is true.
     */
    private var mImageCurrentIndex: Int = 0

    /**
     * setImageData replaces the contents, so later changes to the caller's list don't reach the
     * pages.
     */
    private val mImageList = ArrayList<MerchandiseImage>()

    var onMerchandiseImageCompactListener: OnMerchandiseImageCompactListener? = null

    /**
     * Inflation runs only with a non-null context; setImageData and setCurrentItem rely on the
     * lateinit views that initPage assigns.
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        if (context != null) {
            initPage(context)
        }
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and findViewById
     * searches its children.
     */
    private fun initPage(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_merchandise_image, this, true)
        mViewPager = view.findViewById(R.id.merchandise_detail_viewpager)

        mImageTypeBtnLL = view.findViewById(R.id.merchandise_merchandise_360_tab_layout)
        mImage360Btn = view.findViewById(R.id.merchandise_detail_360_image_tab_tv)
        mImageNormalBtn = view.findViewById(R.id.merchandise_detail_normal_image_tab_tv)
        mImage360Btn.setOnClickListener(this)
        mImageNormalBtn.setOnClickListener(this)

        mIndicatorTxt = view.findViewById(R.id.indicator_txt)
        mStickyStrip = view.findViewById(R.id.merchandise_detail_strip)

        mViewPager.addOnPageChangeListener(this)
    }

    /**
     * Indices outside mImageList are ignored; for example, with 360 shown, index 2 selects pager
     * page 3.
     */
    fun setCurrentItem(index: Int) {
        val size = mImageList.size
        if (index in 0 until size) {
            mImageCurrentIndex = index
            mViewPager.currentItem = if (mShow360) mImageCurrentIndex + 1 else mImageCurrentIndex
        }
    }

    /**
     * Each call builds a new adapter, so every page is rebuilt from the current list.
     */
    fun setImageData(list: List<MerchandiseImage>, image360Url: String, show360: Boolean) {
        mImageList.clear()
        mImageList.addAll(list)
        this.mImage360Url = "${image360Url}&wh_newpage=true"
        this.mShow360 = show360 && !TextUtils.isEmpty(this.mImage360Url)

        // With the 360 view enabled it occupies the first page
        mViewPageSize = if (this.mShow360) {
            mImageCurrentIndex = 1
            mImageList.size + 1
        } else {
            mImageCurrentIndex = 0
            mImageList.size
        }

        pageAdapter = CustomPagerAdapter()
        mViewPager.adapter = pageAdapter
        // Keeps every page alive off-screen, so the 360 web view is not torn down while swiping
        // through the images.
        mViewPager.offscreenPageLimit = pageAdapter.count
        mStickyStrip.setViewPager(mViewPager)
        // Reads the pager's current item after the adapter is set, so tab and strip visibility
        // match the new mShow360 at once.
        updateIndicatorUI(mViewPager.currentItem)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Maps the pager position back to an image index; with 360 shown, position 3 gives the normal
     * type and index 2, while position 0 gives the 360 type and index -1.
     */
    override fun onPageSelected(position: Int) {
        mCurrentImageType = if (mShow360 && position == 0) IMAGE_TYPE_360 else IMAGE_TYPE_NORMAL
        mImageCurrentIndex = if (mShow360) position.minus(1) else position

        updateIndicatorUI(position)
    }

    /**
     * The 360 tab always jumps to page 0; the normal tab moves to page 1 only from page 0 and
     * otherwise keeps the current image.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.merchandise_detail_360_image_tab_tv -> {
                mViewPager.currentItem = 0
            }
            R.id.merchandise_detail_normal_image_tab_tv -> {
                if (mViewPager.currentItem < 1) {
                    mViewPager.currentItem = 1
                }
            }
        }
    }

    /**
     * With the 360 page, the tab pair and a text counter replace the strip; without it, only the
     * strip shows.
     */
    private fun updateIndicatorUI(position: Int) {
        if (mShow360) {
            mImageTypeBtnLL.visibility = View.VISIBLE
            mStickyStrip.visibility = View.GONE

            changeTabStates()

            if (mCurrentImageType == IMAGE_TYPE_NORMAL) {
                // The counter shows the raw position over the image count; 4 images with 360 give
                // mViewPageSize 5, so page 3 reads "3/4".
                mIndicatorTxt.text = String.format("%s/%s", position, mViewPageSize - 1)
                mIndicatorTxt.visibility = View.VISIBLE
            } else {
                mIndicatorTxt.visibility = View.GONE
            }
        } else {
            mImageTypeBtnLL.visibility = View.GONE
            mStickyStrip.visibility = View.VISIBLE
        }
    }

    /**
     * Highlights the tab for mCurrentImageType by swapping text style and background; any other
     * type value changes nothing.
     */
    private fun changeTabStates() {

        if (mCurrentImageType == IMAGE_TYPE_360) {
            mImage360Btn.setTextAppearance(context, R.style.SelectTagStyle)
            mImage360Btn.setBackgroundResource(R.drawable.shape_black_corner_bg)
            mImage360Btn.text = "3D视图"

            mImageNormalBtn.setTextAppearance(context, R.style.NormalTagStyle)
            mImageNormalBtn.setBackgroundResource(R.drawable.shape_grey_corner_bg)
        } else if (mCurrentImageType == IMAGE_TYPE_NORMAL) {
            mImage360Btn.setTextAppearance(context, R.style.NormalTagStyle)
            mImage360Btn.setBackgroundResource(R.drawable.shape_grey_corner_bg)

            mImageNormalBtn.setTextAppearance(context, R.style.SelectTagStyle)
            mImageNormalBtn.setBackgroundResource(R.drawable.shape_black_corner_bg)
            mImageNormalBtn.text = "图片"
        }
    }

    /**
     * Implemented by the host: a tap on the 360 cover passes the 360 URL, and a tap on an image
     * passes its larger-image URL, its index and the list size.
     */
    interface OnMerchandiseImageCompactListener {
        fun onImage360Click(url: String)

        fun onImageNormalClick(url: String, index: Int, imagaListSize: Int)
    }

    inner class CustomPagerAdapter : PagerAdapter(), CustomTabProvider {
        private val list = ArrayList<View>()

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Reads mViewPageSize, so the count changes only when setImageData runs again.
         */
        override fun getCount(): Int {
            return mViewPageSize
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * The returned view itself serves as the page key, which isViewFromObject compares by
         * identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view = if (list.isNotEmpty()) {
                list[0].also {
                    list.removeAt(0)
                }
            } else {
                geneartView().also {
                    it.tag = ViewHolderCompact(it)
                }
            }

            // With as?, a view whose tag is not a holder is still added to the container, only
            // left unbound.
            val pagerHolder = view.tag as? ViewHolderCompact
            pagerHolder?.let {
                if (mShow360 && position == 0) {
                    updateImage360(pagerHolder)
                } else {
                    updateImageNormal(pagerHolder, if (mShow360) position.minus(1) else position)
                }
            }

            container.addView(view)
            return view
        }

        override fun getCustomTabView(parent: ViewGroup?, position: Int): View {
            return LayoutInflater.from(parent?.context)
                    .inflate(R.layout.psts_tab_merchandise, null, false)
        }

        /**
         * Every tab gets a 2.5 dp indicator margin on each side, converted to pixels.
         */
        override fun getIndicatorMarginLeft(position: Int): Int {
            return DeviceUtils.dpToPx(context, 2.5f)
        }

        override fun getIndicatorMarginRight(position: Int): Int {
            return DeviceUtils.dpToPx(context, 2.5f)
        }

        private fun geneartView(): View {
            return LayoutInflater.from(context).inflate(R.layout.item_merchandise_image_compact, null, false)
        }

        /**
         * Stores the 360 URL in the cover's tag, where the cover's click handler reads it.
         */
        private fun updateImage360(pagerHolder: ViewHolderCompact) {
            pagerHolder.mView360?.apply {
                visibility = View.VISIBLE
            }

            pagerHolder.mViewNormal?.apply {
                visibility = View.GONE
            }

            pagerHolder.mMerchandiseImage360Cover?.apply {
                tag = mImage360Url
            }

            pagerHolder.mMerchandise360WV?.apply {
                // Loads only while the web view has no URL, so rebinding a view that already shows
                // the page does not reload it.
                if (TextUtils.isEmpty(url)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setCurrentUrl(mImage360Url,"")
                    loadUrl(mImage360Url)
                }
            }
        }

        /**
         * Here position is already an image index; an index out of range leaves the normal layout
         * visible but its image and badge untouched.
         */
        private fun updateImageNormal(pagerHolder: ViewHolderCompact, position: Int) {
            pagerHolder.mView360?.apply {
                visibility = View.GONE
            }

            pagerHolder.mViewNormal?.apply {
                visibility = View.VISIBLE
            }

            val size = mImageList.size
            if (position in 0 until size) {
                val item = mImageList[position]

                pagerHolder.mMerchandisePagerGWP?.apply {
                    visibility = if(item.isGwp) View.VISIBLE else View.GONE
                }

                pagerHolder.mMerchandisePager?.apply {
                    // The URL goes into the tag because the click handler in ViewHolderCompact
                    // reads it from there.
                    tag = item.largerImage
                    ImageLoader2.loadImage(item.largerImage, this)
                }
            }
        }
    }

    /**
     * Looks up a page's child views once and wires their clicks; any view absent from the layout
     * stays null and is skipped.
     */
    inner class ViewHolderCompact(view: View) {
        var mView360: View? = view.findViewById(R.id.merchandise_detail_360_layout)
        var mMerchandise360WV: WVUCWebView? = view.findViewById(R.id.merchandise_360_wv)
        var mMerchandiseImage360Cover: View? = view.findViewById(R.id.merchandise_detail_360_cover)

        var mViewNormal: View? = view.findViewById(R.id.merchandise_detail_normal_layout)
        var mMerchandisePager: EnhancedImageView? = view.findViewById(R.id.merchandise_pager_iv)
        var mMerchandisePagerGWP: ImageView? = view.findViewById(R.id.merchandise_pager_gwp_iv)

        var mMerchandise360TIP: ImageView? = view.findViewById(R.id.merchandise_360_tip_iv)

        init {
            mMerchandiseImage360Cover?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onMerchandiseImageCompactListener?.apply {
                        // A missing or non-string tag is passed on as an empty string.
                        onImage360Click(view.tag as? String ?: "")
                    }
                }
            })

            mMerchandisePager?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onMerchandiseImageCompactListener?.apply {
                        // The index comes from the pager's current item, minus one when the 360
                        // page comes first, not from the tapped view.
                        onImageNormalClick(
                                view.tag as? String ?: "",
                                if (mShow360) mViewPager.currentItem - 1 else mViewPager.currentItem,
                                 mImageList.size)
                    }
                }
            })
        }
    }
}
