/*
 * Runs a daily sign-in page that stacks a sign-in calendar, an optional CMS hot-zone image block
 * and a recommended-products list inside one vertical layout within a scroll view. setViewStatus
 * first calls the three update methods while their views are still null, which only creates each
 * section as an invisible placeholder, and then posts three requests whose responses call the same
 * update methods again to fill or remove the section. signInfo, mMerchandiseRecommend and
 * mCmsAllWrapperItemList hold the latest responses that those update methods read. A scroll
 * listener switches the title bar between a transparent and a white style, and shows a top sign-in
 * button once the calendar's own button has scrolled under the status bar. signIn and getPrize
 * post the user's actions; on success they show the result and call refreshData, which scrolls to
 * the top and fetches the sign-in info again.
 */
package com.lanvevio.android.activity

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.lanvevio.android.adapter.HomePageAdapter
import com.lanvevio.android.adapter.SignInRecommendAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.guide.R
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.entity.BeautyBrand
import com.lanvevio.android.entity.BeautyEvent
import com.lanvevio.android.entity.BeautyProduct
import com.lanvevio.android.entity.BeautyProductTwo
import com.lanvevio.android.entity.BrandLogo
import com.lanvevio.android.entity.BrandWallBean
import com.lanvevio.android.entity.CrossBorderBanner
import com.lanvevio.android.entity.HomeEventBean
import com.lanvevio.android.entity.HomePageBanner
import com.lanvevio.android.entity.HomePageCategory
import com.lanvevio.android.entity.HomePageCmsResult
import com.lanvevio.android.entity.HomePageEventAndProduct
import com.lanvevio.android.entity.HomePageImageHotZone
import com.lanvevio.android.entity.HomePageImageOneAndN
import com.lanvevio.android.entity.HomePageImageSmall
import com.lanvevio.android.entity.HomePageProduct
import com.lanvevio.android.entity.HomePageTodayCrazyBuy
import com.lanvevio.android.entity.HomePageWrapperItem
import com.lanvevio.android.entity.Recommend
import com.lanvevio.android.entity.SignInInfo
import com.lanvevio.android.entity.SignInResultInfo
import com.lanvevio.android.entity.SplitBlock
import com.lanvevio.android.entity.TodaySaleProduct
import com.lanvevio.android.entity.UpcomingEvent
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.tools.DialogFactory
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.ExtraUtil
import com.lanvevio.android.view.HomePageCmsImageHotZoneItemView
import com.lanvevio.android.view.NestedListView
import com.lanvevio.android.view.SignInCalendarView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Registers the screen under this path so the router can open it by path instead of by class.
 */
@Route(path = "/guide/SignInActivity")
class SignInActivity : BaseActivity() {

    /**
     * Latest sign-in response, null until getSignInInfo has parsed one; the second branch of
     * updateSignInInfo dereferences it, so that branch may only run after a response is stored.
     */
    private var signInfo: SignInInfo? = null
    /**
     * Reused on every scroll event to receive the on-screen bounds of the calendar's sign-in
     * button, created on the first event.
     */
    var rect: Rect? = null
    /**
     * Created by the first updateSignInInfo call and attached at once; the scroll listener reads
     * its sign-in button, top background and title text.
     */
    private var signInCalendarView: SignInCalendarView? = null
    /**
     * Created by the first updateCmsInfo call but not added to layoutMain until a CMS detail
     * response yields at least one item.
     */
    private var homePageCmsView: HomePageCmsImageHotZoneItemView? = null

    private var nestedListView: NestedListView? = null

    private var headView: View? = null

    /**
     * Replaced by a new list on each successful recommendation response rather than changed in
     * place; empty until then, so the first updateRecommendView hands the adapter an empty list.
     */
    private var mMerchandiseRecommend: List<Recommend> = ArrayList()

    private val mRecommendAdapter: SignInRecommendAdapter by lazy {
        SignInRecommendAdapter(this)
    }

    private val layoutMain: LinearLayout by lazy {
        findViewById(R.id.layout_main) as LinearLayout
    }

