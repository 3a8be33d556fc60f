/*
 * Builds a member-center screen as one RecyclerView. Its first four rows are fixed sections: the
 * account header or card, points and rights, orders, and services. The rows after them are an
 * optional category title plus product cards. When the page becomes visible it requests account
 * info and services, and on the first visit or a login change it also loads the first product
 * page. Each response stores its data in fields such as mProfile, then rewrites one fixed row by
 * index. Logged-in VIP users get category products from getVipProduct and everyone else gets the
 * recommend list. Scrolling to the bottom fetches further pages through those same two methods,
 * with isRequestRecommend and pageIndex keeping one page request in flight at a time.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.lanvevio.android.fragment.BaseFragment
import com.lanvevio.android.adapter.PersonCenterAdapter
import com.lanvevio.android.base.service.AppStartupService
import com.lanvevio.android.base.service.GuideService
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.CardInfoBean
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.GroupServiceInfoBean
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterBlackCardPayDataModel
import com.lanvevio.android.entity.PersonCenterHeadDataModel
import com.lanvevio.android.entity.PersonCenterMemberLevelDataModel
import com.lanvevio.android.entity.PersonCenterOrderDataModel
import com.lanvevio.android.entity.PersonCenterProductDataModel
import com.lanvevio.android.entity.PersonCenterProductTitleDataModel
import com.lanvevio.android.entity.PersonCenterRightDataModel
import com.lanvevio.android.entity.PersonCenterServiceDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.entity.VipProgressInfoBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.ABTestUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StatusBarHelper
import com.lanvevio.android.util.StringUtils2
import com.lanvevio.android.util.isActivityInvalid
import com.lanvevio.android.util.optJSONArray
import com.lanvevio.android.viewholder.PersonCenterHeadViewVH
import com.lanvevio.android.viewholder.PersonalCenterListenerImplDecorator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.max

/**
 * 个人中心
 */

class PersonCenterFragment : BaseFragment() {

