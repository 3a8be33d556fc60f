/*
 * Shows one page inside a parent, either through a Weex page fragment or, when WeexUtil gives no
 * render URL, through a WebView tab fragment, with a custom navigation bar drawn above it. The
 * page URL is read in onViewStateRestored, and the child fragment is added once, on first
 * visibility, through inflateFragment. Scroll callbacks from either child update mScrollY. That
 * value drives the title and subtitle animation and, on transparent-bar pages, the fading bar and
 * status bar colours. EventBus string messages change the title, subtitle, title colour mode,
 * share button and list scrolling. Some that arrive while the page is hidden are queued in
 * eventList and replayed when it becomes visible.
 */
package com.lanvevio.android.weex

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.aliweex.bundle.WeexPageFragment
import com.lanvevio.android.fragment.BaseFragment
import com.lanvevio.android.base.R
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.h5.WebViewFragment
import com.lanvevio.android.h5.WebViewFragmentTab
import com.lanvevio.android.layoutmanager.CustomExtendedLinearLayoutManager
import com.lanvevio.android.layoutmanager.CustomExtendedStaggeredGridLayoutManager
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StatusBarHelper
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.SubheadTextView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.OnWXScrollListener
import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager
import com.taobao.weex.ui.view.listview.ExtendedStaggeredGridLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.Serializable

/**
 * Fragment whose bar views are lateinit, so setViewStatus, the scroll callbacks and the event
 * handlers all depend on onCreateView having run first.
 */
class WeexFragment : BaseFragment() {

    private lateinit var naviBarContainer: LinearLayout
    private lateinit var naviBarTitleTxt: TextView
    private lateinit var naviBarSubTitleTxt: SubheadTextView
    private lateinit var naviBarActionContainer: FrameLayout
    private lateinit var naviBarActionShare: ImageView
    private lateinit var naviBarActionShareWhite: ImageView
    private lateinit var shareSdkUtil: ShareHelper
    private var shareObject: ShareObject? = null
    /**
     * Stays non-null once addWeexFragment has created it, so later calls reuse it through replace
     * instead of installing a new fragment.
     */
    var mWXPageFragment: WeexPageFragment? = null
    /**
     * Set in onViewStateRestored, and also used by onUserEvent to decide which hidden-time
     * messages are kept.
     */
    var mWeexUrl = ""
    /**
     * Guard that makes inflateFragment add a child fragment only once.
     */
    private var mFragmentInfalted = false
    /**
     * Read by setStatusBarColorMode, which does nothing while this is false.
     */
    private var mFragmentIsVisible = false
    /**
     * Assigned only in onRenderSuccess; while it is null, every RecyclerView lookup returns null.
     */
    private var mWxsdkInstance: WXSDKInstance? = null
    private var isTransparentNavBar = false
    /**
     * Taken from the "style" field of an event_update_title_color message. 0 lets the title colour
     * fade with scroll; any other value keeps the title black and the share icon dark.
     */
    private var mTitleTxtColorMode: Int = 0
    private var mShowShareBtn: Boolean = false

    /**
     * Scroll distance in pixels over which a transparent bar becomes opaque, and the threshold
     * that switches the subtitle animation.
     */
    private val mRange = ToastUtil.dp(200)
    private var mScrollY = 0 //滑动的距离
    /**
     * Holds TYPE_WEEX or TYPE_WEBVIEW and is reported to PageEvent.onWeexDemote.
     */
    private var mCurrentType: Int = 0
    //动画flag
    private var mAnimFlag = true
    /**
     * Messages received while hidden, replayed in arrival order; duplicates are kept.
     */
    private val eventList = java.util.ArrayList<String>()

