/*
 * Shows a banner link in a WVFragment and gives its page a JsAppClient under the name AppClient.
 * beforeInitView builds the URL from intent extras, and setViewStatus passes that URL to a new
 * fragment in fragment_container. onPostCreate then registers the client once the web view exists,
 * and the back key walks the web history before the screen closes.
 */
package com.lanvevio.android.windVane

import com.lanvevio.android.R
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvevio.android.activity.UTFragmentActivity
import com.lanvevio.android.entity.Banner
import com.lanvevio.android.entity.JsAppClient

/**
 * Activity for WebView and WindVane
 */
@Route(path = "/base/WVActivity")
open class WVActivity : UTFragmentActivity() {
    /**
     * Null until setViewStatus creates it; every later step reaches the web view through it.
     */
    var fragment: WVFragment? = null

    private var banner: Banner? = null

    private lateinit var url: String

    private var finishFlag = false

    private var appClient: JsAppClient? = null

    var onBackPressedSpecial: Boolean? = false

    fun getFinish(): Boolean {
        return finishFlag
    }

    init {
        url = ""
    }

    override fun beforeInitView() {
        super.beforeInitView()
        try {
            finishFlag = intent.getBooleanExtra("intent_extra_finish", false)
            // If the banner extra is missing or of another type, the cast throws and the catch
            // leaves banner null. finishFlag has already been read by then, but
            // onBackPressedSpecial stays false.
            banner = intent.getSerializableExtra("intent_extra_small_banner") as Banner
            onBackPressedSpecial = intent.getBooleanExtra("intent_extra_url_backpress_tag", false)
        } catch (e: Exception) {
        }

        val link = banner?.bannerLink ?: ""
        // Appends spm with & when the link already has a query: link p?a=1 with pagePreSpm S gives
        // p?a=1&spm=S, while p gives p?spm=S.
        if (link.contains("?")) {
            url = link + "&spm=" + pagePreSpm
        } else {
            url = link + "?spm=" + pagePreSpm
        }
        if (url.isEmpty()) finish()
        appClient = JsAppClient(this, fragment?.webView)
        val uri = Uri.parse(url)
        // getQueryParameter returns the first spm, so a link that already holds spm=x keeps x as
        // the page spm instead of pagePreSpm.
        setPageSpm(uri.getQueryParameter("spm"), "WVAct")
    }

    override fun initView() {
        super.initView()
        setContentView(R.layout.activity_wv_webview)
        setResult(Activity.RESULT_OK)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        val mFt = this.supportFragmentManager.beginTransaction()
        val b = Bundle()
        b.putString("url", url)
        fragment = WVFragment.newInstance(b, true)
        mFt.add(R.id.fragment_container, fragment!!)
        mFt.commit()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The fragment makes its web view when the screen starts (not at commit): only now can the page get its AppClient.
        fragment?.webView?.addJavascriptInterface(appClient, "AppClient")
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK
                && event.action == KeyEvent.ACTION_DOWN
                && event.repeatCount == 0) {
            // With web history, the key steps back inside the page; otherwise the screen finishes,
            // and in both cases the key is consumed.
            if (fragment != null
                    && fragment!!.webView != null
                    && fragment!!.webView!!.canGoBack()) {
                // 按返回键，使按返回键效果变成web里的返回效果
                fragment?.onBackPressed()
                return true
            } else {
                finish()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // Closes only when the fragment reports that it did not handle the press; with no
        // fragment, the press does nothing.
        if (fragment != null && !fragment!!.onBackPressed()) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (fragment != null) {
            fragment!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
