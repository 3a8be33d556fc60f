/*
 * NewHomePageAdapter drives a RecyclerView from a CMSDataProvider, using each item's
 * getBindViewType as the view type of its position. Holders come from HomeViewHolderFactory and
 * each is handed the same provider. A full bind first runs setup for that holder's view type, then
 * sets the page name and click listener and calls onBindData with spm. A payload bind of a type 1
 * item only re-exposes it. Callers set mSpanLookUp and mPageName, and holders pick them up only
 * when they are next bound.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.viewholder.HomeCouponViewHolder
import com.lanvevio.android.viewholder.HomeEventViewHolderSnap
import com.lanvevio.android.viewholder.HomeFilterBrandViewHolder
import com.lanvevio.android.viewholder.HomePageCNXHEventTabViewHolder
import com.lanvevio.android.viewholder.HomePageCNXHItemViewHolder
import com.lanvevio.android.viewholder.HomePageItemListener
import com.lanvevio.android.viewholder.HomeRecommendViewHolder
import com.lanvevio.android.viewholder.HomeViewHolder
import com.lanvevio.android.viewholder.HomeViewHolderFactory
import com.lanvevio.android.viewholder.NewArriveCatogoryViewHolder
import com.lanvevio.android.viewholder.NewArrivePDTitleViewHolder

open class NewHomePageAdapter(
        open val context: Context?,
        open val spm: String,
        open val siloId: String,
        open val cmsDataProvider: CMSDataProvider,
        open val listener: HomePageItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed only to type 24 holders, and stays null until a caller assigns it.
     */
    var mSpanLookUp: GridLayoutManager.SpanSizeLookup? = null
    /**
     * Copied into every holder on each full bind, so a new value reaches a holder only when it is
     * rebound.
     */
    var mPageName: String? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindHomeViewHolder(holder as HomeViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindHomeViewHolderPayloads(holder as HomeViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHomeViewHolder(parent, viewType)
    }

    open fun createHomeViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        // The factory receives the nullable context as given.
        return HomeViewHolderFactory.createViewHolder(context, parent, viewType).apply {
            cmsDataProvider = this@NewHomePageAdapter.cmsDataProvider
        }
    }

    /**
     * Item count and view types both read the provider live, so a change to its items must be
     * followed by the matching RecyclerView notify call.
     */
    override fun getItemCount(): Int {
        return cmsDataProvider.items.size;
    }

    open fun onBindHomeViewHolderPayloads(holder: HomeViewHolder, position: Int, payloads: MutableList<Any>) {
        // A partial refresh of an event item only re-exposes it; anything else is bound in full
        if (payloads.size > 0 && getItemViewType(position) == 1) {
            // Relies on type 1 positions always holding a HomeEventViewHolderSnap, since this cast
            // is unchecked and throws otherwise.
            val vh = holder as HomeEventViewHolderSnap
            vh.exposeEventSecondPage()
        } else {
            onBindHomeViewHolder(holder, position)
        }
    }

    open fun onBindHomeViewHolder(holder: HomeViewHolder, position: Int) {
        bindItemByType(holder, position);
    }

    /**
     * Type-specific setup runs before the shared steps below, so the final onBindData sees it.
     * Types without a branch get only the shared steps. A type 1 holder gets onBindData twice:
     * first with siloId, then with spm.
     */
    private fun bindItemByType(holder: HomeViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                if (holder is HomeEventViewHolderSnap) {
                    holder.onBindData(position, cmsDataProvider.getItem(position), siloId)
                }
            }
            3 -> {
                if (holder is HomeCouponViewHolder) {
                    // This stays null when the context is not an AppCompatActivity.
                    holder.supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
                }
            }
            5 -> {
                if (holder is HomeFilterBrandViewHolder) {
                }
            }

            7 -> {
                if (holder is HomeRecommendViewHolder) {
                }
            }

            14 -> {
                if (holder is NewArrivePDTitleViewHolder) {
                    // Bound with a new empty HomeBaseItem rather than the provider's item, before
                    // the shared bind at the end.
                    holder.onBindData(0, HomeBaseItem(), 3)
                }
            }
            16 -> {
                if (holder is NewArriveCatogoryViewHolder) {
                    // The home page keeps no selected category: the first tab is selected.
                    holder.onBindData(cmsDataProvider.getItem(position), 0)
                }
            }
            23 -> {
                if (holder is HomePageCNXHEventTabViewHolder) {
                    holder.mPageName = mPageName
                }
            }
            24 -> {
                if (holder is HomePageCNXHItemViewHolder) {
                    holder.setMSpanSizeLookUp(mSpanLookUp)

                    holder.mPageName = mPageName
                }
            }
        }
        if (holder != null) {
            holder.mPageName = mPageName
        }
        if (holder != null) {
            holder.mHomePageItemClickListener = listener
        }
        if (holder != null) {
            // Every holder ends with this bind, using the provider's item at this position and
            // spm.
            holder.onBindData(position, cmsDataProvider.getItem(position), spm)
        }
    }

    /**
     * Used both by the framework and by the bind paths, so getItem must accept every position
     * below getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return cmsDataProvider.getItem(position).getBindViewType();
    }

    /**
     * Returns the lowest index whose item has this view type, or null when none does, including
     * when the provider is empty.
     */
    fun getFirstPositionOfViewType(viewType: Int): Int? {
        val size = cmsDataProvider.items.size
        for (i in 0 until size) {
            val homeBaseItem = cmsDataProvider.getItem(i)
            if (homeBaseItem.getBindViewType() == viewType) {
                return i
            }
        }
        return null
    }
}