    /**
     * Inflates with a null parent, binds the bar views and creates the ShareHelper used by the
     * share click handler.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_weex_page, null)
        mView?.let {
            naviBarContainer = it.findViewById(R.id.toolbar_container)
            naviBarTitleTxt = it.findViewById(R.id.toolbar_title)
            naviBarSubTitleTxt = it.findViewById(R.id.toolbar_subhead_tv)
            naviBarActionContainer = it.findViewById(R.id.action_share_container)
            naviBarActionShare = it.findViewById(R.id.action_share)
            naviBarActionShareWhite = it.findViewById(R.id.action_share_white)
        }
        shareSdkUtil = ShareHelper(context)
        return mView
    }

    /**
     * Registers with WXActivityNavBarSetter, paints the bar white with black text, and wires the
     * share button. The button shows a toast until a ShareObject has arrived through onUserEvent.
     */
    override fun setViewStatus() {
        context?.let {
            WXActivityNavBarSetter.getInstance(it).registerObserver(this)
        }

        updateNaviBar()

        naviBarActionContainer.setOnClickListener {
            if (shareObject == null) {
                showToast("正在加载分享内容 请稍后再试")
            } else {
                shareSdkUtil.shareObject = shareObject
                shareSdkUtil.showSharePanel(object : ShareHelper.ShareTargetListener {
                    override fun onWeiboClick(v: View) {
                        // Each target skips the share while ClickThrottle reports its view id as
                        // throttled.
                        if (!ClickThrottle.isThrottled(v.id)) {
                            shareSdkUtil.shareTo("weichat")
                        }
                    }

                    override fun onMomentClick(v: View) {
                        if (!ClickThrottle.isThrottled(v.id)) {
                            shareSdkUtil.shareTo("weichat_moment")
                        }
                    }

                    override fun onWeChatClick(v: View) {
                        if (!ClickThrottle.isThrottled(v.id)) {
                            shareSdkUtil.shareTo("sina")
                        }
                    }

                    override fun onDingDingClick(v: View) {
                        if (!ClickThrottle.isThrottled(v.id)) {
                            shareSdkUtil.shareTo("dingding")
                        }
                    }
                })
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        //根据传入的url决定页面地址，没有则取本地保存的地址
        mWeexUrl = arguments?.getString("url").let {
            if (it.isNullOrEmpty()) {
                PreferenceUtils.getString("event_days_sendhande_url", "", true)
            } else {
                it!!
            }
        }
        // Computed here so onFirstUserVisible already knows which status bar colour to start with.
        isTransparentNavBar = WeexUtil.isTransparentNavBar(mWeexUrl)
    }

    /**
     * Public entry point; calls after the first one do nothing, even if the URL has changed since.
     */
    fun inflateFragment() {
        if (!mFragmentInfalted) {
            // A URL that WeexUtil cannot resolve to a Weex bundle is shown in a WebView.
            if (WeexUtil.getRenderUrl(mWeexUrl).isNotEmpty()) {
                addWeexFragment(mWeexUrl)
            } else {
                addWebViewFragment(mWeexUrl)
            }
            mFragmentInfalted = true
        }
    }

    /**
     * 直接显示webviewFragment
     * @param weexUrl 为webview的URL
     */
    private fun addWebViewFragment(weexUrl: String) {
        // Also used as the fallback from onException. replace drops whatever was in
        // fragment_container, including a failed Weex fragment.
        mCurrentType = TYPE_WEBVIEW

        val fragmentTab = WebViewFragmentTab().apply {
            onScrollChangeListener = (object : WebViewFragment.OnScrollChangeListener {
                override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // The WebView reports an absolute offset, so it is assigned directly, unlike
                    // the Weex listener, which sums deltas.
                    mScrollY = scrollY
                    updateSubTitleAnim()
                    calculateGradientColor()
                }
            })
        }

        val bundle = Bundle().apply {
            putString("intent_extra_link_weex_tab_url", weexUrl)
        }
        fragmentTab.arguments = bundle

        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragmentTab)
            .commit()
    }


