/*
 * Lays products out three to a page in a paging view, so page p shows pageData items 3p, 3p+1 and
 * 3p+2, with at most three pages. updateItemView fills each slot through updateMerchandiseView,
 * which also stores the product in the slot view's tag. The view holder's click handler reads that
 * tag back and passes the slot number to the listener. Each filled slot reports an exposure event
 * labelled with spm, the component name and the slot number.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.view.BaseCommonMerchandiseView
import com.lanvevio.android.view.HomePageNewBoneZoneMerchandiseView

open class HomePageNewBoneZoneAdapter(context: Context, var spm: String = "") : BasePageAdapter<ProductBean>(context) {
    var onNewBoneZoneAdapterClickListener: OnNewBoneZoneAdapterClickListener? = null

    override fun getCount(): Int {
        // Rounds up to whole pages and then caps at three. For example, 7 products give
        // ceil(7/3.0) = 3, 12 products give 4 and are capped to 3, and an empty list gives 0.
        return Math.min(3, Math.ceil(this.pageData.size / 3.0).toInt())
    }

    override fun inflateLayoutFromResId(): Int {
        return R.layout.item_newbonezone
    }

    override fun createViewHolder(view: View): BasePageViewHolder {
        return NBZViewHolder(view)
    }

    override fun updateItemView(viewHolder: BasePageViewHolder, data: ProductBean?, position: Int) {
        if (viewHolder is NBZViewHolder) {
            // Slot k on a page shows index position*3+k. A short last page leaves its later slots
            // invisible.
            updateMerchandiseView(viewHolder.mMerchandise_item_1, position * 3)
            updateMerchandiseView(viewHolder.mMerchandise_item_2, position * 3 + 1)

            // The bounds check keeps pageData from being indexed past its end. For example, with 4
            // products, page 1 has only index 3, so slot 2 gets no event.
            if (position * 3 < pageData.size) {
                PageEvent.onHomeNewComerExpose(viewHolder.mMerchandise_item_1, position * 3, spm + "." + PageEvent.ComponentNewComer + ".1", pageData[position * 3].productId)
            }

            if ((position * 3 + 1) < pageData.size) {
                PageEvent.onHomeNewComerExpose(viewHolder.mMerchandise_item_1, (position * 3 + 1), spm + "." + PageEvent.ComponentNewComer + ".2", pageData[(position * 3 + 1)].productId)
            }

            // With 9 or more products, page 2 would show indices 6 to 8. Index 8 is dropped, and
            // the "more" entry takes its place.
            if (showMoreView(position, this.pageData.size)) {
                viewHolder.mMerchandise_item_3.visibility = View.GONE
                viewHolder.mMerchandise_more.visibility = View.VISIBLE
            } else {
                viewHolder.mMerchandise_item_3.visibility = View.VISIBLE
                viewHolder.mMerchandise_more.visibility = View.GONE
                updateMerchandiseView(viewHolder.mMerchandise_item_3, position * 3 + 2)

                if ((position * 3 + 2) < pageData.size) {
                    PageEvent.onHomeNewComerExpose(viewHolder.mMerchandise_item_1, (position * 3 + 2), spm + "." + PageEvent.ComponentNewComer + ".3", pageData[(position * 3 + 2)].productId)
                }
            }
        }
    }

    // On the third page, the last slot becomes a "more" entry once there are at least nine products.
    fun showMoreView(position: Int, dataSize: Int): Boolean {
        return position >= 2 && dataSize >= 9
    }

    /**
     * INVISIBLE keeps the slot's space, so the other slots don't shift. The tag must be set
     * together with the data, because onClick returns the tag to the listener.
     */
    fun updateMerchandiseView(homePageNewBoneZoneMerchandiseView: BaseCommonMerchandiseView, position: Int) {
        if (position < pageData.size) {
            homePageNewBoneZoneMerchandiseView.setData(this.pageData[position])
            homePageNewBoneZoneMerchandiseView.tag = this.pageData[position]
            homePageNewBoneZoneMerchandiseView.visibility = View.VISIBLE
        } else {
            homePageNewBoneZoneMerchandiseView.visibility = View.INVISIBLE
        }
    }

    /**
     * The index passed to onNBZProductClick is the slot's position within the page (0 to 2), not
     * its index in pageData.
     */
    interface OnNewBoneZoneAdapterClickListener {
        fun onNBZProductClick(productBean: ProductBean?, index: Int)

        fun onNBZProductMoreClick()
    }

    private inner class NBZViewHolder(view: View) : BasePageViewHolder(), View.OnClickListener {
        /**
         * Each lazy lookup runs on first access, and the init block triggers that access when the
         * holder is built.
         */
        val mMerchandise_item_1 by lazy { view.findViewById<HomePageNewBoneZoneMerchandiseView>(R.id.merchandise_1) }

        val mMerchandise_item_2 by lazy {
            view.findViewById<HomePageNewBoneZoneMerchandiseView>(R.id.merchandise_2) }

        val mMerchandise_item_3 by lazy {
            view.findViewById<HomePageNewBoneZoneMerchandiseView>(R.id.merchandise_3) }

        val mMerchandise_more by lazy {
            view.findViewById<LinearLayout>(R.id.merchandise_more) }

        init {
            view.setOnClickListener(this)
            mMerchandise_item_1.setOnClickListener(this)
            mMerchandise_item_2.setOnClickListener(this)
            mMerchandise_item_3.setOnClickListener(this)
            mMerchandise_more.setOnClickListener(this)
        }

        /**
         * A click whose view id matches none of the four slot ids calls no callback.
         */
        override fun onClick(view: View?) {
            val id = view?.id

            if (id != null && id == R.id.merchandise_1) {
                // The safe cast gives null when the tag is not a ProductBean.
                onNewBoneZoneAdapterClickListener?.onNBZProductClick(view?.tag as? ProductBean, 0)
            } else if (id != null && id == R.id.merchandise_2) {
                onNewBoneZoneAdapterClickListener?.onNBZProductClick(view?.tag as? ProductBean, 1)
            } else if (id != null && id == R.id.merchandise_3) {
                onNewBoneZoneAdapterClickListener?.onNBZProductClick(view?.tag as? ProductBean, 2)
            } else if (id != null && id == R.id.merchandise_more) {
                onNewBoneZoneAdapterClickListener?.onNBZProductMoreClick()
            }
        }
    }
}