    private val scrollView: NestedScrollView by lazy {
        findViewById(R.id.pull_refresh_list) as NestedScrollView
    }

    /**
     * tvSignInTop and tvSignIn look up the same id, so both fields refer to one view: the click
     * listener goes through tvSignInTop while text, state and visibility go through tvSignIn.
     */
    private val tvSignInTop: TextView by lazy {
        findViewById(R.id.tv_action_sign_in) as TextView
    }

    private val layoutTitle: RelativeLayout by lazy {
        findViewById(R.id.layout_title) as RelativeLayout
    }

    private val ivBack: ImageView by lazy {
        findViewById(R.id.iv_back) as ImageView
    }

    private val tvRules: TextView by lazy {
        findViewById(R.id.tv_rules) as TextView
    }

    private val tvSignIn: TextView by lazy {
        findViewById(R.id.tv_action_sign_in) as TextView
    }

    private val tvActionTitle: TextView by lazy {
        findViewById(R.id.tv_action_title) as TextView
    }

    /**
     * True while the title bar is in its transparent style; together with hasSignButtonHide it
     * makes each style change happen once per threshold crossing instead of on every scroll event.
     */
    private var hasActionBarHide = true
    private var hasSignButtonHide = true

    /**
     * Items parsed from the latest CMS detail response, cleared and refilled on each call; only
     * the first item is ever shown.
     */
    internal var mCmsAllWrapperItemList: MutableList<HomePageWrapperItem> = ArrayList()

