/*
 * Shows a web page whose URL comes from the intent, inside a WindVane UC web view fragment with a
 * Mask360View on top. The lifecycle hooks split the work: initIntentParam stores the URL, initView
 * sets the layout, and setViewStatus adds the fragment, loads the URL and starts the mask.
 * setViewStatus needs both the layout and the URL, so it must run after the other two. String
 * events from EventBus arrive in onUserEvent on the main thread.
 */
package com.lanvevio.android.h5

import com.lanvevio.android.R
import android.content.Intent
import android.taobao.windvane.extra.uc.WVUCWebViewFragment
import android.view.View
import com.lanvevio.android.activity.BaseActivity
import com.lanvevio.android.view.Mask360View
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewActivity : BaseActivity() {

    /**
     * Looked up on first use, which only works after setContentView has run.
     */
    val masker: Mask360View by lazy { findViewById<Mask360View>(R.id.masker) }

    /**
     * Stays empty when there is no intent or extra, and loadUrl then gets "".
     */
    private var mix360url: String = ""

    override fun beforeInitView() {
        super.beforeInitView()
    }

    override fun initIntentParam(intent: Intent?) {
        super.initIntentParam(intent)
        if (intent != null) {
            // getStringExtra may return null; an empty String is kept in that case.
            mix360url = intent.getStringExtra("intent_extra_360_url") ?: ""
        }
    }

    override fun initView() {
        super.initView()

        // Must come before masker is read and before the fragment is added to R.id.container.
        setContentView(R.layout.activity_360)
    }

    override fun setViewStatus() {
        super.setViewStatus()
        val fragment = WVUCWebViewFragment(this)
        supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "360f")
                .commit()

        fragment.webView.loadUrl(mix360url)

        // masker is first touched here, so the view lookup happens at this point.
        masker.start()
    }

    /**
     * Called for String events posted to EventBus, always delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(funcName: String) {
        when(funcName) {
            "returnOriginal" -> {
            }
            "enlargeImage" -> {
            }
            else -> {
            }
        }
    }

    /**
     * Takes a View so it fits a click-handler signature. It simply closes the activity.
     */
    fun finishPage(view: View) {
        finish()
    }
}
