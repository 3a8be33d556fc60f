/*
 * Hosts one home-page silo in a child fragment chosen from the silo's link URL: a Weex page when
 * the URL's wh_weex query parameter is true, otherwise a WindVane web view. inflateFragment picks
 * the container and runs from setViewStatus and after state restore. addWeexFragment drops back to
 * addWVUCWebViewFragment when Weex rendering throws. Scroll offsets from the active container are
 * kept in mScrollY and drive search enablement or recycler callbacks. Login changes, visibility
 * and destruction are forwarded to the active child.
 */
package com.lanvevio.android.fragment

import com.lanvevio.android.R
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.aliweex.bundle.WeexPageFragment
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.HomePageBaseModel
import com.lanvevio.android.h5.WebViewFragment
import com.lanvevio.android.util.PreferenceUtils
import com.lanvevio.android.windVane.WVFragment
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.common.OnWXScrollListener
import java.io.Serializable
import java.util.HashMap

/**
 * 首页中承载Weex或H5页面的Fragment
 */
class NewHomePageWeexFragment : NewBaseHomePageFragment() {
    var webViewFragment: Fragment? = null
    var mWXPageFragment: WeexPageFragment? = null
    var mWXRecyclerView: RecyclerView? = null
    /**
     * Records which container was chosen last; onException and onRenderSuccess pass it to
     * PageEvent.onWeexDemote.
     */
    private var mCurrentType = TYPE_WEBVIEW

    override fun getResId(): String = ""

    override fun getPageSiloType(): HomePageBaseModel.SiloType = HomePageBaseModel.SiloType.TYPE_WEEX

    override fun getLayoutResId(): Int {
        return R.layout.fragment_weex_page
    }

    override fun hasMktBanner(): Boolean = false

    override fun queryHomeItemList() {

    }

    override fun setViewStatus() {
        inflateFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A fixed key/value pair is written before the superclass call; nothing in this class
        // reads it back.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
        pageSiloType.linkUrl?.let {
            outState.putString("intent_extra_link_url", it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores only when both the saved URL and the current linkUrl are non-empty; the saved
        // value then overwrites linkUrl and the container is rebuilt.
        savedInstanceState?.getString("intent_extra_link_url", "").let { savedUrl ->
            if (!savedUrl.isNullOrEmpty() && !pageSiloType.linkUrl.isNullOrEmpty()) {
                pageSiloType.linkUrl = savedUrl
                inflateFragment()
            }
        }
    }

    /**
     * Example: a URL with query ?wh_weex=true gives a non-empty render URL (the URL plus
     * &mid=<user id>) and goes to Weex; a URL without wh_weex gives an empty render URL and goes
     * to the WindVane web view. A null linkUrl inflates nothing.
     */
    private fun inflateFragment() {
        pageSiloType.linkUrl?.let {
            if (getRenderUrl(it).isNotEmpty() && isWeexUrl(it)) {
                addWeexFragment(it)
            } else {
                addWVUCWebViewFragment(it)
            }
        }
    }

    /**
     * 使用自带的webview
     */
    fun addWebViewFragment(url: String) {
        mCurrentType = TYPE_WEBVIEW
        // The scroll listener enables search only while scrollY is exactly 0, so any offset
        // disables it.
        webViewFragment = WebViewFragment()
        (webViewFragment as? WebViewFragment)?.onScrollChangeListener = object : WebViewFragment.OnScrollChangeListener {
            override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                mScrollY = scrollY
                enableSearch(mScrollY == 0)
            }
        }
        val args = Bundle().apply {
            putString("intent_extra_link_url", url)
            putBoolean("intent_extra_from_silo", true)
        }
        (webViewFragment as? WebViewFragment)?.arguments = args
        webViewFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
        }
    }


