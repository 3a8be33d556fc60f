/*
 * Renders one home-page floor for a special activity: a header with a topic, a background image
 * and a "more" button, above a pager that shows product cards three to a page. onBindData stores
 * the page spm and a 1-based position, then setView fills the header and passes the guide service
 * a callback that loads a product list into the shared pager adapter. The adapter cuts that list
 * into pages, and each page's holder fills three card slots, tagging each with its product so a
 * click can open it. Every card exposure event reads the stored spm and position.
 */
package com.lanvevio.android.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvevio.android.adapter.BasePageAdapter
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CNXH
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.HomePageSpecialActItemBean
import com.lanvevio.android.entity.HomePageSpecialActItemInfo
import com.lanvevio.android.fragment.NewBaseHomePageFragment
import com.lanvevio.android.guide.R
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.LabelView
import com.lanvevio.android.view.MidLineTextView
import com.lanvevio.android.view.StickySlidingStrip
import java.lang.ref.WeakReference

/**
 * Serves as the click listener only for the more button, which setView registers again on each
 * bind.
 */
class HomePageSpecialActViewHolder(itemView: View) : HomeViewHolder(itemView), View.OnClickListener {
    /**
     * Filled in onBindData from the guide service's fragment when that fragment is a
     * NewBaseHomePageFragment.
     */
    private var homeSiloFragment: NewBaseHomePageFragment? = null
    
    /**
     * Views resolve on first access; init touches the pager and strip, so those two resolve when
     * the holder is built.
     */
    private val mLabel_txt: TextView by lazy { itemView.findViewById<View>(R.id.label_txt) as TextView }
    private val mBg_img: ImageView by lazy { itemView.findViewById<View>(R.id.bg_img) as ImageView }
    private val mVp_shadow_bg: View by lazy { itemView.findViewById<View>(R.id.vp_shadow_bg) }
    private val mNewBoneZone_viewpager: ViewPager by lazy { itemView.findViewById<View>(R.id.newBoneZone_viewpager) as ViewPager }
    private val mNewBoneZone_strip: StickySlidingStrip by lazy { itemView.findViewById<View>(R.id.newBoneZone_strip) as StickySlidingStrip }
    private val mMore_gift_btn: TextView by lazy { itemView.findViewById<View>(R.id.more_gift_btn) as TextView }
    private var mPageSpm: String?= null
    /**
     * The 1-based floor position from the last bind; while it is still null, exposure events send
     * -1.
     */
    private var currentIndex: Int?= null

    /**
     * One adapter per holder, built from the item's context and reused across binds; setData
     * replaces its contents.
     */
    private val adapter = SpecialActAdapter(itemView.context)
    
    /**
     * Attaches the adapter before linking the strip, so the strip gets a pager that already has
     * its adapter.
     */
    init {
        mNewBoneZone_viewpager.adapter = adapter
        mNewBoneZone_strip.setViewPager(mNewBoneZone_viewpager)
    }
    
