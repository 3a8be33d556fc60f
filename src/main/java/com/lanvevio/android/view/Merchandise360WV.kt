/*
 * Shows a WindVane UC web view in an overlay that has a mask, a close button and a cart button.
 * Inflating and wiring the child views happens in the constructor. loadMix360Url then loads the
 * given URL and shows the mask. The close button hides the whole view, and the cart button runs
 * the addCart callback.
 */
package com.lanvevio.android.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentActivity
import android.taobao.windvane.extra.uc.WVUCWebView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.lanvevio.android.trade.R

class Merchandise360WV : ConstraintLayout {

    /**
     * Runs on a cart button tap. If it is null, the tap does nothing.
     */
    var addCart: (() -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,
        0
    )

    /**
     * With a null context initPage is skipped, so the lateinit views stay unset and loadMix360Url
     * would throw.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (context != null) {
            initPage(context)
        }
    }

    private lateinit var mWebView: WVUCWebView
    private lateinit var masker: Mask360View
    private lateinit var mCloseBtn: ImageButton
    private lateinit var mCartBtn: Button
    private fun initPage(context: Context) {
        val mViewThis = LayoutInflater.from(context).inflate(R.layout.item_merchandise_360, this, true)
        mWebView = mViewThis.findViewById(R.id.merchandise_360_wv)
        masker = mViewThis.findViewById(R.id.masker)
        mCloseBtn = mViewThis.findViewById(R.id.page_close_ib)
        mCartBtn = mViewThis.findViewById(R.id.cart_btn)

        mCloseBtn.setOnClickListener { this@Merchandise360WV.visibility = View.GONE }
        mCartBtn.setOnClickListener { addCart?.let { it() } }
    }

    /**
     * Needs initPage to have run first, because it uses the lateinit web view and mask.
     */
    fun loadMix360Url(activity: FragmentActivity, mix360Url: String) {

        mWebView.loadUrl(mix360Url)
        masker.show()

    }

}
