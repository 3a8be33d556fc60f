/*
 * Routes every navigated URL through UrlDispatcher and keeps a close control in the page header in
 * step with the web view's back history. The activity and fragment are held weakly, and the header
 * is refreshed when a page starts and again when it finishes.
 */
package com.lanvevio.android.windVane

import android.app.Activity
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.taobao.windvane.extra.uc.WVUCWebViewClient
import android.view.View

import com.lanvevio.android.log.Logger
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.util.ToastUtil

import com.uc.webview.export.WebResourceRequest

import java.lang.ref.WeakReference

/**
 * 通过UrlDispatcher分发URL，并设置标题栏左侧的关闭按钮
 */
class WVUCWebViewClientImpl(activity: Activity, fragment: Fragment) : WVUCWebViewClient(activity) {
    private var activityWeak: WeakReference<Activity>? = WeakReference(activity)
    private var fragmentWeak: WeakReference<Fragment>? = WeakReference(fragment)

    /**
     * Holds the fragment strongly but reads the activity through the client's weak reference on
     * each click.
     */
    private class HeaderLeftClickListener(private val fragment: WVFragment, private val client: WVUCWebViewClientImpl) : View.OnClickListener {
        override fun onClick(v: View?) {
            val activity = client.activityWeak?.get() as? WVActivity
            if (!ToastUtil.isActivityDestroyed(activity)) {
                // When onBackPressedSpecial is true, the page's hybrid.exitPop() script handles
                // leaving. Otherwise the activity finishes.
                if (activity?.onBackPressedSpecial == true) {
                    fragment.webView?.loadUrl("javascript:hybrid.exitPop()")
                } else {
                    activity?.finish()
                }
            }
        }
    }

    private fun initHeaderLeftText() {
        val fragment = fragmentWeak?.get()
        // The control is shown only when the web view can go back, so it stays hidden on the first
        // page. Each call installs a fresh listener.
        if (fragment is WVFragment) {
            (fragment).mHeaderView.leftTextView.text = "关闭"
            (fragment).mHeaderView.leftTextView.setOnClickListener(HeaderLeftClickListener(fragment, this))
            (fragment).mHeaderView.leftTextView.visibility = (if ((fragment).webView?.canGoBack() == true) View.VISIBLE else View.GONE)//VISIBLE：顯示 INVISIBLE：隱藏 但占用空间 GONE：隐藏 且不占用空间

        }
    }

    override fun shouldOverrideUrlLoading(view: com.uc.webview.export.WebView?, request: WebResourceRequest?): Boolean {
        Logger.getInstance().debug("111", "shouldOverrideUrlLoading: " + request?.url)
        val dispatchHandle = UrlDispatcher.dispatchUrl(activityWeak?.get(), request?.url?.toString())
        val wvActivity = activityWeak?.get() as? WVActivity
        // Returning true when UrlDispatcher handled the URL stops the web view from loading it. In
        // that case a WVActivity whose getFinish() is true is also closed.
        if (wvActivity != null && wvActivity.getFinish() && dispatchHandle) {
            wvActivity.finish()
        }
        // dispatchHandle为true的话，返回true，否则返回false,由当前view加载
        return dispatchHandle
    }


    override fun onPageStarted(view: com.uc.webview.export.WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        initHeaderLeftText()
    }

    override fun onPageFinished(view: com.uc.webview.export.WebView?, url: String?) {
        super.onPageFinished(view, url)
        initHeaderLeftText()
    }
}