    /**
     * Holds one pager page of three card slots; every slot shares one click listener.
     */
    private inner class SpecialActProductViewHolder(activity: Activity?, itemView: View) : BasePageAdapter.BasePageViewHolder() {
        
        val view1: View by lazy { itemView.findViewById<View>(R.id.view_1) }
        val view2: View by lazy { itemView.findViewById<View>(R.id.view_2) }
        val view3: View by lazy { itemView.findViewById<View>(R.id.view_3) }
        
        /**
         * Reads the product from the clicked slot's tag, which setView sets, and does nothing
         * while the activity is finishing.
         */
        private val myOnClickListener = View.OnClickListener { v ->
            if (ToastUtil.isActivityFinishing(activity)) return@OnClickListener
            val cnxh: CNXH? = v.tag as? CNXH
            if (cnxh != null) {
                ARouter.getInstance().navigation(GuideService::class.java).showGuide(activity, cnxh)
                PageEvent.onHomeSpecialEventItemClick(itemView.context, mPageName, cnxh.itemId)
            }
        }
        
        init {
            view1.setOnClickListener(myOnClickListener)
            view2.setOnClickListener(myOnClickListener)
            view3.setOnClickListener(myOnClickListener)
        }
        
        /**
         * Fills one card slot and fires one exposure event each time a non-null product is shown.
         */
        fun setView(view: View, cnxh: CNXH?) {
            val imageView = view.findViewById<View>(R.id.pd_img) as EnhancedImageView
            val brandNameTxt = view.findViewById<View>(R.id.brand_name_txt) as TextView
            val tvPrice = view.findViewById<View>(R.id.promotionPriceTxt) as TextView
            val tvPrice2 = view.findViewById<View>(R.id.reservePriceTxt) as MidLineTextView
            val labelView = view.findViewById<View>(R.id.labelView) as LabelView
            
            // INVISIBLE rather than GONE keeps the empty slot's space, so a page with fewer than
            // three products keeps its column layout.
            if (cnxh == null) {
                view.visibility = View.INVISIBLE
                return
            } else {
                view.visibility = View.VISIBLE
            }
            // Asks the image service for a copy resized to width 450 at quality 80.
            val url = cnxh.itemPic + "?x-oss-process=image/resize,w_450/quality,q_80"
            ImageLoader2.loadImage(url, imageView, ImageOptions2.loginBgOptions3)
            brandNameTxt.text = cnxh.brandName
            setPriceView(tvPrice, tvPrice2, labelView, cnxh)
            view.tag = cnxh
            PageEvent.onHomeSpecialEventExpose(
                this@HomePageSpecialActViewHolder.itemView, currentIndex ?: -1, mPageSpm, cnxh.itemId
            )
        }
        
        private fun setPriceView(tvPrice: TextView, tvPrice2: MidLineTextView, labelView: LabelView, cnxh: CNXH) {
            // 用户分层：新老用户
            val type = PreferenceUtils.getInt("key_user_type", -1)
            // The user type comes from preferences: 1 gets the VIP label when vipPrice is
            // non-empty, and 2 or unset (-1) gets the new-user label when newPrice is non-empty.
            // The number shown is always promotionPrice; vipPrice and newPrice only choose the
            // label and colour.
            if (type == 1 && !TextUtils.isEmpty(cnxh.vipPrice)) {
                tvPrice.setTextColor(ToastUtil.getColor("#DD2828"))
                tvPrice.text = "VIP价 ¥" + cnxh.promotionPrice
            } else if ((type == 2 || type == -1) && !TextUtils.isEmpty(cnxh.newPrice)) {
                tvPrice.setTextColor(ToastUtil.getColor("#DD2828"))
                tvPrice.text = "新人价 ¥" + cnxh.promotionPrice
            } else {
                tvPrice.setTextColor(ToastUtil.getColor("#111111"))
                tvPrice.text = "¥" + cnxh.promotionPrice // 现价
            }
            // Takes the first comma-separated entry of top, else of below. For example, top "A,B"
            // gives "A". An empty top yields an empty tag, which does not fall through to below.
            var tagBean: String? = if (cnxh.tags != null && cnxh.tags?.top != null) cnxh.tags?.top?.split(",")?.getOrNull(0) else null
            if (tagBean == null) {
                tagBean = if (cnxh.tags != null && cnxh.tags?.below != null) cnxh.tags?.below?.split(",")?.getOrNull(0) else null
            }
            // A tag takes the place of the struck-through reserve price, so only one of the two
            // shows.
            if (tagBean != null) {
                labelView.visibility = View.VISIBLE
                tvPrice2.visibility = View.GONE
                labelView.setTags(listOf(tagBean))
            } else {
                labelView.visibility = View.GONE
                tvPrice2.visibility = View.VISIBLE
                tvPrice2.text = "¥" + cnxh.reservePrice
            }
        }
    }