    /**
     * The lazy view fields call findViewById, so none of them may be read before this content view
     * is set.
     */
    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_sign_in)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun setViewStatus() {
        tvSignInTop.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvRules.setOnClickListener(this)
        // Everything below is in one try block, so an exception in the listener setup also skips
        // the placeholder creation and the requests that follow it.
        try {

            // 根据滚动位置切换顶部栏样式和顶部签到按钮
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (rect == null) {
                    rect = Rect()
                }
                // Fills rect with the visible screen bounds of the calendar's own button; its top
                // is compared with the status bar height to tell whether that button has slid
                // under the status bar.
                signInCalendarView!!.getSignInButton().getGlobalVisibleRect(rect)
                if (signInCalendarView != null) {
                    val statusBarHeight = DeviceUtils.getStatusBarHeight(activity)
                    // Direction comes from comparing the new and old offsets: the top button is
                    // only shown while scrolling up and only hidden while scrolling back. For
                    // example, with a 72 px status bar, an upward scroll that moves the calendar
                    // button's top to 70 shows the top button once and clears hasSignButtonHide.
                    if (scrollY > oldScrollY) {
                        //滑动上去
                        if (rect!!.top <= statusBarHeight && hasSignButtonHide) {
                            //签到按钮不可见
                            tvSignIn.visibility = View.VISIBLE
                            hasSignButtonHide = false
                        }
                    } else {
                        if (rect!!.top > statusBarHeight && !hasSignButtonHide) {
                            tvSignIn.visibility = View.GONE
                            hasSignButtonHide = true
                        }
                    }

                    // The style switch is driven by the scroll offset against the calendar's top
                    // background height. For example, with a 600 px background, scrolling from 590
                    // to 610 turns the bar white, swaps in the dark back icon, hides the rules and
                    // top sign-in buttons and shows the calendar's title if it has one; scrolling
                    // back below 600 restores the transparent style.
                    val topBgHeight = signInCalendarView!!.getTopBg().getHeight()
                    if (scrollY > oldScrollY) {
                        //滑动上去
                        if (scrollY >= topBgHeight && hasActionBarHide) {
                            layoutTitle.setBackgroundColor(Color.WHITE)
                            hasActionBarHide = false

                            ivBack.setImageResource(R.drawable.icon_back_brand_black)
                            tvRules.visibility = View.GONE

                            tvSignIn.visibility = View.GONE
                            if (signInCalendarView!!.getTitleText() != null) {
                                tvActionTitle.visibility = View.VISIBLE
                                tvActionTitle
                                        .setText(signInCalendarView!!.getTitleText())
                            }

                        }
                    } else {
                        // Restores the transparent style; the top sign-in button is left to the
                        // status-bar check above.
                        if (scrollY < topBgHeight && !hasActionBarHide) {
                            layoutTitle.setBackgroundColor(Color.TRANSPARENT)
                            hasActionBarHide = true
                            ivBack.setImageResource(R.drawable.icon_back_brand_white)
                            tvRules.visibility = View.VISIBLE
                            tvActionTitle.visibility = View.GONE
                        }
                    }
                }
            })

            // At this point every view is still null, so these calls only build placeholders: the
            // calendar becomes child 0 and the list child 1 of layoutMain, while the CMS view is
            // created but not attached, which later lets it be inserted at index 1 between them.
            updateSignInInfo()
            updateCmsInfo(JSONObject())
            updateRecommendView()
            // Posting to a handler on the current thread's looper defers the three requests until
            // after setViewStatus returns, so every placeholder exists before any response
            // callback calls an update method.
            Handler().post(Runnable {
                getSignInInfo()
                getCmsList()
                getRecommendedProducts()
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // The super call runs first, then the click is dispatched by view id; tv_action_sign_in is
        // the id of the top sign-in button.
        view!!.id.let {
            when (it) {
                R.id.tv_action_sign_in -> {
                    PageEvent.onSignInClick(activity, TAG)
                    signIn()
                }
                R.id.iv_back -> {
                    finish()
                }
                R.id.tv_rules -> {
                    // The rules page is opened in the web view by wrapping its address in a Banner
                    // under the same bundle key that the other web view launches in this class
                    // use.
                    var bundle: Bundle = Bundle()
                    var banner: Banner? = Banner()
                    banner!!.setBannerLink("https://activity.shop.example/act/sign-in-rules")
                    bundle.putSerializable("intent_extra_small_banner", banner)
                    ActivityRouter.openWebView(activity, bundle)
                }
            }
        }
    }


    /**
     * Works in two phases: the first call, while nestedListView is null, builds the list with its
     * header, attaches it and hides it; later calls show it and either refresh the adapter or
     * remove the list. For example, a failed or empty recommendation response leaves
     * mMerchandiseRecommend empty, so the second call detaches the list.
     */
    fun updateRecommendView() {
        try {
            if (nestedListView == null) {
                nestedListView = NestedListView(activity)
                headView = LayoutInflater.from(activity).inflate(R.layout.layout_sign_in_recommend_title, null)
                nestedListView!!.setDividerHeight(0)
                mRecommendAdapter.setItems(mMerchandiseRecommend)
                nestedListView!!.setAdapter(mRecommendAdapter)
                nestedListView!!.addHeaderView(headView)
                layoutMain.addView(nestedListView)
                // INVISIBLE rather than GONE keeps the placeholder taking part in layout while it
                // is not drawn.
                nestedListView!!.setVisibility(View.INVISIBLE)
            } else {
                nestedListView!!.setVisibility(View.VISIBLE)
                if (mMerchandiseRecommend.size == 0) {
                    layoutMain.removeView(nestedListView)
                } else {
                    mRecommendAdapter.setItems(mMerchandiseRecommend)
                    mRecommendAdapter.refresh()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same two-phase pattern as updateRecommendView: the first call attaches an invisible
     * calendar, later calls show it and bind signInfo, so calls after the first must come after a
     * successful getSignInInfo.
     */
    fun updateSignInInfo() {
        try {
            if (signInCalendarView == null) {
                signInCalendarView = SignInCalendarView(activity)
                signInCalendarView!!.setVisibility(View.INVISIBLE)
                layoutMain.addView(signInCalendarView)
            } else {
                signInCalendarView!!.setVisibility(View.VISIBLE)
                // A today status of "1" disables and dims the top button and relabels it as signed
                // in; any other value enables it with the normal label.
                if ("1" == signInfo!!.getTodayStatus()) {
                    tvSignIn.setEnabled(false)
                    tvSignIn.setText("已签到")
                    tvSignIn.setAlpha(0.5f)
                    // Posted on every refresh that reports status "1", not only right after a
                    // sign-in, so subscribers to this string on the default bus can receive it
                    // more than once.
                    EventBus.getDefault().post("event_sign_in_success")
                } else {
                    tvSignIn.setEnabled(true)
                    tvSignIn.setText("签到")
                }
                signInCalendarView!!.setData(signInfo!!)
                // The listener is set again on every refresh, replacing the previous one; its
                // callbacks lead into signIn, getPrize or the coupon screen.
                signInCalendarView!!.setSignInListener(object : SignInCalendarView.OnSignInListener {
                    override fun onSignIn() {
                        PageEvent.onSignInClick(activity, TAG)
                        signIn()
                    }

                    override fun onGetPrize(prize: String) {
                        PageEvent.onSignInCumulatePrizeClick(activity, TAG)
                        getPrize(prize)
                    }

                    override fun onCheckPrize() {
                        ActivityRouter.openCoupons(activity)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses how a successful result is shown: TPYE_NORMAL gives only a toast,
     * TPYE_SIGN_IN_PRIZE_H5 opens drawUrl in the web view, and every other type falls through to
     * the prize dialog below.
     */
    fun setSignInfo(signResult: SignInResultInfo) {
        try {
            when (signResult.resultType) {
                SignInResultInfo.ResultType.TPYE_NORMAL -> {
                    showToast("签到成功")
                    return
                }
                SignInResultInfo.ResultType.TPYE_SIGN_IN_PRIZE_H5 -> {
                    var bundle: Bundle = Bundle()
                    var banner: Banner? = Banner()
                    banner!!.setBannerLink(signResult.drawUrl)
                    bundle.putSerializable("intent_extra_small_banner", banner)
                    bundle.putSerializable("intent_extra_url_source_tag",
                            ExtraUtil.UrlFrom.FROM_SIGNIN_DRAW_LINK)
                    bundle.putBoolean("intent_extra_url_backpress_tag", true)
                    ActivityRouter.openWebView(activity, bundle)
                    return
                }
                else -> {
                }
            }
            DialogFactory.showSignInPrizeDialog(activity, signResult).show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scrolling to the top also fires the scroll listener, so the title bar returns to its
     * transparent style before the sign-in info is fetched again.
     */
    fun refreshData() {
        scrollView.smoothScrollTo(0, 0)
        getSignInInfo()
    }

    /**
     * The first call, while homePageCmsView is null, ignores jsonObj and only creates the view;
     * later calls parse the detail response and either remove the view or insert it with the first
     * item. An errorNum other than "0" or an empty item list removes it.
     */
    fun updateCmsInfo(jsonObj: JSONObject) {
        try {
            if (homePageCmsView == null) {
                homePageCmsView = HomePageCmsImageHotZoneItemView(activity)
                val screenSize = DeviceUtils.getScreenSize(activity)
                // The block is 30 dp narrower than the screen; for example a 1080 px wide screen
                // at density 3 gives 1080 - 90 = 990 px.
                val width: Int = screenSize.getWidth() - DeviceUtils.dpToPx(activity, 30f)
                val layoutParams: ViewGroup.LayoutParams? = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                homePageCmsView!!.setLayoutParams(layoutParams)
                homePageCmsView!!.setSize(width, 1)
                homePageCmsView!!.setVisibility(View.INVISIBLE)
            } else {
                homePageCmsView!!.setVisibility(View.VISIBLE)
                val homePageCmsResult: HomePageCmsResult = HomePageCmsResult.getCmsResultFromJsonObj(jsonObj)
                if (!("0" == homePageCmsResult.getErrorNum())) {
                    layoutMain.removeView(homePageCmsView)
                } else {
                    mCmsAllWrapperItemList.clear()
                    val wrapperItemList: List<HomePageWrapperItem> = HomePageWrapperItem.getHomePageWrapperItemListForCmsAllFromResult(homePageCmsResult)
                    mCmsAllWrapperItemList.addAll(wrapperItemList)
                    if (mCmsAllWrapperItemList.size == 0) {
                        layoutMain.removeView(homePageCmsView)
                    } else {
                        // Only the first wrapper item is used, and it is bound only when it is a
                        // HomePageImageHotZone; any other type leaves the view attached without
                        // new data.
                        var itemModel = mCmsAllWrapperItemList[0].getInnerModel()

                        if (itemModel is HomePageImageHotZone) {
                            homePageCmsView!!.setItemData(itemModel)
                        }
                        // Index 1 places the block right after the calendar, which setViewStatus
                        // attaches first; the scroll to the top keeps the page starting from its
                        // header after the insert.
                        if (layoutMain.getChildCount() > 0) {
                            layoutMain.addView(homePageCmsView, 1)
                            scrollView.smoothScrollTo(0, 0)
                        } else {
                            layoutMain.addView(homePageCmsView)
                        }
                        // Of all the callbacks in this listener, only onSplitBlockAction has a
                        // body; every other one ignores the event.
                        homePageCmsView!!.setOnHomePageItemClickListener(object : HomePageAdapter.HomePageItemClickListener {
                            override fun onSplitBlockClick(view: View, block: SplitBlock) {

                            }

                            override fun onHomePageBannerClick(view: View, position: Int, homePageBanner: HomePageBanner) {

                            }

                            override fun onHomePageBannerAction(view: View, position: Int, homePageBanner: HomePageBanner) {

                            }

                            override fun onBannerClick(view: View, homePageBanner: HomePageBanner) {

                            }

                            override fun onHomePageProductClick(view: View, position: Int, homePageProduct: HomePageProduct) {

                            }

                            override fun onHomeEventClick(view: View, homeEventBean: HomeEventBean) {

                            }

                            override fun onViewClick(view: View) {

                            }

                            override fun onBrandLogoClick(view: View, position: Int, subPosition: Int, brandLogo: BrandLogo) {

                            }

                            override fun onBrandLogoAction(view: View, position: Int, subPosition: Int, brandLogo: BrandLogo) {

                            }

                            override fun onHomeEventAction(view: View, homeEventBean: HomeEventBean) {

                            }

                            override fun onHomeEventSelect(view: View, homeEventBean: HomeEventBean) {

                            }

                            override fun onUpcomingEventClick(view: View, upcomingEvent: UpcomingEvent) {

                            }

                            override fun onUpcomingEventAction(view: View, upcomingEvent: UpcomingEvent) {

                            }

                            override fun onHomePageCategoryClick(view: View, position: Int, homePageCategory: HomePageCategory) {

                            }

                            override fun onTodaySaleProductClick(view: View, position: Int, todaySaleProduct: TodaySaleProduct) {

                            }

                            override fun onEventAndProductClick(view: View, homePageEventAndProduct: HomePageEventAndProduct) {

                            }

                            override fun onHomePageProductAction(view: View, position: Int, homePageProduct: HomePageProduct) {

                            }

                            override fun onEventAndProductAction(view: View, homePageEventAndProduct: HomePageEventAndProduct) {

                            }

                            override fun onHomePageCategoryAction(view: View, position: Int, homePageCategory: HomePageCategory) {

                            }

                            override fun onTodaySaleProductAction(view: View, position: Int, todaySaleProduct: TodaySaleProduct) {

                            }

                            override fun onCrossBorderBannerClick(view: View, position: Int, crossBorderBanner: CrossBorderBanner) {

                            }

                            override fun onBeautyProductClick(view: View, position: Int, beautyProduct: BeautyProduct) {

                            }

                            override fun onTextClick(url: String) {

                            }

                            override fun onTextAction(url: String) {

                            }

                            override fun onBeautyBrandClick(view: View, position: Int, beautyBrand: BeautyBrand) {

                            }

                            override fun onBeautyBrandAction(view: View, position: Int, beautyBrand: BeautyBrand) {

                            }

                            override fun onTextSelect(url: String) {

                            }

                            override fun onBeautyEventClick(view: View, beautyEvent: BeautyEvent) {

                            }

                            override fun onBeautyProductTwoClick(view: View, position: Int, beautyProduct: BeautyProductTwo) {

                            }

                            override fun onBeautyEventClick(position: Int, beautyEvent: BeautyEvent) {

                            }

                            override fun onHomePageCategorySelect(view: View, position: Int, homePageCategory: HomePageCategory) {

                            }

                            override fun onTodaySaleProductSelect(view: View, position: Int, todaySaleProduct: TodaySaleProduct) {

                            }

                            override fun onSplitBlockAction(view: View, splitBlock: SplitBlock) {
                                // Logs the click with the block's URL, then opens the web view
                                // only when DeviceUtils.isValid accepts the link and
                                // UrlDispatcher.dispatchUrl returns false; because of the
                                // short-circuit, dispatchUrl is not called for a link that fails
                                // isValid.
                                var banner: Banner? = Banner()
                                banner!!.setBannerLink(splitBlock.getUrl())
                                var bundle: Bundle = Bundle()
                                PageEvent.onSignInCmsClick(activity, TAG, banner!!.getBannerLink())
                                if (DeviceUtils.isValid(banner!!.getBannerLink())
                                        && !UrlDispatcher.dispatchUrl(activity, banner!!.getBannerLink())) {
                                    bundle.putSerializable("intent_extra_small_banner", banner)
                                    bundle.putSerializable("intent_extra_url_source_tag",
                                            ExtraUtil.UrlFrom.FROM_SIGNIN_CMS_LINK)
                                    ActivityRouter.openWebView(activity, bundle)
                                }
                            }

                            override fun onEventAndProductSelect(view: View, homePageEventAndProduct: HomePageEventAndProduct) {

                            }

                            override fun onHomePageProductSelect(view: View, position: Int, homePageProduct: HomePageProduct) {

                            }

                            override fun onEventAndProductLongClick(view: View, homePageEventAndProduct: HomePageEventAndProduct) {

                            }

                            override fun onImageOneAndNClick(view: View, homePageImageOneAndN: HomePageImageOneAndN) {

                            }

                            override fun onHomePageImageSmallClick(view: View, position: Int, homePageImageSmall: HomePageImageSmall) {

                            }

                            override fun onTodayCrazyBuyClick(view: View, homePageTodayCrazyBuy: HomePageTodayCrazyBuy) {

                            }

                            override fun onTodayCrazyBuyAction(view: View, homePageTodayCrazyBuy: HomePageTodayCrazyBuy) {

                            }

                            override fun onHomePageProductLongClick(view: View, position: Int, homePageProduct: HomePageProduct) {

                            }

                            override fun onTodayCrazyBuySelect(view: View, homePageTodayCrazyBuy: HomePageTodayCrazyBuy) {

                            }

                            override fun onWallSortClick(view: View, WallSort: BrandWallBean.WallSort) {

                            }

                        })
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取签到信息
     */
    fun getSignInInfo() {
        // Parses the response into signInfo and shows the calendar on errorNum "0"; any other
        // value detaches the calendar and toasts errorInfo. close() runs on both paths, which also
        // ends the progress dialog opened by signIn or getPrize before they call refreshData.
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetSignInInfo(), object : ResponseListener() {
            override fun onJsonResponse(jsonObject: JSONObject?) {
                super.onJsonResponse(jsonObject)
                try {
                    signInfo = SignInInfo(jsonObject)
                    if (!("0" == signInfo!!.getErrorNum())) {
                        layoutMain.removeView(signInCalendarView)
                        showToast(signInfo!!.getErrorInfo())
                    } else {
                        updateSignInInfo()
                    }
                    close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                close()
                showToast("网络异常")
                // A network failure here finishes the whole screen rather than leaving an empty
                // calendar.
                finish()
            }

        })
    }

    /**
     * 商品推荐
     */
    fun getRecommendedProducts() {
        // A non-null response replaces the list with the parsed "itemList" entries; a null
        // response changes nothing. On a network error the current list is shown again, which on
        // the first load is empty and so removes the list.
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetSignInRecomList(), object : ResponseListener() {
            override fun onJsonResponse(jsonObject: JSONObject?) {
                super.onJsonResponse(jsonObject)
                if (jsonObject != null) {
                    mMerchandiseRecommend = ArrayList()
                    (mMerchandiseRecommend as ArrayList<Recommend>).addAll(Recommend.getRecommendsFromJsonArray(jsonObject.optJSONArray("itemList")))
                    updateRecommendView()
                }
            }

            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                updateRecommendView()
            }
        })
    }

    /**
     * cms 列表
     */
    fun getCmsList() {
        // Loading the CMS block takes two requests: this one fetches the list, its ids are then
        // passed to getCmsDetail, and that response reaches updateCmsInfo. The empty overrides
        // only call their super methods.
        RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsList("11"), object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
            }

            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                val homePageCmsResult: HomePageCmsResult = HomePageCmsResult.getCmsResultFromJsonObj(jsonObj)
                // When the list yields no ids, getCmsDetail sends nothing, so the CMS view created
                // in setViewStatus stays unattached.
                val ids = homePageCmsResult.getIdsFromResultList()
                getCmsDetail(ids)
            }

            override fun onErrorCode(code: Int, info: String) {
                super.onErrorCode(code, info)
            }
        })
    }

    /**
     * 获取 cms 详情
     * @param ids
     */
    fun getCmsDetail(ids: String) {
        // TextUtils.isEmpty is true for both null and "", so either value skips the detail
        // request.
        if (!TextUtils.isEmpty(ids)) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsDetail("11", ids), object : ResponseListener() {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                }

                override fun onResponse(response: String) {
                    super.onResponse(response)
                }

                override fun onJsonResponse(jsonObj: JSONObject) {
                    super.onJsonResponse(jsonObj)
                    updateCmsInfo(jsonObj)
                }

                override fun onErrorCode(code: Int, info: String) {
                    super.onErrorCode(code, info)
                }
            })
        }
    }

    /**
     * 签到
     */
    fun signIn() {
        // A throttled call returns before the progress dialog opens or any request is sent, so no
        // close() is needed on this path.
        if (ClickThrottle.isThrottled(-1, 1000)) {
            return
        }
        initProgressDialog()
        RequestDispatcher.sendPost(ApiActions.ApiApp_SignIn(), object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                close()
                showToast("网络异常")
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
            }

            // On errorNum "0" the result is shown, the page data is fetched again through
            // refreshData and the success event is posted; otherwise only errorInfo is toasted.
            // close() ends the dialog in both cases.
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                val info = SignInResultInfo(jsonObj)
                if ("0" == info.errorNum) {
                    setSignInfo(info)
                    refreshData()
                    EventBus.getDefault().post("event_sign_in_success")
                } else {
                    showToast(info.errorInfo)
                }
                close()
            }

            override fun onErrorCode(code: Int, info: String) {
                super.onErrorCode(code, info)
            }
        })
    }

    /**
     * 领取累计奖励
     * @param prizeId
     */
    fun getPrize(prizeId: String) {
        // Works like signIn but without click throttling and without posting the success event; a
        // successful claim also goes through setSignInfo and refreshData.
        initProgressDialog()
        RequestDispatcher.sendPost(ApiActions.ApiApp_AcceptCumusigninPrize(prizeId), object : ResponseListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                close()
                showToast("网络异常")
            }

            override fun onResponse(response: String) {
                super.onResponse(response)
            }

            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                val info = SignInResultInfo(jsonObj);
                if ("0" == info.errorNum) {
                    setSignInfo(info)
                    refreshData()
                } else {
                    showToast(info.errorInfo)
                }
                close()
            }

            override fun onErrorCode(code: Int, info: String) {
                super.onErrorCode(code, info)
            }
        })
    }
}