    /**
     * 使用外部大淘宝的webview
     */
    fun addWVUCWebViewFragment(urlStr: String) {
        (parentFragment as? HomePageNew)?.setHorizontalScrollEnable(false)
        var url = urlStr
        mCurrentType = TYPE_WEBVIEW
        // URL中未带mid时追加用户id
        url = if (!urlStr.contains("mid")) {
            // The check is a plain substring test, so "mid" anywhere in the URL skips the append.
            // Example: "page?a=1" becomes "page?a=1&mid=<id>", while "page" becomes
            // "page?mid=<id>".
            urlStr + if (!urlStr.contains("?")) "?mid=" + PreferenceUtils.getUserId() else "&mid=" + PreferenceUtils.getUserId()
        } else {
            urlStr
        }
        val args = Bundle()
        args.putString("url", url)
        // The boolean passed to newInstance is fixed at false, and the scroll-height callback uses
        // the same search rule as addWebViewFragment.
        webViewFragment = WVFragment.newInstance(args, false)
        (webViewFragment as? WVFragment)?.onScrollHeight = {
            this.mScrollY = it
            enableSearch(mScrollY == 0)
        }
        webViewFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, it).commit()
        }
    }

    /**
     * 使用weex 作为容器
     */
    fun addWeexFragment(url: String) {
        (parentFragment as? HomePageNew)?.setHorizontalScrollEnable(true)
        mCurrentType = TYPE_WEEX
        val renderUrl = getRenderUrl(url)
        // A page created earlier is reused, so only the first call installs a fragment and the
        // render listener.
        if (mWXPageFragment != null) {
            // An existing Weex page is reused by replacing its URL with renderUrl.
            mWXPageFragment?.replace(renderUrl, renderUrl)
        } else {
            val mWeexFragment = childFragmentManager.findFragmentByTag(WeexPageFragment.FRAGMENT_TAG)
            // Any fragment already under the Weex tag is removed synchronously, because
            // installFragment would return that fragment instead of creating one from the new URL.
            if (mWeexFragment != null) {
                childFragmentManager
                        .beginTransaction()
                        .remove(mWeexFragment)
                        .commitNow()
            }
            mWXPageFragment = newInstanceWithUrl(context as FragmentActivity, WeexPageFragment::class.java,
                    renderUrl, renderUrl, R.id.fragment_container) as WeexPageFragment
            mWXPageFragment?.setRenderListener(object : WeexPageFragment.WXRenderListenerAdapter() {
                override fun onViewCreated(instance: WXSDKInstance?, view: View?) {
                    super.onViewCreated(instance, view)
                    val lp = (view?.layoutParams as? ViewGroup.MarginLayoutParams)
                    // Sets a top margin of -1 px on the Weex root view when it has margin layout
                    // params.
                    lp?.topMargin = -1
                    instance?.registerOnWXScrollListener(object : OnWXScrollListener {
                        override fun onScrolled(view: View?, dx: Int, dy: Int) {
                            // Offsets build up from dy deltas and are clamped at 0, so upward
                            // overscroll cannot make them negative.
                            mScrollY += dy
                            if (mScrollY < 0) {
                                mScrollY = 0
                            }
                            onRecyclerScrolled()
                        }

                        override fun onScrollStateChanged(view: View?, i: Int, i1: Int, i2: Int) {
                            // The scrolling view is captured only once; getRecyclerView and
                            // gotoTop see null until the first scroll-state change.
                            if (mWXRecyclerView == null) {
                                mWXRecyclerView = view as? RecyclerView
                                mWXRecyclerView?.addOnScrollListener(mOnScrollListener)
                            }
                        }
                    })

                }

                override fun onException(instance: WXSDKInstance?, flag: Boolean, errorCode: String?, errorMessage: String?) {
                    super.onException(instance, flag, errorCode, errorMessage)
                    // Falls back to the WindVane container with the original URL. mCurrentType is
                    // then TYPE_WEBVIEW (0) when the event is reported.
                    addWVUCWebViewFragment(url)
                    PageEvent.onWeexDemote(context, TAG, mCurrentType)
                }

                override fun onRenderSuccess(instance: WXSDKInstance?, width: Int, height: Int) {
                    super.onRenderSuccess(instance, width, height)
                    // The event reports TYPE_WEEX (1) here, since mCurrentType was set before
                    // rendering.
                    PageEvent.onWeexDemote(context, TAG, mCurrentType)
                }
            })

        }
    }

    fun newInstanceWithUrl(activity: FragmentActivity,
                           pageClass: Class<out WeexPageFragment>, bundleUrl: String, renderUrl: String, containerViewId: Int): Fragment? {
        return installFragment(activity, pageClass, null, bundleUrl, renderUrl, null, null, containerViewId, null, null)
    }

    private fun installFragment(activity: FragmentActivity,
                                pageClass: Class<out WeexPageFragment>,
                                template: String?,
                                bundleUrl: String?,
                                renderUrl: String?,
                                customOpt: HashMap<String, Any>?,
                                initData: String?,
                                containerViewId: Int,
                                fragmentTag: String?,
                                optFromActivity: Serializable?): Fragment? {
        // An empty or null tag falls back to WeexPageFragment.FRAGMENT_TAG.
        val templateTag = if (TextUtils.isEmpty(fragmentTag)) WeexPageFragment.FRAGMENT_TAG else fragmentTag
        var mPageFragment: Fragment? = childFragmentManager.findFragmentByTag(templateTag)
        // An existing fragment under the tag is returned unchanged, and its arguments are not
        // updated.
        if (mPageFragment == null) {
            val args = Bundle()
            // Only non-empty strings and non-null options are put into the arguments bundle.
            if (!TextUtils.isEmpty(template)) {
                args.putString(WeexPageFragment.FRAGMENT_ARG_TEMPLATE, template)
            }
            if (!TextUtils.isEmpty(bundleUrl)) {
                args.putString(WeexPageFragment.FRAGMENT_ARG_BUNDLE_URL, bundleUrl)
            }
            if (!TextUtils.isEmpty(renderUrl)) {
                args.putString(WeexPageFragment.FRAGMENT_ARG_RENDER_URL, renderUrl)
            }
            if (customOpt != null) {
                args.putSerializable(WeexPageFragment.FRAGMENT_ARG_CUSTOM_OPT, customOpt)
            }
            if (!TextUtils.isEmpty(initData)) {
                args.putString(WeexPageFragment.FRAGMENT_ARG_INIT_DATA, initData)
            }
            if (optFromActivity != null) {
                args.putSerializable(WeexPageFragment.FRAGMENT_ARG_FROM_ACTIVITY, optFromActivity)
            }
            mPageFragment = Fragment.instantiate(activity,
                    pageClass.name, args)
            childFragmentManager
                    .beginTransaction()
                    .replace(containerViewId, mPageFragment, templateTag)
                    .commitAllowingStateLoss()
        }
        return mPageFragment
    }

    override fun getRecyclerView(): RecyclerView? {
        return mWXRecyclerView
    }

    private fun getRenderUrl(strUrl: String): String {
        val uri = Uri.parse(strUrl)
        // _wx_tpl takes priority over wh_weex. Example: "?_wx_tpl=T&wh_weex=true" renders T, which
        // becomes "T?mid=<id>".
        var tpl = uri.getQueryParameter("_wx_tpl")
        if (tpl == null) {
            tpl = ""
        }
        val whWeex = uri.getQueryParameter("wh_weex")
        var renderUrl = ""
        if (!TextUtils.isEmpty(tpl)) {
            renderUrl = tpl
        } else if (java.lang.Boolean.parseBoolean(whWeex)) {
            renderUrl = strUrl
        }
        // 渲染地址中未带mid时追加用户id
        if (renderUrl.isNotEmpty() && !renderUrl.contains("mid")) {
            renderUrl += if (!renderUrl.contains("?")) "?mid=" + PreferenceUtils.getUserId() else "&mid=" + PreferenceUtils.getUserId()
        }
        return renderUrl
    }

    private fun isWeexUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val whWeex = uri.getQueryParameter("wh_weex")
        // A missing parameter parses as false.
        return java.lang.Boolean.parseBoolean(whWeex)
    }

    override fun onLoginStateChanged(state: String) {
        // Reload reaches only a Weex page or a WVFragment; a WebViewFragment is not reloaded.
        mWXPageFragment?.reload()
        (webViewFragment as? WVFragment)?.reload()
    }

    override fun gotoTop() {
        // Only the captured Weex recycler view is scrolled. With a web view container, only
        // setTopPosition runs.
        mWXRecyclerView?.layoutManager?.scrollToPosition(0)
        setTopPosition(false)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Forwards resume to the Weex page so it resumes whenever the silo becomes visible.
        mWXPageFragment?.onResume()
    }

    /**
     * 页面销毁时销毁weex实例
     */
    override fun onPageDestroy() {
        // The Weex instance is destroyed before the base class tears down the page.
        mWXPageFragment?.destroyWeex()
        super.onPageDestroy()
    }

    fun canWebViewGoBack(): Boolean {
        ((webViewFragment as? WVFragment)?.webView)?.apply {
            return canGoBack()
        }
        return false
    }

    fun onWebViewGoBack() {
        (webViewFragment as? WVFragment)?.onBackPressed()
    }

    /**
     * These values are passed to PageEvent.onWeexDemote as the container type.
     */
    companion object {
        private const val TYPE_WEBVIEW = 0
        private const val TYPE_WEEX = 1
    }
}
