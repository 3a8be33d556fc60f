/*
 * Draws a full-size track and a thumb one page wide, placed from the last page position and
 * fraction the pager reported. The strip registers as a page listener in setViewPager and redraws
 * on each callback. The page count is read from the pager's adapter at draw time.
 */
package com.lanvevio.android.view.pagerRecycleView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * PageRecycleView 的页码条: 一条浅色轨道, 上面一段深色滑块随翻页移动 (滑块宽 = 轨道宽 / 页数)
 */
class StickySlidingStrip2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), PageRecycleView.PageChangeListener {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33000000") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var pager: PageRecycleView? = null
    private var position = 0
    private var offset = 0f

    fun setViewPager(recyclerView: PageRecycleView) {
        pager = recyclerView
        recyclerView.addPageListener(this)
        position = recyclerView.currentItem
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        // Selecting a page snaps the thumb onto it with no fraction.
        offset = 0f
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pager?.adapter?.itemCount ?: 0
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, h, trackPaint)
        // With no pager, no adapter or no items only the track is drawn, which also avoids
        // dividing by zero.
        if (count <= 0) return
        val thumb = w / count
        // A width of 300 with 5 pages gives a 60 px thumb; position 2 with offset 0.5 puts it at
        // 150 to 210.
        val left = (position + offset) * thumb
        canvas.drawRect(left, 0f, left + thumb, h, thumbPaint)
    }
}
