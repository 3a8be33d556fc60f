/*
 * Shows a web page inside a pull-to-refresh layout in a fragment. onCreateView inflates the
 * layout, wires the reload listener, configures the WebView and loads the address from getUrl,
 * which subclasses may override. Links tapped in the page go through webViewClient to
 * UrlDispatcher. When the silo flag is set, unhandled links open in a new web view screen instead.
 * The lifecycle overrides pause, resume and destroy the WebView, and getWebView returns null once
 * the view is torn down.
 */
package com.lanvevio.android.h5

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.activity.ActivityRouter
import com.lanvevio.android.base.R
import com.lanvevio.android.common.Config
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.entity.JsAppClient
import com.lanvevio.android.fragment.BaseFragment
import com.lanvevio.android.tools.UrlDispatcher
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener
import com.lanvevio.android.view.stackviewpager.ScrollWebView
import com.uc.webview.export.WebChromeClient
import com.uc.webview.export.WebSettings
import com.uc.webview.export.WebView
import com.uc.webview.export.WebViewClient

open class WebViewFragment : BaseFragment() {
    private val appClient: JsAppClient by lazy {  JsAppClient(context) }
    private var mWebView: ScrollWebView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mUrl:String="";

    /**
     * Replaces the reload listener set in onCreateView. Before onCreateView, mRefreshLayout is
     * null, so calling this earlier has no effect.
     */
    fun setOnRefreshListener(refresh:(RefreshLayout)->Unit){
         mRefreshLayout?.setOnRefreshListener(OnRefreshListener { refresh.invoke(it) })
    }
    private var mIsWebViewAvailable: Boolean = false;

    /**
     * Read from the arguments on every call. It is false when there are no arguments or the key is
     * absent.
     */
    private val isFromSilo: Boolean
        get() = arguments?.getBoolean("intent_extra_from_silo", false) ?: false





    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view= inflater.inflate(R.layout.fragment_webview, container, false);
        mRefreshLayout=view?.findViewById(R.id.refreshLayout)


        mRefreshLayout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Reloads mUrl, the address captured at creation, not any page the user has
                // navigated to since.
                loadUrl(mUrl)
                refreshlayout.finishRefresh(2000);
            }
        })

        mWebView = view?.findViewById(R.id.webview)
        // Removes these named JavaScript interfaces so that page script cannot call them.
        mWebView?.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView?.removeJavascriptInterface("accessibilityTraversal")
        mWebView?.removeJavascriptInterface("accessibility")
        mWebView?.setWebChromeClient(webChromeClient)
        mWebView?.setWebViewClient(webViewClient)
        // Forwards each scroll to whatever onScrollChangeListener is set at the moment the scroll
        // happens.
        mWebView?.setMOnScrollListener(object :ScrollWebView.OnScrollListener{
            override fun onScrollChange(x: Int, y: Int, oldX: Int, oldY: Int) {
                onScrollChangeListener?.onScrollChange(x,y,oldX,oldY);
            }
        })
        // Settings and the AppClient bridge are applied before loadUrl, so the first page already
        // has JavaScript and the bridge.
        setWebViewSetting()
        mIsWebViewAvailable = true
        mUrl=getUrl();
        mWebView?.loadUrl(mUrl)
        return view;
    }

    /**
     * While this is null, scroll events are dropped.
     */
    var onScrollChangeListener: OnScrollChangeListener?=null;

    interface OnScrollChangeListener {
        fun onScrollChange(x: Int, y: Int, oldX: Int, oldY: Int);
    }


    /**
     * A missing argument, missing arguments, or a non-String value all yield an empty string.
     */
    protected open fun getUrl(): String {
        return arguments?.get("intent_extra_link_url") as? String ?: ""
    }

    fun loadUrl(url:String?) {
        mWebView?.loadUrl(url ?: "")
    }

    fun setWebViewSetting() {
        mWebView?.settings?.setSupportZoom(false)
        mWebView?.settings?.setBuiltInZoomControls(false)
        mWebView?.settings?.setDefaultTextEncodingName("utf-8")
        mWebView?.settings?.setDomStorageEnabled(true)
        mWebView?.settings?.setJavaScriptEnabled(true)
        mWebView?.settings?.setSavePassword(false)
        mWebView?.settings?.setUseWideViewPort(true)
        mWebView?.settings?.setLoadWithOverviewMode(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView?.settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
        } else {
            mWebView?.settings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        }

        // Exposes appClient to page script under the name AppClient. The lazy appClient is first
        // created here, using the fragment's context.
        mWebView?.addJavascriptInterface(appClient, "AppClient")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, blocks insecure subresources on secure pages.
            mWebView?.settings?.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Remote debugging of page contents is turned on only in debug builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Config.DEBUG) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    val webChromeClient: WebChromeClient = object : WebChromeClient() {
    }


    /**
     * WebViewClient
     */
    val webViewClient: WebViewClient = object : WebViewClient() {

        // Returning true stops the WebView from loading the URL itself. With the silo flag the
        // result is always true. If the dispatcher does not handle a non-empty URL, it is wrapped
        // in a Banner and opened in a new web view screen, so links never load in place. Without
        // the flag, the dispatcher's result decides, and false lets this WebView load the link.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = url ?: ""
            return if (isFromSilo) {
                if (!UrlDispatcher.dispatchUrl(activity as Activity?, uri) && !uri.isEmpty()) {
                    val bundle = Bundle()
                    val oldBanner = Banner()
                    oldBanner.bannerLink = uri
                    bundle.putSerializable("intent_extra_small_banner", oldBanner)
                    ActivityRouter.openWebView(activity as Activity?, bundle)
                }
                true
            } else {
                UrlDispatcher.dispatchUrl(activity as Activity?, uri)
            }
        }

    }


    override fun onPause() {
        super.onPause();
        mWebView?.onPause()
    }

    override fun onResume() {
        mWebView?.onResume()
        super.onResume()
    }

    override fun onDestroyView() {
        // From here getWebView returns null, although mWebView is only destroyed in onDestroy.
        mIsWebViewAvailable = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        mWebView?.destroy()
        // Cleared so that later lifecycle calls and loadUrl do nothing.
        mWebView = null;
        super.onDestroy()
    }

    fun getWebView(): WebView? {
        return if (mIsWebViewAvailable) mWebView else null
    }


}
