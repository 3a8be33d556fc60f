/*
 * Shows the page named by the URL extra, using a Weex fragment when WeexUtil yields a render URL
 * for it and a WebView fragment otherwise; a Weex render exception swaps in the WebView fragment
 * for the same URL. Scroll callbacks from either fragment feed the shared scrollY, which drives
 * the subtitle animation and, on transparent-nav-bar pages, the fading toolbar. String events from
 * EventBus, handled only while this activity is on top, set the title, subtitle, style (color),
 * share menu visibility and list scroll lock, and ShareObject events supply the share content. The
 * style field and menuVisible are read by most toolbar-styling methods, so an event changes how
 * later scroll updates are drawn. The nav bar setter observer is registered on each resume and
 * detached on each pause.
 */
package com.lanvevio.android.weex

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.aliweex.bundle.WeexPageFragment
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.base.ActivityMng
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.ShareObject
import com.lanvevio.android.h5.WebViewFragment
import com.lanvevio.android.layoutmanager.CustomExtendedLinearLayoutManager
import com.lanvevio.android.layoutmanager.CustomExtendedStaggeredGridLayoutManager
import com.lanvevio.android.resource.R
import com.lanvevio.android.share.ShareHelper
import com.lanvevio.android.util.ClickThrottle
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.util.DeviceUtils
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.util.StatusBarHelper
import com.lanvevio.android.view.SubheadTextView
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.OnWXScrollListener
import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager
import com.taobao.weex.ui.view.listview.ExtendedStaggeredGridLayoutManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * weex调用起点处页面
 */
class WeexActivity : BaseActivity() {
    /**
     * Null until a ShareObject event arrives; a share tap before then only shows a toast.
     */
    private var shareObject: ShareObject? = null
    /**
     * Assigned only in addWeexFragment, so it stays null when the page opened in a WebView.
     */
    private var weexPageFragment: WeexPageFragment? = null

    //0：WebView页面，1：Weex页面
    private var currentType = 0

    /**
     * Set in onRenderSuccess and read by the "0"/"1" scroll-lock event; it stays null until a Weex
     * render succeeds.
     */
    private var wxsdkInstance: WXSDKInstance? = null

    /**
     * Vertical offset in pixels. The WebView path overwrites it with the absolute position, while
     * the Weex path adds each dy. It is reset to 0 on render success, refresh and demotion.
     */
    private var scrollY = 0

    /**
     * Both views are bound in initView, so nothing that animates or writes them may run before it.
     */
    private lateinit var toolbarTitleTv: TextView
    private lateinit var toolbarSubheadTv: SubheadTextView
    /**
     * Saved in onCreateOptionsMenu; setMenuStyle tolerates null before that.
     */
    private var menu: Menu? = null
    /**
     * Returned from onCreateOptionsMenu, so while false the share items are not shown; the share
     * on and off events toggle it.
     */
    private var menuVisible = false
    private val shareHelper = ShareHelper(this@WeexActivity)
    //0：白色导航样式，1：黑色导航样式，-1：未设置
    private var color = -1
    //0：已登录，1：未登录
    private var userType = getUserLoginType()

    /**
     * Empty when no URL extra was given; the transparent-nav-bar check reads it again on every
     * scroll.
     */
    var mPageUrl = ""
    /**
     * 0 when stored credentials are non-empty, otherwise 1.
     */
    private fun getUserLoginType(): Int {
        val credentials = PreferenceUtils.getUserCredentials()
        return if (credentials.isNotEmpty()) {
            0
        } else {
            1
        }
    }

