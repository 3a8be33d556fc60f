/*
 * Opens the parent screen's link but keeps the page hidden. It closes itself after five seconds,
 * or sooner when the page navigates to an item page that RouterProxyImpl.parseIdForGoods accepts.
 */
package com.lanvevio.android.windVane

import com.lanvevio.android.R
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.extra.uc.WVUCWebViewClient
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.ariver.RouterProxyImpl
import com.uc.webview.export.WebView

@Route(path = "/base/LiveTempWVActivity")
class LiveTempWVActivity : WVActivity() {

    override fun setViewStatus() {
        super.setViewStatus()
        findViewById<View>(R.id.fragment_container)?.apply {
            // INVISIBLE keeps the container laid out at full size while hiding the page the parent
            // has just added to it.
            visibility = View.INVISIBLE
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Closes the screen after 5000 ms on the main thread, whether or not a matching link was
        // seen.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            finish()
        }, 5000)
        fragment?.webView?.let {
            it.setWebViewClient(object : WVUCWebViewClient(this@LiveTempWVActivity) {

                override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
                    val uri = Uri.parse(s)
                    // The && short-circuits, so parseIdForGoods is called only for the four listed
                    // hosts; even after finish, the URL still goes on to the default handling.
                    if ((uri.host == "detail.tmall.com"
                                    || uri.host == "detail.m.tmall.com"
                                    || uri.host == "item.taobao.com"
                                    || uri.host == "h5.m.taobao.com")
                            && RouterProxyImpl.parseIdForGoods(this@LiveTempWVActivity, s)){
                        this@LiveTempWVActivity.finish()
                    }
                    return super.shouldOverrideUrlLoading(webView, s)
                }
            })
        }
    }

}
