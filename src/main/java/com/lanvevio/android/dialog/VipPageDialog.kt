/*
 * Shows a web page inside a popup dialog, with page scripts able to call into the app. The URL is
 * stored in the fragment's arguments, the layout is inflated, and then the page is loaded once the
 * activity is created.
 */
package com.lanvevio.android.dialog

import com.lanvevio.android.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.entity.JsAppClient
import com.uc.webview.export.WebView
import com.uc.webview.export.WebViewClient

class VipPageDialog(url: String = "") : PopupDialogFragment() {
    lateinit var mContentView: View
    /**
     * Reading from the arguments keeps the URL across fragment recreation; if it is missing, this
     * yields an empty string.
     */
    val url: String get() = arguments?.getString("url") ?: ""

    init {
        // Inside init, url names the constructor parameter, not this property.
        arguments = Bundle().apply { putString("url", url) }
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if no inflater is passed.
        mContentView = inflater?.inflate(R.layout.dialog_merchandise_vip_page, container, false)!!
        return mContentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on mContentView already being set by onCreateContentView.
        mContentView.findViewById<View>(R.id.dialog_dismiss_btn).setOnClickListener { dismiss() }
        val webView = mContentView.findViewById<View>(R.id.dialog_vip_web_view) as WebView
        webView.settings.javaScriptEnabled = true//支持js
        // Page scripts reach JsAppClient under the global name AppClient.
        webView.addJavascriptInterface(JsAppClient(context, webView), "AppClient")
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }


}
