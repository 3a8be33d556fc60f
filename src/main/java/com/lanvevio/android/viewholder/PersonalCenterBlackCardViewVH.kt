/*
 * View holder for a personal-center card that shows products in a horizontally paged list with an
 * indicator strip. All wiring happens once in init: an adapter that starts with an empty product
 * list, a PagerSnapHelper that settles on one item per swipe, and an indicator strip bound to the
 * same list.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.support.v7.widget.PagerSnapHelper
import android.view.View
import com.lanvevio.android.adapter.PersonalCenterBlackCardProductAdapter
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.view.pagerRecycleView.PageRecycleView
import com.lanvevio.android.view.pagerRecycleView.StickySlidingStrip2

/**
 * @describe 个人中心BlackCard VH
 */
class PersonalCenterBlackCardViewVH(itemView: View, context: Context, itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {
    private val mRecyclerView = itemView.findViewById<PageRecycleView>(R.id.recycler_view)
    private val mIndicatorStrip = itemView.findViewById<StickySlidingStrip2>(R.id.indicator_strip)
    private val mAdapter = PersonalCenterBlackCardProductAdapter(context, arrayListOf<ProductBean>(), "", 0)
    private val snapHelper = PagerSnapHelper()
    val mGotoMoreBenefits by lazy { itemView.findViewById<PageRecycleView>(R.id.goto_more_benefits) }

    override fun onClick(view: View?) {
        super.onClick(view)
    }

    /**
     * Only delegates to super, so binding does not put any items into mAdapter here.
     */
    override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
        super.onBindData(position, item)
    }

    /**
     * Placed after the property declarations because Kotlin runs initializers in source order;
     * moving it above them would use uninitialized properties.
     */
    init {
        mRecyclerView.adapter = mAdapter
        snapHelper.attachToRecyclerView(mRecyclerView)
        mIndicatorStrip.setViewPager(mRecyclerView)
        mIndicatorStrip.visibility = View.VISIBLE
    }
}
