/*
 * Shows a member-level page, for users with stored credentials, as a RecyclerView of four fixed
 * slots: header, level, service and coin-exchange coupons. Each page resume starts requests for
 * user info, the help URL, service info and coupons. Each callback stores its result in a field
 * and rebuilds its slot in listData, then has the adapter rebind that position with the "MLH"
 * payload; the header is bound straight into headViewVH. updateUI redraws every slot from the
 * current fields, so it works before any response arrives, and scrolling passes a computed
 * vertical offset to headViewVH.
 */
package com.lanvevio.android.activity

import com.lanvevio.android.R
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.volley.VolleyError
import com.lanvevio.android.adapter.PersonCenterAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.entity.CoinExchangeCouponBean
import com.lanvevio.android.entity.GradeInfoBean
import com.lanvevio.android.entity.GroupServiceInfoBean
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterCoinExchangeCouponDataModel
import com.lanvevio.android.entity.PersonCenterHeadDataModel
import com.lanvevio.android.entity.PersonCenterMemberLevelDataModel
import com.lanvevio.android.entity.PersonCenterServiceDataModel
import com.lanvevio.android.entity.Profile
import com.lanvevio.android.entity.VipProgressInfoBean
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.viewholder.CoinExchangeCouponHelper
import com.lanvevio.android.viewholder.PersonCenterMemberLevelHeadViewVH
import com.lanvevio.android.viewholder.PersonalCenterListenerImplDecorator
import org.json.JSONException
import org.json.JSONObject

/**
 * 用户中心-普通会员（等级）
 */
@Route(path = "/personal/MemberLevelActivity")
class MemberLevelActivity : BaseActivity() {
    /**
     * Set from the "info" object of a successful user-info response; cleared on a non-zero
     * errorNum, a JSONException or an error code, and left as it was when "info" is absent.
     */
    private var mProfile: Profile? = null
    private var gradeInfo: GradeInfoBean? = null
    private var mGroupServiceInfo: GroupServiceInfoBean? = null
    private var couponList: java.util.ArrayList<CoinExchangeCouponBean>? = null

    /**
     * Height of list item 0, recorded only on the not-logged-in branch while item 0 is first
     * visible; added to the offset once the list has scrolled past it.
     */
    private var viewHeight = 0
    private val mToolBar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val listData: ArrayList<PersonCenterBaseItem> = ArrayList()
    private val itemClickListenerDecorator by lazy { PersonalCenterListenerImplDecorator(activity,null) }
    private val mAdapter by lazy { PersonCenterAdapter(listData, activity, itemClickListenerDecorator, null,this@MemberLevelActivity) }
    /**
     * Drives the header from m_vContentView rather than from an adapter-created holder, so the
     * header is refreshed through refreshLogin and the scroll listener, not through
     * notifyItemChanged.
     */
    private val headViewVH by lazy { PersonCenterMemberLevelHeadViewVH(m_vContentView, activity, itemClickListenerDecorator, this) }
    private val statusBarHeight by lazy { DeviceUtils.getStatusBarHeight(activity) }

    override fun beforeInitView() {
        super.beforeInitView()
        // finish() does not return early, so fullScreen below still runs for a user without
        // credentials.
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            finish()
        }