    private val mRecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.recyclerView) }// 列表

    /**
     * Created on first use, and only when the fragment has an activity; the adapter and the header
     * holder share this one listener instance.
     */
    private val itemClickListenerDecorator by lazy {
        activity?.let { PersonalCenterListenerImplDecorator(it, this) }
    }

    /**
     * Kotlin lazy caches its first result, so if the adapter is first read while activity is null
     * it stays null and every mAdapter?. call does nothing. It wraps listData itself, so the
     * refresh methods change that list and then notify the adapter.
     */
    private val mAdapter: PersonCenterAdapter? by lazy {
        activity?.let {
            itemClickListenerDecorator?.let { listenerDecorator ->
                PersonCenterAdapter(
                    listData,
                    it,
                    listenerDecorator,
                    this
                )
            }
        }
    }
    /**
     * Last product page requested. It is stepped back by one after a failed page so the next
     * bottom scroll asks for the same page again, and it is reset to 1 by a full reload or a
     * category click.
     */
    private var pageIndex = 1

    /**
     * Binds to views inside mView rather than to a list row, so refreshLogin updates it directly
     * without touching listData.
     */
    private val headViewVH: PersonCenterHeadViewVH? by lazy {
        activity?.let { itemClickListenerDecorator?.let { listenerDecorator -> PersonCenterHeadViewVH(mView, it, listenerDecorator, this) } }
    }

    private val mProductCategoryInfo = PersonCenterProductTitleDataModel()// 会员商品分类标题
    /**
     * Rows 0 to 3 are the fixed sections that the refresh methods write by index. Rows from 4 on
     * are the optional title row and product cards, rebuilt by refreshProduct and extended by
     * addProducts.
     */
    private val listData = ArrayList<PersonCenterBaseItem>()

    private var mProfile: Profile? = null
    private var gradeInfo: GradeInfoBean? = null
    private var mGroupServiceInfo: GroupServiceInfoBean? = null
    private var cardInfo: CardInfoBean? = null

    /**
     * Sum of every dy seen in onScrolled, reset to 0 on login or logoff; getScollYDistance uses it
     * as the distance when no user is logged in.
     */
    private var scrollY = 0
    var isRequestRecommend = true

    var mCurrentCategoryID: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no container nothing is inflated and null is returned, leaving mView unset.
        if (null != container) {
            mView = inflater.inflate(R.layout.fragment_person_center, container, false)
            return mView
        }
        return null
    }

    override fun initView() {
        super.initView()
        (mRecyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // 商品项占一列，其余占满整行
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter?.getItemViewType(position) == 6) {
                    1
                } else {
                    2
                }
            }
        }

        // Hands the adapter the same SpanSizeLookup instance that the layout manager uses.
        mAdapter?.lookUp = (mRecyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup
        mAdapter?.mRecyclerView = mRecyclerView
        mRecyclerView.adapter = mAdapter
    }

    override fun setViewStatus() {
        super.setViewStatus()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so scrollY tracks the net offset from the
                // top of the list.
                scrollY += dy
                // The header receives the distance clamped at 0, so it never sees a negative
                // value.
                headViewVH?.onScrolled(max(getScollYDistance(mRecyclerView), 0))
                // Reaching the bottom loads the next page only when no recommend request is in
                // flight. isRequestRecommend starts true and only getRecommendList or getVipProduct
                // clears it, so paging stays off until a product response or error arrives.
                if (!mRecyclerView.canScrollVertically(1) && !isRequestRecommend) {
                    // pageIndex rises before the request is sent; the request callbacks step it
                    // back if the page fails.
                    pageIndex++
                    // 如果是会员显示该会员卡下商品
                    if (mProfile != null && mProfile!!.isVip) {
                        getVipProduct(mCurrentCategoryID, pageIndex)
                    } else {
                        getRecommendList(pageIndex)
                    }
                }
            }
        })

        // 初始化登录模块数据
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            listData.add(PersonCenterHeadDataModel())
        } else {
            listData.add(PersonCenterBlackCardPayDataModel())
        }

        // These adds fix the row order that refreshPointData, refreshOrder and refreshService rely
        // on, at indices 1, 2 and 3.
        listData.add(PersonCenterRightDataModel())
        listData.add(PersonCenterOrderDataModel())
        listData.add(PersonCenterServiceDataModel())

        mAdapter?.notifyItemRangeInserted(0, listData.size)

        // updateUI writes listData[0] to listData[3] by index, so it must run after the four rows
        // exist or those assignments would throw IndexOutOfBoundsException.
        updateUI()
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // activity!! throws if the fragment has no activity when this runs.
        ARouter.getInstance().navigation(AppStartupService::class.java).setStatusBarTransparentAndWhiteTxt(activity!!, null)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        setStatusBarStyle()
        // Passing true makes the user-info callback also load product page 1 once the VIP state is
        // known.
        getUserInfo(true)
        // 获取帮助中心连接
        getHelpUrl()
        getService()

        // Sends the accumulated scroll distance to the header again 300 ms later, on the looper of
        // the calling thread.
        Handler().postDelayed({
            headViewVH?.onScrolled(scrollY)
        }, 300)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        setStatusBarStyle()
        // Later visits refresh account data without reloading products, so the loaded product
        // pages and pageIndex stay as they are.
        getUserInfo()
        getService()
    }

    fun setStatusBarStyle() {
        if (isActivityInvalid(activity)) return
        StatusBarHelper.setStatusBarColor(activity, 0)
        StatusBarHelper.clearDarkStatusBar(activity)
        ARouter.getInstance().navigation(GuideService::class.java).resetGuide(activity)// 刷新引导图标
    }

    /**
     * Receives string events from EventBus on the main thread; any event string other than the two
     * below is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: String) {
        if (StringUtils2.isNotEmpty(event)) {
            when (event) {
                "event_logoff_success", "event_login_success" -> {
                    // 登录状态变化时刷新头部和用户信息
                    if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                        // Row 0 is swapped here without a notify; updateUI, run from the user-info
                        // callback, rebinds the header and, when logged in, notifies row 0.
                        listData[0] = PersonCenterHeadDataModel()
                    } else {
                        listData[0] = PersonCenterBlackCardPayDataModel()
                    }
                    // Reloads products from page 1, because the VIP state, and so the product
                    // source, may have changed.
                    getUserInfo(true)
                    getService()

                    // Resets the tracked offset together with the list position so the header and
                    // getScollYDistance start from the top again.
                    scrollY = 0
                    mRecyclerView.scrollToPosition(0)
                    headViewVH?.onScrolled(scrollY)
                }
            }
        }
    }

    /**
     * 用户信息
     */
    private fun getUserInfo(loadProducts: Boolean = false) {
        // In cache mode a cached response can arrive through onCacheResponse as well as the
        // network one through onJsonResponse; both feed parseUserInfo, so it may run once for
        // each.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountIndex(), object : ResponseListener(activity) {
            override fun isCacheMode(): Boolean {
                return true
            }

            override fun onCacheResponse(jsonObj: JSONObject?) {
                super.onCacheResponse(jsonObj)
                // Cached data is skipped when no credentials are stored, so a logged-out user is
                // not shown a cached profile.
                if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials()) && jsonObj != null) {
                    parseUserInfo(jsonObj)
                }
            }

            override fun onJsonResponse(jsonObj: JSONObject?) {
                super.onJsonResponse(jsonObj)
                if (jsonObj != null) {
                    parseUserInfo(jsonObj)
                }
            }

            override fun onErrorCode(errorNum: Int, info: String) {
                super.onErrorCode(errorNum, info)
                // On an error code the profile is cleared and the fixed rows redraw without it; no
                // products are loaded on this path.
                mProfile = null
                updateUI()
            }

            fun parseUserInfo(jsonObj: JSONObject) {
                try {
                    // Any errorNum other than 0, including a missing field, which optInt maps to
                    // -1, clears the profile and grade.
                    if (jsonObj.optInt("errorNum", -1) == 0) {
                        val meiTitle = jsonObj.optString("mei_title", "")
                        val meiValue = jsonObj.optString("meiValue", "")
                        val hasGift = jsonObj.optInt("hasBirthDay") == 1
                        val birthTips = jsonObj.optString("birthTips")
                        val ticketNum = jsonObj.optString("ticketNum")
                        val ticketExpireNum = jsonObj.optString("ticketExpireNum")
                        val focusBrandNum = jsonObj.optString("focusBrandNum")
                        val score = jsonObj.optString("score")
                        val scoreCenterUrl = jsonObj.optString("scoreCenterUrl")
                        val vipProgressInfoBean = VipProgressInfoBean.getVipProgressBeanFromJsonObject(jsonObj.optJSONObject("vipProgressInfo"))

                        gradeInfo = GradeInfoBean.getGradeInfoFromJsonObj(jsonObj.optJSONObject("gradeInfo"))
                        cardInfo = CardInfoBean.getCardInfoFromJsonObj(jsonObj.optJSONObject("card"))

                        // mProfile is replaced only when an info object is present; otherwise the
                        // previous profile stays while grade and card are still updated.
                        val infoObj = jsonObj.optJSONObject("info")
                        if (infoObj != null) {
                            mProfile = Profile.getProfileFromJsonObject(infoObj)
                            mProfile?.meiTitle = meiTitle
                            mProfile?.score = meiValue
                            mProfile?.birthTips = birthTips
                            mProfile?.setHasBirthDay(hasGift)
                            mProfile?.ticketNum = ticketNum
                            mProfile?.ticketExpireNum = ticketExpireNum
                            mProfile?.focusBrandNum = focusBrandNum
                            mProfile?.score = score
                            mProfile?.scoreCenterUrl = scoreCenterUrl
                            mProfile?.vipProgressInfo = vipProgressInfoBean
                        }
                    } else {
                        mProfile = null
                        gradeInfo = null
                    }
                } catch (e: JSONException) {
                    mProfile = null
                    gradeInfo = null
                } finally {
                    // This runs in finally, so products load even after a failed or non-zero
                    // parse, and the source is chosen from whatever mProfile ended up as; a null
                    // profile falls back to the recommend list.
                    if (loadProducts) {
                        pageIndex = 1
                        if (mProfile != null && mProfile!!.isVip) {
                            getVipProduct("")
                        } else {
                            getRecommendList(pageIndex)
                        }
                    }
                    updateUI()
                }
            }
        })
    }

    /**
     * 获取帮助中心url
     */
    private fun getHelpUrl() {
        // The help URL is fetched only while the stored value is empty; HelpUrlListener saves the
        // response under the same key, so later visits skip the request.
        val url = PreferenceUtils.getString("key_help_url")
        if (url.isEmpty()) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_GetHelpUrl(), HelpUrlListener())
        }
    }

    /**
     * 获取服务组
     */
    private fun getService() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetService(), object : ResponseListener(activity) {
            override fun onJsonResponse(jsonObj: JSONObject?) {
                super.onJsonResponse(jsonObj)
                mGroupServiceInfo = GroupServiceInfoBean.getGroupServiceFromJsonObject(jsonObj)
                refreshService()
            }

            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                // On failure the service row is rebuilt from the last stored mGroupServiceInfo,
                // which is null until a response has arrived.
                refreshService()
            }
        })
    }

    /**
     * Get the PageIndex.
     * @return Returns the PageIndex.
     */
    fun getPageIndex(): Int {
        return pageIndex
    }

    /**
     * Set the PageIndex.
     * @param pageIndex The PageIndex to set.
     */
    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * 推荐商品
     */
    private fun getRecommendList(page: Int) {
        // Set before sending, so the bottom-scroll check in onScrolled cannot start a second page
        // request while this one is pending.
        isRequestRecommend = true
        RequestDispatcher.sendGet(ApiActions.ApiApp_getRecommendSku("2018000100000000009", page.toString()), object : ResponseListener(activity) {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                // The A/B flag is taken from every response, whatever its errorNum.
                ABTestUtils.isPersonalRecommendProductInCaseB = ABTestUtils.isInCaseB(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    // Recommended products come without categories, so the shared title model is
                    // emptied and marked non-VIP before the rows are rebuilt.
                    mProductCategoryInfo.category.clear()
                    mProductCategoryInfo.isVip = false
                    // The page argument, not pageIndex, decides between appending and replacing:
                    // page 1 rebuilds everything after the fixed rows, and later pages append.
                    if (page > 1) {
                        addProducts(jsonObj.optJSONArray("skusInfo") { PersonCenterProductDataModel.getRecommendFromJsonObj(it) })
                    } else {
                        refreshProduct(jsonObj.optJSONArray("skusInfo") { PersonCenterProductDataModel.getRecommendFromJsonObj(it) })
                    }
                } else {
                    // Undoes the increment made in onScrolled so the failed page is requested
                    // again; the check keeps pageIndex from dropping below 1.
                    if (pageIndex > 1) pageIndex--
                    showToast(jsonObj.optString("errorInfo"))
                }
                // Cleared after both success and an error code, which lets bottom-scroll paging
                // start again.
                isRequestRecommend = false
            }

            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                if (pageIndex > 1) pageIndex--
                isRequestRecommend = false
            }
        })
    }

    /**
     * page defaults to 1, which the first load and category clicks use.
     */
    private fun getVipProduct(categoryId: String, page: Int = 1) {
        isRequestRecommend = true
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetVipProduct(categoryId, page), object : ResponseListener(activity) {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0) {
                    val skuObj = jsonObj.optJSONObject("skusInfo")
                    val jsonArray = skuObj?.optJSONArray("frontCategorys")
                    mProductCategoryInfo.category.clear()
                    // The category list is replaced in place on mProductCategoryInfo, the same
                    // object that sits in listData as the title row, so the next notify shows the
                    // new list.
                    mProductCategoryInfo.category.addAll(PersonCenterProductTitleDataModel.getCategoryListFromJsonArray(jsonArray).category)
                    mProductCategoryInfo.isVip = true
                    mAdapter?.currentCategoryName = PersonCenterProductTitleDataModel.getCurrentCategoryName(jsonArray)
                    val list = ArrayList<PersonCenterProductDataModel>()
                    // 只取第一个有商品的分类
                    for (i in 0 until (jsonArray?.length() ?: 0)) {
                        val category = jsonArray?.optJSONObject(i)
                        val productArray = category?.optJSONArray("products")
                        if ((productArray?.length() ?: 0) > 0) {
                            list.addAll(category?.optJSONArray("products") { PersonCenterProductDataModel.getVipProductFromjsonObj(it) } ?: ArrayList())
                            break
                        }
                    }
                    if (page > 1) {
                        addProducts(if (list.isEmpty()) ArrayList() else list)
                    } else {
                        refreshProduct(if (list.isEmpty()) ArrayList() else list)
                    }
                } else {
                    if (pageIndex > 1) pageIndex--
                    showToast(jsonObj.optString("errorInfo"))
                }
                isRequestRecommend = false
            }

            override fun onErrorResponse(e: VolleyError?) {
                super.onErrorResponse(e)
                if (pageIndex > 1) pageIndex--
                isRequestRecommend = false
            }
        })
    }

    /**
     * 更新数据
     */
    private fun updateUI() {
        // Both branches refresh the header, and only a logged-in user also gets row 0 rewritten as
        // the card model built from cardInfo, gradeInfo and mProfile.
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            refreshLogin()
        } else {
            refreshLogin()
            refreshCardView()
        }

        refreshPointData()

        refreshOrder()
        refreshService()
    }

    /**
     * 刷新登录头视图
     */
    private fun refreshLogin() {
        // Binds the separate header holder at position 0 with the current profile and grade,
        // either of which may be null.
        headViewVH?.onBindData(0, PersonCenterHeadDataModel(mProfile, gradeInfo))
    }

    /**
     * 刷新空的占位符
     */
    fun refreshEmptyHoder(height: Int) {
        // Replaces row 0 with a head model that holds only a height, with no profile or grade.
        listData[0] = PersonCenterHeadDataModel(null, null, height)
        // notifyItemChanged with a payload passes "MLH" in the payloads list that onBindViewHolder
        // receives for row 0.
        mAdapter?.notifyItemChanged(0, "MLH")
    }

    /**
     * 刷新黑金会员
     */
    private fun refreshCardView() {
        listData[0] = PersonCenterBlackCardPayDataModel(cardInfo, gradeInfo, mProfile)
        mAdapter?.notifyItemChanged(0, "MLH")
    }

    /**
     * 刷新会员等级信息
     */

    private fun refreshMemberLevelView() {
        // Writes a member-level model into row 1, the same slot refreshPointData fills with the
        // rights model, so whichever runs last decides what row 1 shows.
        listData[1] = PersonCenterMemberLevelDataModel(gradeInfo, mProfile)
        mAdapter?.notifyItemChanged(1, "MLH")
    }

    /**
     * 刷新积分优惠券信息
     */
    private fun refreshPointData() {
        listData[1] = PersonCenterRightDataModel(mProfile)
        mAdapter?.notifyItemChanged(1, "MLH")
    }

    /**
     * 刷新订单
     */
    private fun refreshOrder() {
        listData[2] = PersonCenterOrderDataModel(mProfile)
        mAdapter?.notifyItemChanged(2, "MLH")
    }

    /**
     * 刷新服务组
     */
    private fun refreshService() {
        listData[3] = PersonCenterServiceDataModel(mGroupServiceInfo)
        mAdapter?.notifyItemChanged(3, "MLH")
    }

    private fun refreshProduct(productDataModels: ArrayList<PersonCenterProductDataModel>) {
        // Pads an odd count with an empty model so products come in pairs; for example, 5 products
        // become 6.
        if (productDataModels.size % 2 != 0) {
            productDataModels.add(PersonCenterProductDataModel())
        }
        try {
            val size = listData.size
            // Keeps the four fixed rows and drops the old title and products; the removed count is
            // size - 4, so 11 rows (4 fixed, a title and 6 products) remove 7.
            val fixedRows = listData.take(4)
            listData.clear()
            listData.addAll(fixedRows)
            mAdapter?.notifyItemRangeRemoved(4, size - 4)
            // The title row is added only when there are products, so an empty result leaves just
            // the four fixed rows.
            if (productDataModels.isNotEmpty()) {
                listData.add(mProductCategoryInfo)
            }
            listData.addAll(productDataModels)
            // The inserted count covers every row after the four fixed rows, including the title
            // row when it is added.
            mAdapter?.notifyItemRangeInserted(4, listData.size - 4)
        } catch (e: Exception) {
        }
    }

    private fun addProducts(productDataModels: ArrayList<PersonCenterProductDataModel>) {
        try {
            if (productDataModels.size % 2 != 0) {
                productDataModels.add(PersonCenterProductDataModel())
            }
            // New rows go after the current last row; with 4 fixed rows, a title and 6 products, 4
            // new cards land at positions 11 to 14.
            val pos = if (listData.size > 0) listData.size else 0
            val size = productDataModels.size
            listData.addAll(productDataModels)
            mAdapter?.notifyItemRangeInserted(pos, size)
        } catch (e: Exception) {
        }
    }

    /**
     * Sets the category that scroll paging uses. The new list loads from page 1, and pageIndex is
     * reset to match.
     */
    fun onProductCategoryClick(name: String, id: String) {
        // Storing the id makes later bottom-scroll pages request this category.
        mCurrentCategoryID = id
        pageIndex = 1
        getVipProduct(id)
    }

    /**
     * 获取recyclerview滚动的距离
     */
    private fun getScollYDistance(view: RecyclerView?): Int {
        // Without a view or an adapter the distance is 0.
        if (view == null || view.adapter == null) {
            return 0
        }
        // This cast throws ClassCastException unless the layout manager is a LinearLayoutManager
        // or a subclass such as GridLayoutManager.
        val layoutManager = view.layoutManager as LinearLayoutManager
        return if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            // When logged in, the distance is how far row 1's top sits from the list's top, as an
            // absolute value; if row 1 is not laid out, findViewByPosition returns null and the
            // distance is 0.
            abs(layoutManager.findViewByPosition(1)?.top ?: 0)
        } else {
            scrollY
        }
    }
}
