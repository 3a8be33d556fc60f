/*
 * Dims whatever lies beneath it with a partly transparent black layer and a centred white tip, and
 * starts hidden.
 */
package com.lanvevio.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 360° 商品展示页上的手势引导蒙层：show()/start() 显示，用户一触摸就隐藏（触摸继续交给下面的页面）。
 */
class Mask360View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
        val tip = TextView(context)
        tip.text = "左右滑动，360°查看商品"
        tip.setTextColor(Color.WHITE)
        addView(tip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    fun start() {
        show()
    }

    /**
     * Any touch hides the overlay. Returning false leaves the event unconsumed so views underneath
     * get it, and once gone the overlay receives no further touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        visibility = GONE
        return false
    }
}
