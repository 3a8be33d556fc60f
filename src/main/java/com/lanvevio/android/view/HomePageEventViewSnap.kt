/*
 * Shows an event as a title, a subtitle, a horizontal list of pages snapped one at a time, and a
 * divider. setViewStates builds the layout manager and SnapRecyclerViewAdapter and listens for the
 * list coming to rest. setEventListeners, bindData and the scroll listener all use those objects,
 * so setViewStates must run first. When scrolling stops, this view's row in its parent list and
 * the page index go to the transform callback, and adapter clicks are passed on together with the
 * page they came from.
 */
package com.lanvevio.android.view

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.adapter.SnapRecyclerViewAdapter
import com.lanvevio.android.entity.ItemEventDataBean
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.util.ToastUtil

/**
 * 首页专场楼层: 标题、副标题, 横向逐页滑动的专场大图和商品 (SnapRecyclerViewAdapter)
 */
class HomePageEventViewSnap : BaseItemView {

    private lateinit var mTitleTxt: TextView
    private lateinit var mSubTitleTxt: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mDivider: View
    /**
     * Shared by the snap listener, product clicks and bindData, which all read or move the current
     * page through it.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: SnapRecyclerViewAdapter

    /** Told (row position, page index) whenever the user settles on a page. */
    private var transform: ((Int, Int) -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        mTitleTxt = TextView(context)
        mSubTitleTxt = TextView(context)
        mRecyclerView = RecyclerView(context)
        mDivider = View(context)
        container.addView(mTitleTxt)
        container.addView(mSubTitleTxt)
        container.addView(mRecyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(mDivider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return container
    }

    override fun setViewStates(container: View) {
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.layoutManager = mLayoutManager
        mAdapter = SnapRecyclerViewAdapter(context)
        mRecyclerView.adapter = mAdapter
        // PagerSnapHelper settles the list on a single page after a scroll or fling, so each
        // scroll ends with one page lined up.
        PagerSnapHelper().attachToRecyclerView(mRecyclerView)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The row is this view's position in a parent RecyclerView; outside one, or
                    // while it has no adapter position, nothing is reported.
                    val row = (parent as? RecyclerView)?.getChildAdapterPosition(this@HomePageEventViewSnap) ?: RecyclerView.NO_POSITION
                    // A page counts only when it is fully visible; if none is, page is NO_POSITION
                    // and the callback is skipped.
                    val page = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (row != RecyclerView.NO_POSITION && page != RecyclerView.NO_POSITION) {
                        transform?.invoke(row, page)
                    }
                }
            }
        })
    }

    override fun getViewType(): Int = 1

    fun setDividerVisible(visible: Boolean) {
        mDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTransform(transform: (Int, Int) -> Unit) {
        this.transform = transform
    }

    fun setEventListeners(eventListener: (ItemEventDataBean?, Boolean) -> Unit,
                          productItemClickListener: (ProductBean?, Int, Int) -> Unit,
                          subscribeListener: () -> Unit) {
        mAdapter.onAdapterClickerListener = object : SnapRecyclerViewAdapter.OnAdapterClickerListener {
            override fun onEventClickListener(itemEvent: ItemEventDataBean?, isMorePD: Boolean) {
                eventListener(itemEvent, isMorePD)
            }

            override fun onEventProductClickListener(productBean: ProductBean?, index: Int) {
                // Reports the first visible page, which may be only partly shown, together with
                // the product's index from the adapter.
                productItemClickListener(productBean, mLayoutManager.findFirstVisibleItemPosition(), index)
            }

            override fun onItemOnNewSubscribeClick() {
                subscribeListener()
            }
        }
    }

    /**
     * Shows the event and its products, opened at the given page.
     */
    fun bindData(index: Int, itemEvent: ItemEventDataBean) {
        mAdapter.mItemEvent = itemEvent
        mAdapter.eventData = itemEvent
        mAdapter.dataList = ArrayList(itemEvent.products)
        mAdapter.spm = mPageSpm
        mAdapter.section = section
        // Every field is set before a single notifyDataSetChanged, so the adapter rebinds with the
        // whole new event at once.
        mAdapter.notifyDataSetChanged()
        // The start page is clamped to the last item: index 5 with three items opens page 2.
        mLayoutManager.scrollToPositionWithOffset(Math.min(index, mAdapter.itemCount - 1), 0)
    }

    /**
     * Nudges the pages sideways and back, showing that the row scrolls to more products.
     */
    fun startEventExposeAnim(position: Int) {
        // A single page cannot scroll, so the nudge runs only with two or more items.
        if (mAdapter.itemCount > 1) {
            // The whole list shifts left by ToastUtil.dp2px(40) pixels and back to 0 over 600 ms,
            // while the items keep their places inside it.
            ObjectAnimator.ofFloat(mRecyclerView, "translationX", 0f, -ToastUtil.dp2px(40).toFloat(), 0f)
                .setDuration(600)
                .start()
        }
    }

    fun setTitleVisible(visible: Boolean) {
        mTitleTxt.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSubTitleVisible(visible: Boolean) {
        mSubTitleTxt.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEventTitleText(text: String) {
        mTitleTxt.text = text
    }

    fun setEventSubTitleText(text: String) {
        mSubTitleTxt.text = text
    }

    /** A divider closes the row unless the next row is an event as well. */
    fun setNextSameType(nextSameType: Boolean) {
        // Shares mDivider with setDividerVisible, so whichever of the two is called last decides.
        mDivider.visibility = if (nextSameType) View.GONE else View.VISIBLE
    }
}
