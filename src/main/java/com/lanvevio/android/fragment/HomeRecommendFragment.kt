/*
 * Shows a paged, pull-to-refresh list of recommended products, loading each page from the server
 * into mRecommendList, which the adapter reads directly. initView must assign the views before
 * setViewStatus sets up the toolbar, refresh layout, scroll listener and floating button, and then
 * loads page 1. Pull-to-refresh, refreshFragment, becoming visible and login or logoff events all
 * reset mPageIndex to 1 and reload, while load-more increments it. The adapter calls back for
 * product, tag, dislike and share taps; sharing first resolves a show URL from the server.
 * Scrolling slides the floating button in or out and fades the toolbar to white.
 */
package com.lanvevio.android.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.android.volley.VolleyError
import com.lanvevio.android.R
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.activity.HomeActivity
import com.lanvevio.android.fragment.BaseFragment
import com.lanvevio.android.adapter.HomeRecommendListAdapter
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomePageItemRecommend
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.StatusBarHelper
import com.lanvevio.android.util.ToastUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeRecommendFragment : BaseFragment(), HomeRecommendListAdapter.OnLayerActionListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Starts at Int.MAX_VALUE so the end-of-list check in getRecommendList cannot match before the
     * first successful response replaces it with the server's totalPage.
     */
    private var totalPage = Int.MAX_VALUE
    /**
     * 1-based index of the last requested page. onLoadMore increments it before requesting, and a
     * failed response decrements it so the next load-more asks for the same page again.
     */
    private var mPageIndex = 1
    private var mSiloId: String = ""
        get() {
            // Read from the arguments on first access; the fixed default is used when the
            // arguments or the key are absent.
            if (field.isEmpty()) {
                field = arguments?.getString("intent_extra_silo_id", "2018000100000000009") ?: "2018000100000000009"
            }
            return field
        }

    /**
     * Set in beforeInitView. onUserEvent ignores events until then, so a reload cannot reach the
     * refresh layout before it is assigned.
     */
    var mViewInited = false

    /**
     * Shared by reference with the adapter; every change below is followed by a matching notify
     * call so adapter positions stay in step with the list.
     */
    val mRecommendList: ArrayList<HomePageItemRecommend> = ArrayList()

    lateinit var mToolBar: Toolbar
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mFloatingBtn: FloatingActionButton
    private val mAdapter by lazy {
        if (activity == null)
            null
        else
            HomeRecommendListAdapter(activity!!, mRecommendList, this)
    }
    private val mShareUtil by lazy { ShareHelper(activity) }

    override fun beforeInitView() {
        super.beforeInitView()
        mViewInited = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_home_recommend_list, container, false)
        return mView
    }

    override fun initView() {
        super.initView()

        // These lateinit views are used by setViewStatus and the scroll listener, so initView has
        // to run before either.
        mRefreshLayout = mView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        mRecyclerView = mView.findViewById<RecyclerView>(R.id.home_recommend_list_recycler)
        mFloatingBtn = mView.findViewById(R.id.fab)
        mToolBar = mView.findViewById(R.id.toolbar)
    }

    /**
     * Sets the title text inside the toolbar. Outside HomeActivity it also adds a back icon that
     * calls the given listener, or activity back-press when the listener is null.
     */
    fun setToolBar(titleId: Int, title: String, onBackClickListener: View.OnClickListener?) {
        (mToolBar.findViewById<View>(titleId) as TextView).text = title
        if (activity !is HomeActivity) {
            mToolBar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onBackClickListener == null)
                        activity?.onBackPressed()
                    else
                        onBackClickListener.onClick(v)
                }
            })
            mToolBar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onBackClickListener == null)
                        activity?.onBackPressed()
                    else
                        onBackClickListener.onClick(v)
                }
            })
            mToolBar.setNavigationIcon(R.drawable.action_back)
        }
    }

    override fun setViewStatus() {
        super.setViewStatus()
        setToolBar(R.id.toolbar_title, ToastUtil.getCommonResources().getString(R.string.new_home_page_item_recommend), null)
        // Status bar height, used as the toolbar's top padding so its content sits below the
        // status bar.
        var topInset = DeviceUtils.getStatusBarHeight(activity)
        val translucent = ToastUtil.isTransparentStatusBarEnabled()

        // In HomeActivity with a translucent status bar, the toolbar grows to action bar size plus
        // inset, e.g. 168px + 72px = 240px tall. Without translucency the inset becomes 0; outside
        // HomeActivity the padding is always the status bar height.
        if (activity is HomeActivity) {
            if (translucent) {
                val value = TypedValue()
                context?.theme?.resolveAttribute(android.R.attr.actionBarStyle, value, true)

                val attrs = intArrayOf(android.R.attr.actionBarSize)
                val array = context?.obtainStyledAttributes(value.resourceId, attrs)
                // Falls back to 56dp when the theme's action bar style has no size.
                val actionBarSize = array?.getDimensionPixelSize(0, ToastUtil.dpToPxInt(56))
                array?.recycle()

                actionBarSize?.let {
                    mToolBar.layoutParams.height = it + topInset
                }
            } else
                topInset = 0

        }
        mToolBar.setPadding(0, topInset, 0, 0)

        mRecyclerView.adapter = mAdapter
        mRecyclerView.addOnScrollListener(mOnScrollListener)

        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)

        mFloatingBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mRecyclerView.scrollToPosition(0)
            }
        })
        getRecommendList(mPageIndex)
    }

    fun getRecommendList(pageIndex: Int) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_getRecommendSku(mSiloId, pageIndex.toString()), object : ResponseListener(activity) {
            override fun onJsonResponse(json: JSONObject?) {
                super.onJsonResponse(json)

                // Both indicators are finished because the same callback serves pull-to-refresh
                // and load-more.
                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadmore()
                // A null body or a nonzero errorNum rolls back the load-more increment. Page 1 is
                // never decremented below 1.
                if (json == null || json.optInt("errorNum") != 0) {
                    if (mPageIndex > 1) mPageIndex--
                    showToast(json?.optString("errorInfo"))
                    return
                }
                totalPage = json.optInt("totalPage")

                val recommendSkus = ToastUtil.parseJsonList(json, "skusInfo") { HomePageItemRecommend.getHomePageRecommendFromJsonObj(it) }
                // A first-page result replaces the list. The old items are reported as removed
                // before the new ones are inserted, and the no-more-data flag is cleared.
                if (pageIndex == 1) {
                    mRefreshLayout.setNoMoreData(false)
                    val oldCount = mRecommendList.size
                    mRecommendList.clear()
                    mAdapter?.notifyItemRangeRemoved(0, oldCount)
                }
                // Appends after the current items, e.g. with 20 items and 10 new ones, positions
                // 20 to 29 are reported as inserted.
                val positionStart = mRecommendList.size
                mRecommendList.addAll(recommendSkus)
                mAdapter?.notifyItemRangeInserted(positionStart, recommendSkus.size)
                // Stops load-more on the last page or on an empty page, e.g. totalPage 3 and
                // pageIndex 3. It uses the requested pageIndex, not mPageIndex.
                if (totalPage == pageIndex || recommendSkus.isEmpty())
                    mRefreshLayout.setNoMoreData(true)
            }

            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
                // A network failure gets the same page rollback; the list is left unchanged.
                if (mPageIndex > 1) mPageIndex--

                mRefreshLayout.finishRefresh()
                mRefreshLayout.finishLoadmore()
            }
        })
    }

    /**
     * Logs the tap and sends the item's glsCode. The adapter removes the row at the captured
     * position only after the server reports errorNum 0.
     */
    fun notInterested(position: Int) {
        if (mRecommendList.size > position)
            PageEvent.onRecommendForUNotInterestedClick(activity, TAG, mRecommendList[position].name,
                    mRecommendList[position].id)
        RequestDispatcher.sendGet(ApiActions.ApiApp_notInterested(mRecommendList[position].glsCode), object : ResponseListener(activity) {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                if (jsonObj.optInt("errorNum") == 0)
                    mAdapter?.removeItem(position)
                else
                    showToast(jsonObj.optString("errorInfo"))
            }
        })
    }

    override fun refreshFragment() {
        super.refreshFragment()
        mPageIndex = 1
        getRecommendList(mPageIndex)
    }

    /**
     * Pull-to-refresh always restarts from page 1, which makes the response replace the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageIndex = 1
        getRecommendList(mPageIndex)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Increments before the request; both failure paths in getRecommendList undo this.
        mPageIndex++
        getRecommendList(mPageIndex)
    }

    override fun onDislikeClick(position: Int) {
        notInterested(position)
    }

    /**
     * The item's share object is captured at tap time. Each target is throttled by its view id and
     * passes one of that object's links and a type constant to getAjaxShareUrl.
     */
    override fun onShareClick(position: Int) {
        PageEvent.onRecommendShareClick(activity, TAG, mRecommendList[position].name)
        val shareObject = mRecommendList[position].shareObject
        mShareUtil.showSharePanel(object : ShareHelper.ShareTargetListener {
            override fun onWeChatClick(v: View) {
                if (!ClickThrottle.isThrottled(v.id))
                    getAjaxShareUrl(mRecommendList[position].shareObject?.shareLinkWx, 4097, shareObject)
            }

            override fun onMomentClick(v: View) {
                if (!ClickThrottle.isThrottled(v.id))
                    getAjaxShareUrl(mRecommendList[position].shareObject?.shareLinkWxCircle, 4098, shareObject)
            }

            override fun onWeiboClick(v: View) {
                if (!ClickThrottle.isThrottled(v.id))
                    getAjaxShareUrl(mRecommendList[position].shareObject?.shareLinkWb, 4099, shareObject)
            }

            override fun onDingDingClick(v: View) {
                if (!ClickThrottle.isThrottled(v.id))
                    getAjaxShareUrl(mRecommendList[position].shareObject?.shareLinkWx, 4100, shareObject)
            }
        })
    }

    /**
     * Posts the link, or an empty string when it is null, to get a show path. On success, image
     * and content from the item plus the returned showPath are written into the helper's share
     * object before onShareItemSelected opens the chosen target.
     */
    fun getAjaxShareUrl(url: String?, shareType: Int, shareObject: ShareObject?) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_AjaxWeiBoShowUrl(url ?: ""), object : ResponseListener(activity) {
            override fun onJsonResponse(json: JSONObject?) {
                super.onJsonResponse(json)
                val showPath = json?.optString("showPath")
                if (json?.optInt("errorNum") == 0) {
                    mShareUtil.getShareObject().imageUrl = shareObject?.imageUrl
                    mShareUtil.getShareObject().content = shareObject?.content
                    mShareUtil.getShareObject().productUrl = showPath
                    mShareUtil.onShareItemSelected(shareType, TAG, activity)
                } else {
                    showToast(json?.optString("errorInfo"))
                }
            }
        })
    }

    override fun onProductClick(position: Int, recommend: HomePageItemRecommend) {
        PageEvent.onRecommendForUProductClick(activity, TAG, recommend.name)
        // Records the tapped position as the next page point before leaving for the merchandise
        // screen.
        putNextPagePoint(PageEvent.RecommendForU, position.toString())

        val bundle = Bundle()
        bundle.putString("intent_extra_product_id", recommend.id)
        ActivityRouter.openMerchandise(activity, bundle)
    }

    override fun onTagClick(position: Int, tag: String) {
        PageEvent.onRecommendForUTagClick(activity, TAG, tag)
        // The recorded point joins position and tag, e.g. "3_shoes".
        putNextPagePoint(PageEvent.RecommendForU, "${position}_${tag}")

        val bundle = Bundle()
        bundle.putString("intent_extra_app_search_key", tag)
        ActivityRouter.openEventSearch(activity, bundle)
    }

    /**
     * Shows the floating button once item 0 is no longer the first visible item, or when there is
     * no LinearLayoutManager, and hides it otherwise. isFabShow makes the animation run only when
     * that state changes.
     */
    val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
            if (firstVisibleItem == null || firstVisibleItem != 0) {
                if (!isFabShow) {
                    isFabShow = !isFabShow
                    val params = mFloatingBtn.layoutParams as FrameLayout.LayoutParams
                    // The absolute bottom margin is used as the travel distance. With a margin of
                    // -48, showing animates from -48 to 48 and hiding animates back.
                    val height = Math.abs(params.bottomMargin)
                    animateBottomMargin(mFloatingBtn, -height.toFloat(), height.toFloat(), 500)
                }
            } else {
                if (isFabShow) {
                    isFabShow = !isFabShow
                    val params = mFloatingBtn.layoutParams as FrameLayout.LayoutParams
                    val height = Math.abs(params.bottomMargin)
                    animateBottomMargin(mFloatingBtn, height.toFloat(), -height.toFloat(), 500)
                }
            }

            // Non-null only while item 0 is laid out, so the fade follows that item alone.
            val firstVisibleItemView = layoutManager?.findViewByPosition(0)
            var toolBarBackgroundColor: String? = null
            if (firstVisibleItemView != null) {
                // toolbar fades to white as the first item scrolls out of view
                val visibleItemRatio = -1.0f * firstVisibleItemView.top / firstVisibleItemView.height
                mAlpha = (visibleItemRatio * 255).toInt()
                var alphaString = Integer.toHexString(mAlpha)
                // Pads one-digit hex to two, e.g. 10 becomes "a" and then "0a", keeping the string
                // eight digits long.
                toolBarBackgroundColor = "#" + (if (alphaString.length < 2) "0$alphaString" else alphaString) + "FFFFFF"
            } else if (mAlpha < 255) {
                // Once item 0 has left the layout, the toolbar turns opaque white.
                toolBarBackgroundColor = "#FFFFFF"
            }

            try {
                if (toolBarBackgroundColor != null)
                    mToolBar.setBackgroundColor(Color.parseColor(toolBarBackgroundColor))
            } catch (e: Exception) {
            }
        }

        // Mutates the same layout params on every frame and reassigns them so the view is laid out
        // again. The decelerate interpolator slows the slide near its end.
        private fun animateBottomMargin(view: View, start: Float, end: Float, duration: Int) {
            view.clearAnimation()
            val params = view.layoutParams as FrameLayout.LayoutParams
            val anim = ValueAnimator.ofFloat(start, end)
            anim.duration = duration.toLong()
            anim.interpolator = DecelerateInterpolator()
            anim.addUpdateListener { animation ->
                params.bottomMargin = (animation.animatedValue as Float).toInt()
                view.layoutParams = params
            }
            anim.start()
        }
    }

    /**
     * Last alpha computed from item 0's scroll position.
     */
    private var mAlpha: Int = 0
    /**
     * Whether the floating button is currently shown; it starts hidden.
     */
    private var isFabShow: Boolean = false

    /**
     * On each return to view, sets the status bar, reloads page 1 and resets the toolbar to fully
     * transparent white until the next scroll.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        setStatusBarBackgroundColor()
        refreshFragment()
        setToolBarTransparent()
    }

    private fun setToolBarTransparent() {
        mToolBar.setBackgroundColor(Color.parseColor("#00FFFFFF"))
    }

    public fun setStatusBarBackgroundColor() {
        // Only in HomeActivity: colour 0 with dark status bar icons.
        if (activity is HomeActivity) {
            StatusBarHelper.setStatusBarColor(activity!!, 0)
            StatusBarHelper.setDarkStatusBar(activity!!)
        }
    }

    /**
     * Called by EventBus on the main thread. Login and logoff both reload page 1, and all other
     * strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: String?) {
        if (mViewInited && event != null) {
            when (event) {
                "event_logoff_success", "event_login_success" -> {
                    mPageIndex = 1
                    getRecommendList(mPageIndex)
                }
            }
        }
    }
}