        fullScreen()
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_member_level)
        //GridLayoutManager 时设置 SpanSizeLookup
        mRecyclerView.let {
            (it.layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items whose view type is 6 take one span and all others take two, so type-6
                // items can share a row when the grid has two spans.
                override fun getSpanSize(i: Int): Int = if (mAdapter.getItemViewType(i) == 6) {
                    1
                } else {
                    2
                }
            }
            // The lookup is applied only when the layout's manager is a GridLayoutManager;
            // otherwise both the manager setting and lookUp stay unset (null).
            mAdapter.lookUp = (it.layoutManager as? GridLayoutManager)?.spanSizeLookup
            mAdapter.mRecyclerView = it
            it.adapter = mAdapter
        }
    }

    override fun initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "普通会员")
        m_vToolBar.setNavigationIcon(R.drawable.action_back)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        //设置toolbar 防止statusbar 遮挡
        mToolBar.setPadding(0, statusBarHeight, 0, 0)
        //滑动偏移监听
        mRecyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The offset is clamped at zero before the header sees it; with no adapter
                // attached getScollYDistance yields 0.
                headViewVH.onScrolled(Math.max(getScollYDistance(mRecyclerView), 0))
            }
        })
        // The refresh methods replace entries by index 1 to 3, so these four entries must exist
        // before any of them runs; set on a shorter list throws IndexOutOfBoundsException.
        listData.add(PersonCenterHeadDataModel())
        listData.add(PersonCenterMemberLevelDataModel())
        listData.add(PersonCenterServiceDataModel())
        listData.add(PersonCenterCoinExchangeCouponDataModel())
        mAdapter.notifyDataSetChanged()
        // Fills the slots at once from whatever the fields hold, which is null before the first
        // responses.
        updateUI()
    }

    /**
     * The four requests are independent and their callbacks may arrive in any order; each redraws
     * only what it affects, and getUserInfo redraws everything.
     */
    override fun onPageResume() {
        super.onPageResume()
        getUserInfo()
        getHelpUrl()
        getService()
        getCoupons()
    }

    private fun getCoupons() {
        // The callback stores the list and rebuilds slot 3, which also depends on gradeInfo, so
        // the coupon slot is redrawn again by updateUI when user info arrives.
        CoinExchangeCouponHelper.getCouponList {
            couponList = it
            refreshCoinExchangeCoupon()
        }
    }

    private fun getService() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_GetService(), object : ResponseListener(activity) {
            override fun onJsonResponse(response: JSONObject?) {
                super.onJsonResponse(response)
                mGroupServiceInfo = GroupServiceInfoBean.getGroupServiceFromJsonObject(response)
                refreshService()
            }

            // On failure the service slot is still rebuilt, using the previous mGroupServiceInfo
            // value, which stays null if no response has succeeded yet.
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                refreshService()
            }

        })
    }

    private fun getHelpUrl() {
        val help_url = PreferenceUtils.getString("key_help_url")
        // The help URL is requested only while nothing is stored under "key_help_url"; once saved,
        // later resumes skip the request.
        if (help_url.isEmpty()) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_GetHelpUrl(), object : ResponseListener() {
                override fun onJsonResponse(jsonObj: JSONObject) {
                    super.onJsonResponse(jsonObj)
                    PreferenceUtils.putString("key_help_url", jsonObj.optString("helpUrl"), true)
                }
            })
        }
    }

    private fun getUserInfo() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountIndex(), object : ResponseListener(activity) {
            // Cache mode lets a stored copy of the response arrive through onCacheResponse in
            // addition to the network reply in onJsonResponse.
            override fun isCacheMode(): Boolean = true

            override fun onCacheResponse(response: JSONObject?) {
                super.onCacheResponse(response)
                // Cached data is shown only while credentials are stored; the network reply is
                // parsed without this check.
                if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
                    if (response != null) {
                        parseUserInfo(response)
                    }
                }
            }

            override fun onJsonResponse(response: JSONObject?) {
                super.onJsonResponse(response)
                if (response != null) {
                    parseUserInfo(response)
                }
            }

            // Every path ends in updateUI through finally, so the page is redrawn after success, a
            // non-zero errorNum or a JSON failure.
            fun parseUserInfo(jsonObj: JSONObject) {
                try {
                    //errorNum == 0 获取成功
                    if (jsonObj.optInt("errorNum", -1) == 0) {
                        // These values sit at the top level of the response rather than inside
                        // "info", and are copied onto the Profile below.
                        val mei_title = jsonObj.optString("mei_title", "")
                        val score = jsonObj.optString("meiValue", "")
                        val isBirthDay = jsonObj.optInt("hasBirthDay") == 1
                        val birthTips = jsonObj.optString("birthTips")
                        //优惠券
                        val ticketNum = jsonObj.optString("ticketNum")
                        val ticketExpireNum = jsonObj.optString("ticketExpireNum")
                        //关注品牌
                        val focusBrandNum = jsonObj.optString("focusBrandNum")
                        val score2 = jsonObj.optString("score")
                        val scoreCenterUrl = jsonObj.optString("scoreCenterUrl")
                        val vipProgressBean = VipProgressInfoBean.getVipProgressBeanFromJsonObject(jsonObj.optJSONObject("vipProgressInfo"))
                        //等级信息
                        gradeInfo = GradeInfoBean.getGradeInfoFromJsonObj(jsonObj.optJSONObject("gradeInfo"))
                        //用户详细信息
                        val info = jsonObj.optJSONObject("info")
                        if (info != null) {
                            mProfile = Profile.getProfileFromJsonObject(info)
                            mProfile?.apply {
                                //部分参数是不在 info 中返回,这里原样保存下来
                                this.meiTitle = mei_title
                                this.score = score
                                this.birthTips = birthTips
                                this.isHasBirthDay = isBirthDay
                                this.ticketNum = ticketNum
                                this.ticketExpireNum = ticketExpireNum
                                this.focusBrandNum = focusBrandNum
                                this.score = score2
                                this.scoreCenterUrl = scoreCenterUrl
                                this.vipProgressInfo = vipProgressBean
                            }
                        }
                    } else {
                        // A non-zero errorNum, or a missing one (defaulting to -1), clears both
                        // the profile and the grade so the page shows its empty state.
                        mProfile = null
                        gradeInfo = null
                    }
                } catch (e: JSONException) {
                    //解析失败，清除用户信息
                    mProfile = null
                    gradeInfo = null
                } finally {
                    updateUI()
                }
            }

            // Only the profile is cleared here; gradeInfo keeps its last value for the level and
            // coupon slots.
            override fun onErrorCode(code: Int, info: String) {
                super.onErrorCode(code, info)
                mProfile = null
                updateUI()
            }
        })
    }

    /**
     * Redraws the header and slots 1 to 3 from the current fields in one pass.
     */
    private fun updateUI() {
        refreshLogin()
        refreshMemberLevelView()
        refreshService()
        refreshCoinExchangeCoupon()
    }

    /**
     * Replaces the entry with a new model rather than mutating it, then rebinds position 3 with a
     * payload for a partial update.
     */
    private fun refreshCoinExchangeCoupon() {
        listData[3] = PersonCenterCoinExchangeCouponDataModel(gradeInfo,couponList)
        mAdapter.notifyItemChanged(3, "MLH")
    }

    private fun refreshService() {
        listData[2] = PersonCenterServiceDataModel(mGroupServiceInfo)
        mAdapter.notifyItemChanged(2, "MLH")
    }

    private fun refreshMemberLevelView() {
        listData[1] = PersonCenterMemberLevelDataModel(gradeInfo, mProfile)
        mAdapter.notifyItemChanged(1, "MLH")
    }

    /**
     * Binds the header as position 0 with the current profile and grade.
     */
    fun refreshLogin() {
        headViewVH.onBindData(0, PersonCenterHeadDataModel(mProfile, gradeInfo))
    }

    /**
     * RecyclerView 滑动
     */
    private fun getScollYDistance(view: RecyclerView?): Int {
        return when {
            view?.adapter != null -> {
                // This cast throws ClassCastException unless the manager is a LinearLayoutManager;
                // GridLayoutManager qualifies because it extends it.
                val layoutManager = view.layoutManager as LinearLayoutManager
                when {
                    // Logged in: the offset is the distance of item 1's top from the list top, so
                    // an item 1 at top -150 gives 150; if item 1 is not laid out, 10000 is used.
                    !TextUtils.isEmpty(PreferenceUtils.getUserCredentials()) -> {
                        //登录
                        Math.abs(layoutManager.findViewByPosition(1)?.top ?: 10000)
                    }
                    // Not logged in and past item 0: the offset is the recorded item-0 height plus
                    // item 2's distance, so with viewHeight 400 and item 2 at top -60 the result
                    // is 460.
                    layoutManager.findFirstVisibleItemPosition() > 0 -> {
                        //未登录
                        viewHeight + Math.abs(layoutManager.findViewByPosition(2)?.top ?: 10000)
                    }
                    else -> {
                        //未登录 记录首个条目高度
                        val firstView = layoutManager.findViewByPosition(0)
                        if (firstView != null) {
                            // The height is recorded only while item 0 is laid out, so viewHeight
                            // keeps its last value once item 0 scrolls away.
                            viewHeight = firstView.height
                        }
                        Math.abs(firstView?.top ?: 10000)
                    }
                }
            }
            else -> {
                0
            }
        }
    }

    /**
     * Public entry point that re-requests user info and coupons, which refreshes the profile, the
     * grade and the coupon slot without fetching service info or the help URL.
     */
    fun updateCouponAndCoin() {
        getUserInfo()
        getCoupons()
    }
}