    /**
     * 展示weexfragment
     * 如果失败降级webviewfragment
     * @param weexUrl 为weex的URL
     */
    private fun addWeexFragment(weexUrl: String) {
        mCurrentType = TYPE_WEEX
        val newWeexUrl: String = WeexUtil.getRenderUrl(weexUrl)

        // Reuse path: the existing page fragment loads the URL passed in, without a new child
        // transaction.
        if (mWXPageFragment != null) {
            mWXPageFragment!!.replace(weexUrl, weexUrl)
        } else {
            // 先去除已有的
            val fragment = childFragmentManager?.findFragmentByTag(WeexPageFragment.FRAGMENT_TAG)
            // Removes a fragment left under the default tag with commitNow. Otherwise
            // installFragment would find it by tag and return it without building new arguments.
            if (fragment != null) {
                childFragmentManager?.beginTransaction()?.remove(fragment)?.commitNow()
            }
            // 重新加载
            mWXPageFragment = newInstanceWithUrl(context as FragmentActivity, WeexPageFragment::class.java, newWeexUrl, newWeexUrl, R.id.fragment_container) as WeexPageFragment
            mWXPageFragment!!.setRenderListener(object : WeexPageFragment.WXRenderListenerAdapter() {
                override fun onViewCreated(instanceView: WXSDKInstance?, view: View?) {
                    super.onViewCreated(instanceView, view)

                    // 处理透明状态栏的间距
                    (view?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = -1

                    // 记录滑动距离
                    instanceView?.registerOnWXScrollListener(object : OnWXScrollListener {
                        override fun onScrolled(view: View?, dx: Int, dy: Int) {
                            // Weex gives deltas only, so the offset is summed. It is clamped at 0
                            // and reset to 0 whenever the RecyclerView can no longer scroll up, so
                            // the page top always maps to the fully transparent state.
                            mScrollY += dy
                            if (mScrollY < 0) mScrollY = 0
                            else if ((view as? RecyclerView)?.canScrollVertically(-1) == false) {
                                mScrollY = 0
                            }
                            updateSubTitleAnim()
                            calculateGradientColor()
                        }

                        override fun onScrollStateChanged(view: View?, newState: Int, dx: Int, dy: Int) {}
                    })
                }

                override fun onException(instance: WXSDKInstance?, retry: Boolean, errCode: String?, msg: String?) {
                    super.onException(instance, retry, errCode, msg)
                    // Falls back to the WebView with the original URL, then resets the scroll
                    // state so the bar restarts from the top.
                    addWebViewFragment(weexUrl)
                    PageEvent.onWeexDemote(context, TAG, mCurrentType)
                    mScrollY = 0
                    updateSubTitleAnim()
                    calculateGradientColor()
                }

                override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    super.onRenderSuccess(instance, width, height)
                    mWxsdkInstance = instance
                    // Reports mCurrentType, which is TYPE_WEEX here unless an exception has
                    // already switched the page to the WebView.
                    PageEvent.onWeexDemote(context, TAG, mCurrentType)
                }

                override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    super.onRefreshSuccess(instance, width, height)
                    // After a refresh the list is back at the top, so the summed offset restarts
                    // from zero.
                    mScrollY = 0
                }
            })
        }
    }

    /**
     * Passes template as installFragment's bundleUrl and bundleUrl as its renderUrl;
     * installFragment's own template, options, data and tag are all null.
     */
    private fun newInstanceWithUrl(activity: FragmentActivity, fragmentClass: Class<out WeexPageFragment>, template: String?, bundleUrl: String?, containerViewId: Int): Fragment? {
        return installFragment(activity, fragmentClass, null, template, bundleUrl, null, null, containerViewId, null, null)
    }


    private fun installFragment(activity: FragmentActivity, fragmentClass: Class<out WeexPageFragment>, template: String?, bundleUrl: String?, renderUrl: String?, customOpt: HashMap<String, Any>?, initData: String?, containerViewId: Int, fragmentTag: String?, optFromActivity: Serializable?): Fragment? {
        // An existing fragment under the tag is returned unchanged, and the arguments below are
        // ignored. A null or empty tag means WeexPageFragment.FRAGMENT_TAG.
        var fragment = childFragmentManager.findFragmentByTag(if (fragmentTag.isNullOrEmpty()) WeexPageFragment.FRAGMENT_TAG else fragmentTag)
        if (fragment == null) {
            // Only non-empty strings and non-null objects are put into the arguments bundle.
            val bundle = Bundle()
            if (!template.isNullOrEmpty()) {
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_TEMPLATE, template)
            }
            if (!bundleUrl.isNullOrEmpty()) {
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_BUNDLE_URL, bundleUrl)
            }
            if (!renderUrl.isNullOrEmpty()) {
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_RENDER_URL, renderUrl)
            }
            if (customOpt != null) {
                bundle.putSerializable(WeexPageFragment.FRAGMENT_ARG_CUSTOM_OPT, customOpt)
            }
            if (!initData.isNullOrEmpty()) {
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_INIT_DATA, initData)
            }
            if (optFromActivity != null) {
                bundle.putSerializable(WeexPageFragment.FRAGMENT_ARG_FROM_ACTIVITY, optFromActivity)
            }
            fragment = instantiate(activity, fragmentClass.name, bundle)
            // commitAllowingStateLoss avoids an exception when the host state has already been
            // saved.
            childFragmentManager.beginTransaction().replace(containerViewId, fragment!!, if (fragmentTag.isNullOrEmpty()) WeexPageFragment.FRAGMENT_TAG else fragmentTag).commitAllowingStateLoss()
        }
        return fragment
    }


    /*界面可见*/
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The flag is set before updateStatusBar so that setStatusBarColorMode applies. Queued
        // events are replayed before the child fragment is added.
        mFragmentIsVisible = true

        updateStatusBar(if (isTransparentNavBar) Color.TRANSPARENT else Color.WHITE)

        dealWithEventMsg()

        inflateFragment()

    }

    override fun onUserVisible() {
        super.onUserVisible()
        mFragmentIsVisible = true
        // Resumes the Weex page. Recalculating the gradient restores the status bar colour, which
        // is shared by the whole activity, but only for transparent-bar pages.
        mWXPageFragment?.onResume()
        //重新显示时更新导航栏颜色
        calculateGradientColor()
        dealWithEventMsg()
    }

    override fun onFirstUserInvisible() {
        super.onFirstUserInvisible()
        mFragmentIsVisible = false
        // Stops any running fling in the Weex list so it does not keep scrolling while the page is
        // hidden.
        getRecyclerViewFromWeex(mWxsdkInstance?.containerView as? ViewGroup?)?.stopScroll()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        mFragmentIsVisible = false
        getRecyclerViewFromWeex(mWxsdkInstance?.containerView as? ViewGroup?)?.stopScroll()
    }

    /**
     * Undoes the registration made in setViewStatus, destroys the Weex instance and drops queued
     * events.
     */
    override fun onPageDestroy() {
        context?.let {
            WXActivityNavBarSetter.getInstance(it).detachObserver(this)
        }
        mWXPageFragment?.destroyWeex()
        super.onPageDestroy()
        //清除事件列表
        eventList.clear()
    }

    private fun calculateGradientColor() {
        if (isTransparentNavBar) {
            //设置透明后 根据滚动的高度,而改变状态栏 和 工具栏的颜色
            val alpha: Int = ((if (mScrollY > mRange) mRange else mScrollY) * 1.0 / mRange * 255).toInt()
            var hex = Integer.toHexString(alpha)
            // Padding keeps the string at nine characters, since a single digit would make a
            // colour string Color.parseColor rejects.
            if (hex.length < 2) {
                hex = "0$hex"
            }
            var r = Integer.toHexString(255 - alpha)
            if (r.length < 2) r = "0$r"
            val naviColorFull = Color.parseColor("#${hex}FFFFFF")
            var naviTxtColorFull: Int = if (mTitleTxtColorMode == 0) Color.parseColor("#$hex$r$r$r") else Color.BLACK

            //更新透明工具栏的颜色
            updateStatusBar(naviColorFull)
            updateNaviBar(naviColorFull, naviTxtColorFull)
            //更新其背景色变化后的分享标题状态
            setMenuStyle(mTitleTxtColorMode != 0 || alpha >= 255)
        }
    }

    /**
     * Does nothing when ToastUtil reports the activity invalid. Only an exact Color.WHITE selects
     * light mode, so any bar alpha below 255 clears it.
     */
    private fun updateStatusBar(color: Int = Color.WHITE) {
        if (!ToastUtil.isActivityInvalid(activity)) {
            StatusBarHelper.setStatusBarColor(activity, color)
            setStatusBarColorMode(color == Color.WHITE)
        }
    }

    /**
     * Skipped while the page is hidden. After changing the icon mode, it asks the activity to
     * re-lay out if it implements WeexReLayoutListener.
     */
    private fun setStatusBarColorMode(isLight: Boolean) {
        if (mFragmentIsVisible) {
            if (isLight)
                StatusBarHelper.setDarkStatusBar(activity)
            else
                StatusBarHelper.clearDarkStatusBar(activity)

            (activity as? WeexReLayoutListener)?.weexRequestLayout()
        }
    }

    /**
     * Runs only when a subtitle is set. The main title moves up 5dp and the subtitle slides in
     * from 20dp below, and both reverse on the way back.
     */
    private fun updateSubTitleAnim() {
        //更新主副标题的切换动画
        if (!naviBarSubTitleTxt.text.isNullOrBlank()) {
            // mAnimFlag makes the show animation run once when the scroll passes mRange. The reverse
            // animation runs once when the scroll falls back to mRange or below.
            if (mScrollY > mRange && mAnimFlag) {
                mAnimFlag = false
                //更新主标题
                var animaLength = ToastUtil.dp(-5)
                var showMainTitleAnim = ObjectAnimator.ofFloat(naviBarTitleTxt, "translationY", 0f, animaLength.toFloat())
                var animatorMainTitleSet = AnimatorSet()
                animatorMainTitleSet.play(showMainTitleAnim)
                animatorMainTitleSet.duration = 200
                animatorMainTitleSet.start()
                //更新副标题
                naviBarSubTitleTxt.visibility = View.VISIBLE
                animaLength = ToastUtil.dp(20)
                // The start value is in dp-derived pixels, while -15f is raw pixels, so the
                // subtitle's resting offset does not scale with density.
                var showSubtitleAnim = ObjectAnimator.ofFloat(naviBarSubTitleTxt, "translationY", animaLength.toFloat(), -15f)
                var animatorSubtitleSet = AnimatorSet()
                animatorSubtitleSet.play(showSubtitleAnim)
                animatorSubtitleSet.duration = 200
                animatorSubtitleSet.start()
            } else if (mScrollY <= mRange && !mAnimFlag) {
                mAnimFlag = true
                //更新主标题
                var animaLength = ToastUtil.dp(-5)
                var hideMainTitleAnim = ObjectAnimator.ofFloat(naviBarTitleTxt, "translationY", animaLength.toFloat(), 0f)
                var animatorMainTitleSet = AnimatorSet()
                animatorMainTitleSet.play(hideMainTitleAnim)
                animatorMainTitleSet.duration = 200
                animatorMainTitleSet.start()
                //更新副标题
                animaLength = ToastUtil.dp(20)
                var hideSubtitleAnim = ObjectAnimator.ofFloat(naviBarSubTitleTxt, "translationY", -15f, animaLength.toFloat())
                var animatorSubtitleSet = AnimatorSet()
                animatorSubtitleSet.play(hideSubtitleAnim)
                animatorSubtitleSet.duration = 200
                animatorSubtitleSet.start()
            }
        }
    }

    /**
     * The top margin equal to the status bar height keeps the bar below the status bar. The method
     * runs on every scroll of a transparent page.
     */
    private fun updateNaviBar(color: Int = Color.WHITE, txtColor: Int = Color.BLACK) {
        (naviBarContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = DeviceUtils.getStatusBarHeight(context)
        }
        naviBarContainer.setBackgroundColor(color)
        naviBarTitleTxt.setTextColor(txtColor)
        // 拦截点击，避免穿透到下层
        naviBarContainer.setOnClickListener { }
        naviBarContainer.visibility = View.VISIBLE
    }

    //true 表示灰色渲染为层高， false 表示白色渲染效果
    private fun setMenuStyle(isBlack: Boolean = true) {
        if (mShowShareBtn) {
            if (isBlack) {
                naviBarActionShare.visibility = View.VISIBLE
                naviBarActionShareWhite.visibility = View.GONE
            } else {
                naviBarActionShare.visibility = View.GONE
                naviBarActionShareWhite.visibility = View.VISIBLE
            }
            naviBarActionContainer.visibility = View.VISIBLE
        } else {
            naviBarActionContainer.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(eventMsg: String) {
        // Visible pages handle the message at once. Hidden pages queue share on/off, "0" and "1",
        // plus any other message containing mWeexUrl, and drop the rest.
        if (isVisibleOnScreen()) dealWithEventMsg(eventMsg)
        else {
            when (eventMsg) {
                "event_share_btn_on" -> {
                    eventList.add(eventMsg)
                    return
                }
                "event_share_btn_off" -> {
                    eventList.add(eventMsg)
                    return
                }
                "1" -> {
                    eventList.add(eventMsg)
                    return
                }
                "0" -> {
                    eventList.add(eventMsg)
                    return
                }
            }
            if (eventMsg.contains(mWeexUrl)) eventList.add(eventMsg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(shareMsg: ShareObject) {
        // The latest ShareObject wins, whatever the page's visibility.
        shareObject = shareMsg
    }

    private fun dealWithEventMsg(eventMsg: String) {
        when {
            (eventMsg.contains("event_weex_update_title") || eventMsg.contains("event_h5_update_title")) -> {
                // Messages have the form key:value. "event_weex_update_title:Home" gives "Home",
                // but a title with another colon is cut there: "…:A:B" gives "A".
                naviBarTitleTxt.text = if (eventMsg.isNullOrEmpty() || !eventMsg.contains(":")) "" else eventMsg.split(":")[1]
            }
            eventMsg.contains("event_h5_update_subtitle") -> {
                val stringList: List<String> = ":".toRegex().split(eventMsg)
                val dest = stringList.dropLastWhile { it.isEmpty() }
                // Takes the part after the first colon. A missing or empty part gives an empty
                // subtitle.
                naviBarSubTitleTxt.text = dest.getOrElse(1) { "" }
            }
            eventMsg.contains("event_update_title_color") -> {
                // Everything after the first colon is parsed as JSON. For example, {"style":1}
                // sets mode 1, which gives black text and a dark icon, while a missing style gives
                // 0. Text that is not JSON makes JSONObject throw.
                val jsonStr = eventMsg.substring(eventMsg.indexOf(":") + 1)
                mTitleTxtColorMode = JSONObject(jsonStr).optInt("style", 0)
                setMenuStyle(mTitleTxtColorMode != 0)
            }
            eventMsg == "event_share_btn_on" -> {
                mShowShareBtn = true
                // Handler() uses the current looper, which is the main one because the subscriber
                // runs on ThreadMode.MAIN. The icon update waits 500 ms.
                Handler().postDelayed({ setMenuStyle(mTitleTxtColorMode != 0) }, 500)
            }
            eventMsg == "event_share_btn_off" -> {
                mShowShareBtn = false
                Handler().postDelayed({ setMenuStyle(mTitleTxtColorMode != 0) }, 500)
            }
            eventMsg == "0" || eventMsg == "1" -> {
                // "0" enables list scrolling and "1" disables it.
                val isEnable = eventMsg == "0"
                val recyclerView: RecyclerView? = getRecyclerViewFromWeex(mWxsdkInstance?.containerView as? ViewGroup?)
                if (recyclerView != null) {
                    val lm = recyclerView.layoutManager
                    if (null != lm) {
                        // The custom managers are tested first and toggled in place. A plain Weex
                        // manager is replaced by a custom one that copies its orientation and
                        // reverse flag, or span count and orientation, so later toggles take the
                        // in-place path. Other managers are left alone.
                        when (lm) {
                            is CustomExtendedLinearLayoutManager -> {
                                lm.setScrollEnabled(isEnable)
                            }
                            is CustomExtendedStaggeredGridLayoutManager -> {
                                lm.setScrollEnabled(isEnable)
                            }
                            is ExtendedLinearLayoutManager -> {
                                val elm = lm
                                val layoutManager = CustomExtendedLinearLayoutManager(recyclerView.context, elm.orientation, elm.reverseLayout)
                                layoutManager.setScrollEnabled(isEnable)
                                recyclerView.layoutManager = layoutManager
                            }
                            is ExtendedStaggeredGridLayoutManager -> {
                                val selm = lm
                                val layoutManager = CustomExtendedStaggeredGridLayoutManager(selm.spanCount, selm.orientation)
                                layoutManager.setScrollEnabled(isEnable)
                                recyclerView.layoutManager = layoutManager
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays and removes queued messages in order, but only while the page is visible; otherwise
     * the queue is kept.
     */
    private fun dealWithEventMsg() {
        if (eventList.isNotEmpty() && isVisibleOnScreen()) {
            val iterator = eventList.iterator()
            while (iterator.hasNext()) {
                val eventMsg = iterator.next()
                dealWithEventMsg(eventMsg)
                iterator.remove()
            }
        }
    }

    /**
     * 递归查找Weex视图中的RecyclerView
     *
     * @param currentView 要查找的根view
     * @return 找到的RecyclerView，没有则为null
     */
    private fun getRecyclerViewFromWeex(currentView: ViewGroup?): RecyclerView? {
        // Depth-first search that returns the first RecyclerView in child order. It descends into
        // each ViewGroup before checking later siblings.
        val container = currentView ?: return null
        for (i in 0 until container.childCount) {
            if (container.getChildAt(i) is RecyclerView) {
                return container.getChildAt(i) as RecyclerView
            } else if (container.getChildAt(i) is ViewGroup) {
                val recyclerView: RecyclerView? = getRecyclerViewFromWeex(container.getChildAt(i) as? ViewGroup?)
                if (null != recyclerView) {
                    return recyclerView
                }
            }
        }
        return null
    }

    companion object {
        /**
         * Values stored in mCurrentType and passed to PageEvent.onWeexDemote.
         */
        private const val TYPE_WEBVIEW = 0
        private const val TYPE_WEEX = 1
        private const val COLOR_WHITE = 0
        private const val COLOR_BLACK = 1
    }

}
