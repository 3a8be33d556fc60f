/*
 * Shows one image and reports which of its blocks a tap lands on. setHotZoneData stores the blocks
 * and the callback and loads the image. The touch listener set in setViewStates passes each finger
 * lift to findBlock, which maps the view coordinates into each block's natural size and returns
 * the first block that contains the point.
 */
package com.lanvevio.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.entity.HomePageItemHotZone
import com.lanvevio.android.entity.SplitBlock
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页热区: 一张图, 点中图上的哪块区域就报出哪块 (区域坐标以图的原始尺寸给出)
 */
class HomePageHotZoneView : BaseItemView {

    private lateinit var mImage: EnhancedImageView
    private var blocks: List<SplitBlock> = emptyList()
    private var onBlockClick: ((SplitBlock) -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        mImage = EnhancedImageView(context)
        mImage.adjustViewBounds = true
        addView(mImage, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return mImage
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setViewStates(container: View) {
        mImage.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                findBlock(event.x, event.y, v.width, v.height)?.let { onBlockClick?.invoke(it) }
            }
            // Returning true consumes every touch, so the image handles none itself, and only
            // ACTION_UP leads to a report.
            true
        }
    }

    override fun getViewType(): Int = 12

    fun setHotZoneData(item: HomePageItemHotZone, onBlockClick: (SplitBlock) -> Unit) {
        this.onBlockClick = onBlockClick
        // A missing hot zone leaves no blocks, so taps find nothing.
        blocks = item.hotZone?.blocks ?: emptyList()
        mImage.setImageUrl(item.hotZone?.imageUrl)
    }

    /**
     * The block under (x, y) of a view of the given size, scaling the view to each block's natural size.
     */
    fun findBlock(x: Float, y: Float, viewWidth: Int, viewHeight: Int): SplitBlock? {
        if (viewWidth <= 0 || viewHeight <= 0) return null
        return blocks.firstOrNull { block ->
            val naturalWidth = block.naturalWidth
            val naturalHeight = block.naturalHeight
            // A block without a positive natural size cannot be scaled into and is skipped.
            if (naturalWidth <= 0f || naturalHeight <= 0f) return@firstOrNull false
            val px = x * naturalWidth / viewWidth
            val py = y * naturalHeight / viewHeight
            val left = block.x
            val top = block.y
            // Left and top are inclusive, right and bottom exclusive, and overlapping blocks go to
            // the first one in the list. On a 540x270 view with a natural size of 1080x540, a tap
            // at (100, 50) becomes (200, 100), which lies in a block at x 150 with width 100.
            px >= left && px < left + block.width && py >= top && py < top + block.height
        }
    }

}