    /**
     * Runs on every bind; the floor content is rebuilt from the item each time.
     */
    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        ToastUtil.runWhenPresent(homeSiloFragment) {
            val guideFragment = ARouter.getInstance().navigation(GuideService::class.java)
                .createGuideFragment(itemView.context)
            if (guideFragment is NewBaseHomePageFragment) {
                homeSiloFragment = guideFragment
            }
        }
        mPageSpm = pageSpm
        // Makes the adapter position 1-based, e.g. position 4 is reported as 5.
        currentIndex = position + 1
        // Items of any other type leave the previous content on screen.
        val info = item as? HomePageSpecialActItemInfo
        if (info != null) {
            setView(info.homePageSpecialActBean)
        }
    }
    
    /**
     * Fills the header and requests the products; without a bean or a floorId, the whole floor
     * collapses.
     */
    private fun setView(bean: HomePageSpecialActItemBean?) {
        mMore_gift_btn.setOnClickListener(this)
        if (bean != null && !TextUtils.isEmpty(bean.floorId)) {
            itemView.visibility = View.VISIBLE
            // Restores the height, since an earlier bind on this recycled holder may have set it
            // to 0.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mLabel_txt.text = bean.topic
            ToastUtil.loadImage(mBg_img, bean.activityPicUrl)
            mMore_gift_btn.text = bean.action
            mMore_gift_btn.tag = bean
            // Normalises the colour. "FF0000" becomes "#FF0000", "#FF0000" is used as is, and
            // empty falls back to #111111. Color.parseColor throws IllegalArgumentException on any
            // other malformed value.
            if (TextUtils.isEmpty(bean.actionColor)) {
                mMore_gift_btn.setTextColor(Color.parseColor("#111111"))
            } else if (!bean.actionColor.startsWith("#")) {
                mMore_gift_btn.setTextColor(Color.parseColor("#" + bean.actionColor))
            } else {
                mMore_gift_btn.setTextColor(Color.parseColor(bean.actionColor ?: "#111111"))
            }
            // The callback receives the product list. A null list, or one that is not an
            // ArrayList, becomes an empty ArrayList before it reaches the adapter.
            ARouter.getInstance().navigation(GuideService::class.java).buildMtopCallback(
                "13596968", WeakReference<(List<CNXH>?) -> Unit> { list: List<CNXH>? ->
                    adapter.setData(list as? ArrayList<CNXH> ?: ArrayList())
                    mNewBoneZone_strip.setIndicatorColor(ToastUtil.getColor("#111111"))
                    mNewBoneZone_strip.visibility = View.VISIBLE
                    mNewBoneZone_strip.notifyDataSetChanged()

                    // An empty list collapses the floor to zero height, so it takes no space in
                    // the home list.
                    if (list.isNullOrEmpty()) {
                        itemView.visibility = View.GONE
                        itemView.layoutParams.height = 0
                    } else {
                        itemView.visibility = View.VISIBLE
                        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            )
        } else {
            itemView.visibility = View.GONE
            itemView.layoutParams.height = 0
        }
    }
    
    /**
     * Only the more button is handled; its tag holds the bean set in setView.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.more_gift_btn -> {
                val bean: HomePageSpecialActItemBean? =
                    v.tag as? HomePageSpecialActItemBean
                if (bean != null) {
                    // An empty url falls back to an event page built from floorId. The click event
                    // still reports bean.url, which is empty in that case.
                    if (TextUtils.isEmpty(bean.url)) {
                        ARouter.getInstance().navigation(GuideService::class.java)
                            .showGuideMessage(itemView.context as? Activity,
                                "https://shop.example/event_page?activityId=" + bean.floorId)
                    } else {
                        ARouter.getInstance().navigation(GuideService::class.java)
                            .showGuideMessage(itemView.context as? Activity, bean.url)
                    }
                    PageEvent.onHomeSpecialEventMoreClick(
                        itemView.context, mPageName, bean.url, bean.floorId
                    )
                }
            }
        }
    }
    
    // Each page shows up to three products; at most three pages
    private inner class SpecialActAdapter(context: Context) : BasePageAdapter<CNXH>(context) {
        
        /**
         * The page count is ceil(size / 3), capped at 3. For example, 7 products give 3 pages, and
         * 10 give 4, capped to 3, so products after the ninth never show; 0 products give 0 pages.
         */
        override fun getCount(): Int {
            return Math.min(3, Math.ceil(pageData.size.toDouble() / 3).toInt())
        }
        
        override fun inflateLayoutFromResId(): Int {
            return R.layout.item_homepage_cms_special_act_product
        }
        
        override fun createViewHolder(view: View): BasePageAdapter.BasePageViewHolder {
            return SpecialActProductViewHolder(getContext() as? Activity, view)
        }

        /**
         * Page p reads indexes 3p, 3p+1 and 3p+2. For example, page 2 of 7 products reads 6, 7 and
         * 8; the last two are past the end, and setView hides slots that get null.
         */
        public override fun updateItemView(viewHolder: BasePageAdapter.BasePageViewHolder, data: CNXH?, position: Int) {
            val productViewHolder = viewHolder as? SpecialActProductViewHolder
            if (productViewHolder != null) {
                // With no data, all three slots are hidden without firing exposure events.
                if (pageData == null || pageData.isEmpty()) {
                    productViewHolder.view1.visibility = View.INVISIBLE
                    productViewHolder.view2.visibility = View.INVISIBLE
                    productViewHolder.view3.visibility = View.INVISIBLE
                } else {
                    productViewHolder.setView(productViewHolder.view1, ToastUtil.getOrNull(
                        pageData, position * 3
                    ))
                    productViewHolder.setView(productViewHolder.view2, ToastUtil.getOrNull(
                        pageData, position * 3 + 1
                    ))
                    productViewHolder.setView(productViewHolder.view3, ToastUtil.getOrNull(
                        pageData, position * 3 + 2
                    ))
                }
            }
        }
    }
}
