/*
 * Shows a sign-in float window over the main home page feed and keeps it in step with scrolling.
 * Each item-list query also fetches sign-in tips and status, and the response decides whether to
 * create a SignInManager window or drop it. The manager is shared with the parent HomePageNew, so
 * both references are set or cleared together. The scroll listener added in setViewStatus hides or
 * shows the window and may post the discover-tip event, and the sign-in success event closes the
 * window.
 */
package com.lanvevio.android.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.lanvevio.android.common.ApiActions
import com.lanvevio.android.common.SignInManager
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.entity.SignInTipsInfo
import com.lanvevio.android.http.RequestDispatcher
import com.lanvevio.android.http.ResponseListener
import com.lanvevio.android.log.Logger
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StringUtils2
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 首页推荐类别添加到新首页HomePageNew
 */
class NewHomePageMainFragment : NewBaseHomePageFragment() {

    /**
     * Null means no float window is active; it is assigned only from the sign-in response and
     * cleared on a signed-in response, an error response or sign-in success.
     */
    var signInManager: SignInManager? = null
    var animEnable: Boolean = false //是否可以加载发现动画
    override fun getResId(): String = "11349476"
    override fun getPageSiloType(): HomePageBaseModel.SiloType = HomePageBaseModel.SiloType.TYPE_MAIN

    override fun setViewStatus() {
        super.setViewStatus()
        mRecyclerView?.addOnScrollListener(mOnScrollListenerMain)
    }

    override fun queryHomeItemList() {
        super.queryHomeItemList()
        // Runs after the base query, so every refresh of the list also refreshes the sign-in
        // window.
        getSignInTipsAndStatus()
    }

    //获取签到状态
    fun getSignInTipsAndStatus() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetSignInTipsAndStatus(), object : ResponseListener() {
            override fun onJsonResponse(jsonObj: JSONObject) {
                super.onJsonResponse(jsonObj)
                showResultSignInTipsAndStatus(jsonObj)
            }
        })
    }

    /**
     * A window is shown only when errorNum is "0" and isHaveSignIn is "1", and then either no
     * credentials are stored or signInStatus is "0". A signInStatus of "1" closes the window, and
     * any other errorNum clears the manager. Exceptions are logged and swallowed, including a
     * failed cast when the parent is not a HomePageNew.
     */
    fun showResultSignInTipsAndStatus(jsonObj: JSONObject?) {
        if (jsonObj == null) {
            return
        }
        try {
            val info = SignInTipsInfo(jsonObj)
            if ("0" == info.errorNum) { //没有报错
                if ("1" == info.isHaveSignIn) { //有签到信息
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserCredentials())) { //未登录
                        // An existing manager is reused, and a new one is stored on the parent
                        // first so both fields point to the same instance.
                        if (signInManager == null) {
                            (parentFragment as HomePageNew).signInManager = SignInManager()
                            signInManager = (parentFragment as HomePageNew).signInManager
                        }
                        signInManager?.createFloatView(activity, info)
                        if (signInManager != null) {
                            mRecyclerView?.addOnScrollListener(mOnScrollListener)
                        }
                    } else if ("0" == info.signInStatus) { //未签到
                        if (signInManager == null) {
                            (parentFragment as HomePageNew).signInManager = SignInManager()
                            signInManager = (parentFragment as HomePageNew).signInManager
                        }
                        signInManager?.createFloatView(activity, info)
                        if (signInManager != null) {
                            mRecyclerView?.addOnScrollListener(mOnScrollListener)
                        }
                    } else if ("1" == info.signInStatus) { //已经签到，签到窗消失
                        // Both references are cleared after dismissal, so a later unsigned
                        // response builds a fresh manager.
                        if (signInManager != null) {
                            signInManager?.dissWindow()
                        }
                        (parentFragment as HomePageNew).signInManager = null
                        signInManager = null
                    }
                }
            } else { //报错
                (parentFragment as HomePageNew).signInManager = null
                signInManager = null
            }
        } catch (e: Exception) {
            Logger.getInstance().error(TAG, e.toString())
            e.printStackTrace()
        }
    }

    /**
     * Runs only when the scroll state changes, not on every scroll offset.
     */
    val mOnScrollListenerMain: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                //记录上一次的itemId
                if (firstVisibleItemPosition == 0) {
                    scrollLastItem = lastVisibleItem
                }
                if (signInManager != null) {
                    if (firstVisibleItemPosition > scrollLastItem) {
                        signInManager?.hideFloatWindow(true)
                    } else {
                        signInManager?.hideFloatWindow(false)
                    }
                }
                // The flag is read from preferences on every state change and defaults to true.
                animEnable = PreferenceUtils.getBoolean("K_DISCOVER_TIP", true, true)
                // The tip event is posted only once the user has scrolled past the first screen
                // and the flag allows it.
                if (animEnable && firstVisibleItemPosition > scrollLastItem) {
                    animEnable = false
                    EventBus.getDefault().post("event_discover_tip")
                }
            }
        }
    }

    override fun onHomePageUserEvent(event: String?) {
        super.onHomePageUserEvent(event)
        when (event) {
            "event_close_jaq_activity" -> {
            }
            "event_sign_in_success" -> {
                signInManager?.dissWindow()
                (parentFragment as? HomePageNew)?.signInManager = null
                signInManager = null
            }
        }
    }
}
