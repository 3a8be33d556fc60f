/*
 * Copies each title the web view reports into the header middle text of the owning WVFragment.
 */
package com.lanvevio.android.windVane

import android.app.Activity
import android.support.v4.app.Fragment
import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import com.uc.webview.export.WebView
import java.lang.ref.WeakReference

/**
 * 把页面标题显示到 WVFragment 的标题栏
 */
class WVUCWebChromeClientImpl(activity: Activity, fragment: Fragment) : WVUCWebChromeClient(activity) {
    /**
     * Held weakly so this client does not keep the fragment alive after it is gone.
     */
    private val fragmentWeak: WeakReference<Fragment> = WeakReference(fragment)

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Does nothing once the fragment has been collected or if it is not a WVFragment.
        val fragment = fragmentWeak.get() as? WVFragment ?: return
        // Null or empty titles keep the text already shown.
        if (!title.isNullOrEmpty()) {
            fragment.mHeaderView.setMidText(title)
        }
    }
}