    /**
     * The "spm" query parameter of the page URL is passed to setPageSpm. Without extras, mPageUrl
     * keeps its empty default.
     */
    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        intent?.extras?.let {
            mPageUrl = it.getString("intent_extra_weex_url", "")
            setPageSpm(Uri.parse(mPageUrl).getQueryParameter("spm"), "weexAct")
        }
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_weex_page)
        toolbarTitleTv = findViewById(R.id.toolbar_title)
        toolbarSubheadTv = findViewById(R.id.toolbar_subhead_tv)
    }

    /**
     * The raw URL is passed on in both cases; addWeexFragment normalizes it again itself.
     */
    override fun setViewStatus() {
        val normalizeUrl = WeexUtil.getRenderUrl(mPageUrl)
        if (normalizeUrl.isNotEmpty()) {
            this.addWeexFragment(mPageUrl)
        } else {
            this.addWebViewFragment(mPageUrl)
        }
    }

    override fun initToolBar() {
        super.initToolBar()
        // Starts with an empty title; title events fill it in later.
        super.setToolBar(R.id.toolbar, R.id.toolbar_title, "")
    }

    /**
     * Reruns on every invalidateOptionsMenu call, re-inflating both share items and restyling them
     * for the current style.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        this.menu = menu

        initMenuStyle()
        return menuVisible
    }

    /**
     * Style 0 shows the white share icon; style 1 and the unset value -1 show the black one.
     */
    private fun initMenuStyle() {
        when (color) {
            0 -> {
                setMenuStyle(false)
            }
            1 -> {
                setMenuStyle(true)
            }
            else -> {
                setMenuStyle(true)
            }
        }
    }

    /**
     * Both share item ids open the same panel, and every item reports the selection as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.action_share, R.id.action_share_white -> {
                if (shareObject == null) {
                    showToast("正在加载分享内容 请稍后再试")
                } else {
                    // The helper is given the latest ShareObject each time, so content that
                    // arrives later is used on the next tap.
                    shareHelper.shareObject = shareObject!!
                    shareHelper.showSharePanel(object : ShareHelper.ShareTargetListener {
                        override fun onWeChatClick(view: View) {
                            // ClickThrottle is keyed by the view id, so quick repeat taps on one
                            // share target are dropped; the target key strings are passed to
                            // shareTo as they stand.
                            if (!ClickThrottle.isThrottled(view.id)) {
                                shareHelper.shareTo("weichat")
                            }
                        }

                        override fun onMomentClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) {
                                shareHelper.shareTo("weichat_moment")
                            }
                        }

                        override fun onWeiboClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) {
                                shareHelper.shareTo("sina")
                            }
                        }

                        override fun onDingDingClick(view: View) {
                            if (!ClickThrottle.isThrottled(view.id)) {
                                shareHelper.shareTo("dingding")
                            }
                        }
                    })
                }
            }
        }
        return true
    }

    /**
     * Reloads the Weex page when the login state changed while away; for example userType 1 and a
     * current value of 0 causes a reload and stores 0. The nav bar setter is registered again on
     * every resume.
     */
    override fun onPageResume() {
        super.onPageResume()
        val typeNow = getUserLoginType()
        if (typeNow != userType) {
            weexPageFragment?.reload()
            userType = typeNow
        }
        //weex注册fusion页面状态修改监听器
        WXSDKEngine.setActivityNavBarSetter(WXActivityNavBarSetter.getInstance(this))
        WXActivityNavBarSetter.getInstance(this).registerObserver(this)
    }

    /**
     * Paired with onPageResume: while paused, the global setter is cleared and this observer is
     * detached.
     */
    override fun onPagePause() {
        super.onPagePause()
        //weex注销fusion页面状态修改监听器
        WXSDKEngine.setActivityNavBarSetter(null)
        WXActivityNavBarSetter.getInstance(this).detachObserver(this)
    }

    /**
     * Marks the WebView path. Because replace() is used, calling this after a Weex fragment swaps
     * it out of the same container.
     */
    fun addWebViewFragment(url: String) {
        this.currentType = 0
        val webViewFragment = WebViewFragment()
        webViewFragment.onScrollChangeListener = (object : WebViewFragment.OnScrollChangeListener {
            // The WebView reports an absolute offset, so it replaces scrollY instead of adding to
            // it.
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                this@WeexActivity.scrollY = scrollY
                animTitleOnScroll(this@WeexActivity.scrollY)
                if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                    setToolbarAlphaOnScroll()
                }
            }
        })
        val bundle = Bundle()
        bundle.putString("intent_extra_link_url", url)
        webViewFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, webViewFragment).commit()
    }

    fun addWeexFragment(url: String) {
        this.currentType = 1
        val normalizeUrl = WeexUtil.getRenderUrl(url)
        // Built from the normalized render URL and bound to the same fragment container that the
        // WebView fragment uses.
        weexPageFragment = WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment::class.java, normalizeUrl, normalizeUrl, R.id.fragment_container) as WeexPageFragment
        weexPageFragment?.setRenderListener(object : WeexPageFragment.WXRenderListenerAdapter() {
            // Demotion: the layout is set for the URL's nav bar mode, the WebView fragment
            // replaces the Weex one with the original URL, and the toolbar state is redrawn as if
            // scrolled to the top.
            override fun onException(instance: WXSDKInstance?, flag: Boolean, errorCode: String?, errorMsg: String?) {
                super.onException(instance, flag, errorCode, errorMsg)
                setNavBarMode(WeexUtil.isTransparentNavBar(mPageUrl))
                addWebViewFragment(url)
                // currentType is already 0 here because addWebViewFragment set it, whereas the
                // call in onRenderSuccess reports 1.
                PageEvent.onWeexDemote(this@WeexActivity, TAG, currentType)
                scrollY = 0
                animTitleOnScroll(this@WeexActivity.scrollY)
                if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                    setToolbarAlphaOnScroll()
                }
            }


            override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
                super.onViewCreated(instance, view)
                val layoutParams = view?.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = -1
                }
                //添加weex滚动监听器
                instance?.registerOnWXScrollListener(object : OnWXScrollListener {
                    // Adds each dy and clamps the total at the top. For example, +150 and then
                    // -200 gives -50, which becomes 0. A RecyclerView that can no longer scroll up
                    // also resets the total to 0, so accumulated drift is dropped at the top.
                    override fun onScrolled(view: View?, dx: Int, dy: Int) {
                        scrollY += dy
                        if (this@WeexActivity.scrollY < 0) {
                            this@WeexActivity.scrollY = 0
                        } else {
                            if (view is RecyclerView) {
                                if (!view.canScrollVertically(-1)) {
                                    this@WeexActivity.scrollY = 0
                                }
                            }
                        }

                        animTitleOnScroll(this@WeexActivity.scrollY)
                        if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                            setToolbarAlphaOnScroll()
                        }
                    }

                    override fun onScrollStateChanged(view: View?, x: Int, y: Int, newState: Int) {

                    }
                })
            }

            // Keeps the instance for the scroll-lock event and lays out the nav bar as transparent
            // or not from the URL.
            override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                super.onRenderSuccess(instance, width, height)
                scrollY = 0
                wxsdkInstance = instance
                if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                    setNavBarMode(true)
                } else {
                    setNavBarMode(false)
                }
                PageEvent.onWeexDemote(this@WeexActivity, TAG, currentType)
            }

            override fun onRefreshSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                super.onRefreshSuccess(instance, width, height)
                // A refresh restarts the offset, while the toolbar is left as it is until the next
                // scroll.
                scrollY = 0
            }
        })
    }

    /**
     * alpha = min(scrollY, scrollMax) / scrollMax * 255, with scrollMax = dp2px(200). For example,
     * scrollMax of 600 px and scrollY of 300 gives 127 ("7f"), so the background is #7fFFFFFF.
     * Past scrollMax it stays at 255.
     */
    private fun setToolbarAlphaOnScroll() {
        val scrollMax = ToastUtil.dp2px(200)
        val toolbar_container = findViewById<FrameLayout>(R.id.toolbar_container)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)

        val alphair: Int
        alphair = if (scrollY > scrollMax) {
            (scrollMax * 1.0 / (scrollMax) * 255).toInt()
        } else {
            (scrollY * 1.0 / (scrollMax) * 255).toInt()
        }


        var alphaStr: String
        alphaStr = Integer.toHexString(alphair)

        // Pads to two hex digits so parseColor gets #AARRGGBB; for example, 10 gives "a" and
        // becomes "0a".
        if (alphaStr.length < 2) {
            alphaStr = "0" + alphaStr
        }
        toolbar_container?.setBackgroundColor(Color.parseColor("#${alphaStr}FFFFFF"))


        // The inverse channel runs from ff down to 00. With alpha 127 it is 128 ("80"), giving the
        // title color #7f808080 under style 0.
        val toAlphaStr = Integer.toHexString(255 - alphair)
        var toAlphaStrr = toAlphaStr
        if (toAlphaStr.length < 2) {
            toAlphaStrr = "0$toAlphaStr"
        }


        // Only style 0 fades the title, from a faint white to opaque black as the background fills
        // in.
        if (this.color == 0) {
            toolbarTitle.setTextColor(Color.parseColor("#$alphaStr$toAlphaStrr$toAlphaStrr$toAlphaStrr"))
        }


        // The navigation content description holds the last applied state, so the icon, status bar
        // and menu switch only once on reaching "00" (fully opaque background: dark icons) or "ff"
        // (fully transparent: white icons); values in between change nothing.
        if (toolbar.navigationContentDescription != toAlphaStrr) {
            if (this.color == 0) {
                when (toAlphaStrr) {
                    "00" -> {
                        toolbar.setNavigationIcon(R.drawable.action_back)
                        toolbar.navigationContentDescription = toAlphaStrr
                        StatusBarHelper.setDarkStatusBar(getActivity())
                        setMenuStyle(true)
                    }

                    "ff" -> {
                        toolbar.setNavigationIcon(R.drawable.action_back_white)
                        toolbar.navigationContentDescription = toAlphaStrr
                        StatusBarHelper.clearDarkStatusBar(getActivity())
                        setMenuStyle(false)
                    }

                }
            }
        }

    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found; it returns null
     * for a null root or when there is none.
     */
    private fun getRecyclerViewFromWeex(root: ViewGroup?): RecyclerView? {
        if (root != null) {
            val count = root.childCount
            for (i in 0 until count) {
                val child = root.getChildAt(i)
                if (child is RecyclerView) {
                    return child
                }
                val recyclerView = getRecyclerViewFromWeex(child as? ViewGroup)
                if (recyclerView != null) {
                    return recyclerView
                }
            }
        }
        return null
    }

    /**
     * 处理缝合状态时间发生改变
     * @param realTransparent true:透明  false :不透明
     */
    private fun setNavBarMode(realTransparent: Boolean) {
        // In transparent mode the content is pinned to the parent top, under the toolbar;
        // otherwise it sits below toolbar_container. The background, title, icon, menu, height and
        // status bar are then restyled to match.
        val cs = ConstraintSet()
        val root = findViewById<ConstraintLayout>(R.id.root)
        cs.clone(root)
        if (realTransparent) {
            cs.connect(R.id.fragment_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        } else {
            cs.connect(R.id.fragment_container, ConstraintSet.TOP, R.id.toolbar_container, ConstraintSet.BOTTOM)
        }
        cs.applyTo(root)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbar_container = findViewById<FrameLayout>(R.id.toolbar_container)
        if (realTransparent) {
            toolbar_container?.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        } else {
            toolbar_container?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        // With the style unset (-1), transparent mode leaves the title color unchanged.
        if (realTransparent) {
            when (color) {
                0 -> {
                    toolbarTitle?.setTextColor(Color.TRANSPARENT)
                }
                1 -> toolbarTitle?.setTextColor(Color.parseColor("#000000"))
            }

        } else {

            toolbarTitle?.setTextColor(Color.parseColor("#000000"))

        }


        if (realTransparent) {
            when (this.color) {
                0 -> {
                    toolbar.setNavigationIcon(R.drawable.action_back_white)
                    setMenuStyle(false)
                }
                1 -> {
                    toolbar.setNavigationIcon(R.drawable.action_back)
                    setMenuStyle(true)
                }
            }


        } else {
            toolbar.setNavigationIcon(R.drawable.action_back)
            setMenuStyle(true)
        }


        // In transparent mode the container grows by the status bar height and takes it as top
        // padding, so the toolbar sits below the status bar. For example, a 168 px toolbar with a
        // 72 px status bar gives 240 px.
        if (realTransparent) {
            val param = toolbar_container.layoutParams
            param.height = toolbar.height + DeviceUtils.getStatusBarHeight(this@WeexActivity)
            toolbar_container.setPadding(toolbar_container.paddingLeft, DeviceUtils.getStatusBarHeight(this@WeexActivity), toolbar_container.paddingRight, toolbar_container.paddingBottom)
        } else {
            toolbar_container.layoutParams.height = toolbar.height
            toolbar_container.setPadding(toolbar_container.paddingLeft, 0, toolbar_container.paddingRight, toolbar_container.paddingBottom)
        }

        // fullScreen is applied only in transparent mode, and dark status bar text only under
        // style 1.
        if (realTransparent) {
            fullScreen()
            when (this.color) {
                0 -> StatusBarHelper.clearDarkStatusBar(getActivity())
                1 -> StatusBarHelper.setDarkStatusBar(getActivity())
                else -> {
                }
            }

        }
    }

    /**
     * Does nothing unless a subtitle is set. The threshold of 200 is in raw pixels, unlike the
     * dp2px(200) used for the toolbar fade.
     */
    fun animTitleOnScroll(scrollY: Int) {
        if (!toolbarSubheadTv.text.isNullOrEmpty()) {
            if (scrollY > 200) {
                downToolbarTitle()
            } else {
                upToolbarTitle()
            }
        }
    }

    /**
     * animFlag true means the title is at rest, so this runs once per crossing: the title rises 5
     * dp and the subtitle is shown and slides up from 20 dp below over 200 ms.
     */
    fun downToolbarTitle() {
        if (animFlag) {
            animFlag = false
            val objectAnimatort = ObjectAnimator.ofFloat(toolbarTitleTv, "translationY", 0f, ToastUtil.dp2px(-5).toFloat())
            val setAnimatort = AnimatorSet()
            setAnimatort.play(objectAnimatort)
            setAnimatort.duration = 200
            setAnimatort.start()

            toolbarSubheadTv.visibility = View.VISIBLE
            val objectAnimator = ObjectAnimator.ofFloat(toolbarSubheadTv, "translationY", ToastUtil.dp2px(20).toFloat(), -15f)
            val setAnimator = AnimatorSet()
            setAnimator.play(objectAnimator)
            setAnimator.duration = 200
            setAnimator.start()
        }

    }

    /**
     * Reverses downToolbarTitle. The subtitle stays VISIBLE but is moved back down out of place.
     */
    fun upToolbarTitle() {
        if (!animFlag) {
            animFlag = true
            val objectAnimatort = ObjectAnimator.ofFloat(toolbarTitleTv, "translationY", ToastUtil.dp2px(-5).toFloat(), 0f)
            val setAnimatort = AnimatorSet()
            setAnimatort.play(objectAnimatort)
            setAnimatort.duration = 200
            setAnimatort.start()

            val objectAnimator = ObjectAnimator.ofFloat(toolbarSubheadTv, "translationY", -15f, ToastUtil.dp2px(20).toFloat())
            val setAnimator = AnimatorSet()
            setAnimator.play(objectAnimator)
            setAnimator.duration = 200
            setAnimator.start()
        }
    }

    /**
     * Starts true, matching the resting title, so the first crossing past 200 animates down.
     */
    private var animFlag = true

    /**
     * Takes the second colon-separated segment: "event_weex_update_title:Home" gives "Home",
     * "a:b:c" gives "b", and no colon gives "". The style then picks the back icon and share icon.
     */
    fun updateTitle(event: String) {
        val title = if (!event.isNullOrEmpty() && event.contains(":")) {
            event.split(":")[1]
        } else {
            ""
        }
        when (color) {
            0 -> {
                super.setToolBar(R.id.toolbar, R.id.toolbar_title, title, R.drawable.action_back_white)
                setMenuStyle(false)
            }
            1 -> {
                super.setToolBar(R.id.toolbar, R.id.toolbar_title, title, R.drawable.action_back)
                setMenuStyle(true)
            }
            else -> {
                super.setToolBar(R.id.toolbar, R.id.toolbar_title, title, R.drawable.action_back)
                setMenuStyle(true)
            }
        }

    }

    /**
     * Setting the subtitle is what turns animTitleOnScroll on, and an empty result turns it off.
     */
    fun updateSubTitle(event: String) {
        // The subtitle is the second colon-separated segment; an event with no text after the
        // colon leaves fewer than two parts and clears the subtitle.
        val title = event.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        toolbarSubheadTv.text = title.getOrElse(1) { "" }

    }

    /**
     * Parses everything after the first colon as JSON; with no colon, indexOf gives -1 + 1 = 0 and
     * the whole string is parsed. For example, ":{\"style\":1}" sets style 1, and a missing
     * "style" gives 0. Malformed JSON makes the JSONObject constructor throw, and nothing here
     * catches it.
     */
    fun updateTitleColor(event: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        val dataStr = event.substring(event.indexOf(":").plus(1))
        val json = JSONObject(dataStr)
        this.color = json.optInt("style", 0)
        when (color) {
            0 -> {
                if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                    toolbarTitle?.setTextColor(Color.TRANSPARENT)
                } else {
                    toolbarTitle?.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            1 -> toolbarTitle?.setTextColor(Color.parseColor("#000000"))
        }

        when (this.color) {
            0 -> {
                toolbar.setNavigationIcon(R.drawable.action_back_white)
                setMenuStyle(false)
            }
            1 -> {
                toolbar.setNavigationIcon(R.drawable.action_back)
                setMenuStyle(true)
            }
        }

        // Status bar text is changed only on the Weex path with a transparent-nav-bar URL.
        if (currentType == 1) {
            if (WeexUtil.isTransparentNavBar(mPageUrl)) {
                when (this.color) {
                    0 -> StatusBarHelper.clearDarkStatusBar(getActivity())
                    1 -> StatusBarHelper.setDarkStatusBar(getActivity())
                }
            }
        }
    }

    /**
     * Ignored unless this activity is on top. Title, subtitle and color events match by substring,
     * while share and scroll-lock events must match exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: String) {
        if (ActivityMng.instance.getTopActivity() == this@WeexActivity) {
            if (event.contains("event_weex_update_title") || event.contains("event_h5_update_title")) {
                updateTitle(event)
            } else if (event.contains("event_h5_update_subtitle")) {
                updateSubTitle(event)
            } else if (event.contains("event_update_title_color")) {
                updateTitleColor(event)
            } else if (event == "event_share_btn_on") {
                menuVisible = true
                // Handler() binds to the current looper, which is the main one under
                // ThreadMode.MAIN. After 500 ms, invalidateOptionsMenu reruns onCreateOptionsMenu
                // with the new menuVisible.
                val handler = Handler()
                val runnable = object : Runnable {
                    override fun run() {
                        invalidateOptionsMenu()
                    }
                }
                handler.postDelayed(runnable, 500)
            } else if (event == "event_share_btn_off") {
                menuVisible = false
                val handler = Handler()
                val runnable = object : Runnable {
                    override fun run() {
                        invalidateOptionsMenu()
                    }
                }
                handler.postDelayed(runnable, 500)
            } else if (event == "0" || event == "1") {
                val isEnableScroll = event == "0"
                val recyclerView: RecyclerView? = getRecyclerViewFromWeex(wxsdkInstance?.containerView as? ViewGroup)
                recyclerView?.let {
                    val layoutManager = it.layoutManager
                    layoutManager?.let { manager ->
                        when (manager) {
                            is CustomExtendedLinearLayoutManager -> {
                                manager.isScrollEnabled = isEnableScroll
                            }
                            is CustomExtendedStaggeredGridLayoutManager -> {
                                manager.isScrollEnabled = isEnableScroll
                            }
                            is ExtendedLinearLayoutManager -> {
                                val linearLayoutManager = CustomExtendedLinearLayoutManager(it.context, manager.orientation, manager.reverseLayout)
                                linearLayoutManager.isScrollEnabled = isEnableScroll
                                it.layoutManager = linearLayoutManager
                            }
                            is ExtendedStaggeredGridLayoutManager -> {
                                val staggeredGridLayoutManager = CustomExtendedStaggeredGridLayoutManager(manager.spanCount, manager.orientation)
                                staggeredGridLayoutManager.isScrollEnabled = isEnableScroll
                                it.layoutManager = staggeredGridLayoutManager
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * EventBus picks between the two onUserEvent overloads by the event's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(shareObject: ShareObject) {
        this.shareObject = shareObject
    }

    /**
     * isBlack chooses which of the two share items shows; while menuVisible is false, both are
     * hidden.
     */
    private fun setMenuStyle(isBlack: Boolean) {
        if (menuVisible) {
            if (isBlack) {
                menu?.findItem(R.id.action_share)?.isVisible = true
                menu?.findItem(R.id.action_share_white)?.isVisible = false
            } else {
                menu?.findItem(R.id.action_share)?.isVisible = false
                menu?.findItem(R.id.action_share_white)?.isVisible = true
            }
        } else {
            menu?.findItem(R.id.action_share)?.isVisible = false
            menu?.findItem(R.id.action_share_white)?.isVisible = false

        }

    }

    companion object {

    }
}
