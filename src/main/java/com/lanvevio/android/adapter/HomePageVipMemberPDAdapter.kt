/*
 * Lays out the base home-page product list with three products per row, taken from pageData at
 * indices position*3, +1 and +2. The subclass supplies its own row layout and view holder. It
 * fills the first two slots through updateMerchandiseView, then either fills the third slot or
 * swaps it for a "more" entry, as showMoreView decides. An exposure event is sent for each slot
 * that has a product, with a slot suffix added to spm. Taps on any slot go to the inherited click
 * listener along with the slot index.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.resources.R
import com.lanvevio.android.view.HomePageMemberVipMerchandiseView

class HomePageVipMemberPDAdapter(context: Context, spm: String): HomePageNewBoneZoneAdapter(context, spm) {
    override fun inflateLayoutFromResId(): Int = R.layout.item_member_vip_pd_list

    override fun createViewHolder(view: View): BasePageViewHolder = MemberVipPDViewHolder(view)

    // Each row shows three products; the third slot turns into the "more" entry when the row is the last one.
    override fun updateItemView(viewHolder: BasePageViewHolder, bean: ProductBean?, position: Int) {
        // The type check lets only holders built by createViewHolder reach the slot fields.
        if (viewHolder is HomePageVipMemberPDAdapter.MemberVipPDViewHolder) {
            updateMerchandiseView(viewHolder.mMerchandise_item_1, position * 3)
            updateMerchandiseView(viewHolder.mMerchandise_item_2, position * 3 + 1)
            // Each bounds check keeps the index inside pageData. For example, with 7 products, row
            // 2 covers indices 6, 7 and 8, so only index 6 sends an exposure event.
            if (position * 3 < pageData.size) {
                PageEvent.onHomeCustomerVipExpose(viewHolder.mMerchandise_item_1, position * 3, spm + "." + PageEvent.ComponentCustomer + ".1",
                        (pageData[position * 3]).productId)
            }

            if (position * 3 + 1 < pageData.size) {
                PageEvent.onHomeCustomerVipExpose(viewHolder.mMerchandise_item_1, position * 3 + 1, spm + "." + PageEvent.ComponentCustomer + ".2",
                        (pageData[position * 3 + 1]).productId)
            }

            // When the "more" entry is shown, the third slot is hidden and is neither filled nor
            // reported.
            if (showMoreView(position, pageData.size)) {
                viewHolder.mMerchandise_item_3.visibility = View.GONE
                viewHolder.mMerchandise_more.visibility = View.VISIBLE
            } else {
                viewHolder.mMerchandise_item_3.visibility = View.VISIBLE
                viewHolder.mMerchandise_more.visibility = View.GONE
                updateMerchandiseView(viewHolder.mMerchandise_item_3, position * 3 + 2)
                if (position * 3 + 2 < pageData.size) {
                    PageEvent.onHomeCustomerVipExpose(viewHolder.mMerchandise_item_1, position * 3 + 2, spm + "." +
                            PageEvent.ComponentCustomer + ".3", (pageData[position * 3 + 2]).productId);
                }
            }
        }
    }

   private inner class MemberVipPDViewHolder(view: View): BasePageViewHolder(), View.OnClickListener {
        /**
         * These lazy lookups first run in init, so all four views are found when the holder is
         * built.
         */
        val mMerchandise_item_1 by lazy { view.findViewById<HomePageMemberVipMerchandiseView>(R.id.merchandise_1) }
        val mMerchandise_item_2 by lazy { view.findViewById<HomePageMemberVipMerchandiseView>(R.id.merchandise_2) }
        val mMerchandise_item_3 by lazy { view.findViewById<HomePageMemberVipMerchandiseView>(R.id.merchandise_3) }
        val mMerchandise_more by lazy { view.findViewById<LinearLayout>(R.id.merchandise_more) }

        init {
            view.setOnClickListener(this)
            mMerchandise_item_1.setOnClickListener(this)
            mMerchandise_item_2.setOnClickListener(this)
            mMerchandise_item_3.setOnClickListener(this)
            mMerchandise_more.setOnClickListener(this)
        }

        /**
         * Slots are told apart by view id. The product comes from the view's tag and is null if
         * the tag is not a ProductBean. A tap on the row itself matches no branch and does
         * nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.merchandise_1 -> onNewBoneZoneAdapterClickListener?.onNBZProductClick(view.tag as? ProductBean, 0)
                R.id.merchandise_2 -> onNewBoneZoneAdapterClickListener?.onNBZProductClick(view.tag as? ProductBean, 1)
                R.id.merchandise_3 -> onNewBoneZoneAdapterClickListener?.onNBZProductClick(view.tag as? ProductBean, 2)
                R.id.merchandise_more -> onNewBoneZoneAdapterClickListener?.onNBZProductMoreClick()
            }
        }

    }
}
