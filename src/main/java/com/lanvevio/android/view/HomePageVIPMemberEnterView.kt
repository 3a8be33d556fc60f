/*
 * A home-page list item that shows a member entrance card. Assigning memberEntranceData runs
 * updateUI, which hides the whole view unless isShow is "1", and fills the card only when
 * customerType is "vip". The vip layout sits in a ViewStub that is inflated the first time vip
 * data arrives; initVipView then binds the child views, attaches the product pager adapter and
 * links the sliding strip to the pager. Product clicks from the adapter go to
 * onVipProductClickAction together with the pager's current page, and taps on the go image go to
 * checkAllRightsAction.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.adapter.HomePageNewBoneZoneAdapter
import com.lanvevio.android.adapter.HomePageVipMemberPDAdapter
import com.lanvevio.android.common.R
import com.lanvevio.android.entity.MemberEntranceDataBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.tools.AdapterHelper
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.loadImage
import com.lanvevio.android.util.parseColor

class HomePageVIPMemberEnterView : BaseItemView {

    /**
     * Every assignment refreshes the UI. Assigning null returns early from updateUI and leaves the
     * current visibility and content as they are.
     */
    var memberEntranceData: MemberEntranceDataBean? = null
        set(value) {
            field = value
            updateUI()
        }
    /**
     * Both stubs are assigned in setViewStates. That must happen before a vip value is assigned,
     * because updateVipMemUi reads them.
     */
    private lateinit var mMemberVipStub: ViewStub
    private lateinit var mMemberCommonStub: ViewStub
    /**
     * These lateinit fields are bound only in initVipView, so they are unusable until the vip stub
     * has been inflated once.
     */
    private lateinit var mVipMemberBg: EnhancedImageView
    private lateinit var mVipMemberHeadTitle: TextView
    private lateinit var mVipMemberAvatarImg: RoundImageView
    private lateinit var mVipMemberAvatarCoverImg: View
    private lateinit var mVipMemberNameTxt: TextView
    private lateinit var privilegeNum_txt: TextView
    private lateinit var vip_go_img: ImageView
    private lateinit var vipDeadlineDays_txt: TextView
    private lateinit var mVipProductViewpager: ViewPager
    private lateinit var mVipProductStrip: StickySlidingStrip
    private lateinit var adapter: HomePageVipMemberPDAdapter

    /**
     * The arguments are the product, the pager's current page, and the position the adapter
     * reports inside that page.
     */
    var onVipProductClickAction: ((ProductBean?, position: Int, index: Int) -> Unit)? = null
    var onVipProductMoreClickAction: (() -> Unit)? = null

    /**
     * Only the go image is handled here. Clicks from any other id do nothing.
     */
    private val mOnClickListener = View.OnClickListener { view: View? ->
        when (view?.id) {
            R.id.vip_go_img -> {
                checkAllRightsAction?.invoke()
            }
        }
    }

    private val mOnNewBoneZoneAdapterClickListener = object : HomePageNewBoneZoneAdapter.OnNewBoneZoneAdapterClickListener {
        override fun onNBZProductClick(bean: ProductBean?, position: Int) {
            // The page comes from the pager and is paired with the adapter's position. A click at
            // position 2 while page 1 is showing gives (bean, 1, 2).
            onVipProductClickAction?.invoke(bean, mVipProductViewpager.currentItem, position)
        }

        override fun onNBZProductMoreClick() {
            onVipProductMoreClickAction?.invoke()
        }
    }

    var checkAllRightsAction: (() -> Unit)? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        return inflateLayoutFromResId(R.layout.view_vipmember_enter)
    }

    override fun setViewStates(container: View) {
        mMemberVipStub = container.findViewById(R.id.member_vip_stub)
        mMemberCommonStub = container.findViewById(R.id.member_common_stub)
    }

    override fun getViewType(): Int {
        return 19
    }

    private fun updateUI() {
        if (memberEntranceData == null) {
            return
        }
        val customerType = memberEntranceData!!.customerType


        // isShow must equal "1" exactly, and null or any other string hides the view. A
        // customerType other than "vip" or "common" leaves the view visible without updating its
        // content.
        if ("1" == memberEntranceData!!.isShow) {
            visibility = VISIBLE

            if ("vip" == customerType) {
                updateVipMemUi()
            } else if ("common" == customerType) {
                visibility = GONE
            }
        } else {
            visibility = GONE
        }
    }

    private fun initVipView(view: View) {
        mVipMemberBg = view.findViewById(R.id.member_bg)
        mVipMemberHeadTitle = view.findViewById(R.id.member_title_txt)
        mVipMemberAvatarImg = view.findViewById(R.id.member_avatar_img)
        mVipMemberAvatarCoverImg = view.findViewById(R.id.membrr_avatar_cover_img)
        mVipMemberNameTxt = view.findViewById(R.id.member_name_txt)
        privilegeNum_txt = view.findViewById(R.id.privilegeNum_txt)
        vip_go_img = view.findViewById(R.id.vip_go_img)
        vipDeadlineDays_txt = view.findViewById(R.id.vipDeadlineDays_txt)
        mVipProductViewpager = view.findViewById(R.id.vip_product_viewpager)
        mVipProductStrip = view.findViewById(R.id.vip_product_strip)

        adapter = HomePageVipMemberPDAdapter(context, mPageSpm)
        adapter.onNewBoneZoneAdapterClickListener = mOnNewBoneZoneAdapterClickListener
        mVipProductViewpager.adapter = adapter
        mVipProductStrip.setViewPager(mVipProductViewpager)

        mVipMemberAvatarCoverImg.isEnabled = false

        vip_go_img.setOnClickListener(mOnClickListener)
    }

    private fun updateVipMemUi() {
        // After inflation a ViewStub is removed from its parent, so a non-null parent means the
        // first vip update. The stub is therefore inflated, and the fields bound, only once.
        if (mMemberVipStub.parent != null) {
            val vipView = mMemberVipStub.inflate()
            initVipView(vipView)
        }

        // the common stub has already been inflated, hide its view
        if (mMemberCommonStub.parent == null) {
            mMemberCommonStub.visibility = GONE
        }
        mMemberVipStub.visibility = VISIBLE
        mVipMemberBg.setImageUrl(memberEntranceData?.data?.img_new)
        loadImage(mVipMemberAvatarImg, memberEntranceData?.customerInfo?.user_img)


        val mAdapterHelper = AdapterHelper(context)
        // A null user name becomes an empty string before it is passed to formatUserName with the
        // fallback text.
        val userName = memberEntranceData?.customerInfo?.userName ?: ""
        mVipMemberNameTxt.text = mAdapterHelper.formatUserName(userName, "示例会员")
        val product_title = memberEntranceData?.data?.product_title ?: ""

        // The head title is hidden when product_title is null or empty.
        if (TextUtils.isEmpty(product_title)) {
            mVipMemberHeadTitle.visibility = GONE
        } else {
            mVipMemberHeadTitle.visibility = VISIBLE
            mVipMemberHeadTitle.text = memberEntranceData?.data?.product_title
        }
        privilegeNum_txt.text = String.format(resources.getString(R.string.glamour_privilege_num), memberEntranceData?.vipProgressInfo?.privilegeNum)
        val vipDeadlineDays = memberEntranceData?.vipProgressInfo?.vipDeadlineDays
        // The deadline is shown only when it is non-empty and not "0". For example, "5" shows the
        // text and "0" hides it. An empty string fills the template's first argument.
        if (!TextUtils.isEmpty(vipDeadlineDays) && "0" != vipDeadlineDays) {
            vipDeadlineDays_txt.visibility = VISIBLE
            vipDeadlineDays_txt.text = String.format(resources.getString(R.string.glamour_dead_line_days), "", vipDeadlineDays)
        } else {
            vipDeadlineDays_txt.visibility = GONE
        }


        // primary_black_11 is passed to parseColor as the fallback indicator color.
        mVipProductStrip.indicatorColor = parseColor(memberEntranceData?.data?.icon_color, context.resources.getColor(R.color.primary_black_11))

        // Products are copied into a new list before they reach the adapter, and a null product
        // list becomes an empty one.
        val list = ArrayList<ProductBean>()
        val products = memberEntranceData?.products ?: ArrayList()
        list.addAll(products)
        adapter.setData(list)
        // The strip appears only when there is more than one page. With one page or none it is
        // hidden.
        if (adapter.count > 1) {
            mVipProductStrip.visibility = VISIBLE
        } else {
            mVipProductStrip.visibility = GONE
        }
        // Setting the adapter again makes the pager rebuild its pages from the new data. The strip
        // is notified after that so it reads the updated page count.
        mVipProductViewpager.adapter = adapter

        mVipProductStrip.notifyDataSetChanged()
    }
}
