/*
 * MindSecondaryAdapter reuses NewHomePageAdapter's item list, view types and view holder creation,
 * but hands binding to the hosting activity when the context is a BaseMindSecondaryActivity. A
 * full bind goes to the activity's onBindVHGlobal and a payload bind goes to its onBindVHLocal,
 * each with the position's view type. Both are skipped while the activity is finishing. With any
 * other context, a full bind only sets the click listener.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.activity.BaseMindSecondaryActivity
import com.lanvevio.android.viewholder.HomePageItemListener
import com.lanvevio.android.viewholder.HomeViewHolder

class MindSecondaryAdapter(
        override val context: Context,
        override val spm: String,
        override val siloId: String,
        override val cmsDataProvider: CMSDataProvider,
        override val listener: HomePageItemListener?
) : NewHomePageAdapter(context, spm, siloId, cmsDataProvider, listener) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindHomeViewHolder(holder as HomeViewHolder, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindHomeViewHolderPayloads(holder as HomeViewHolder, position, payloads)
    }

    /**
     * Unlike the base class, this sets only the click listener here. Page name, the spm bind and
     * all type-specific setup are left to the activity.
     */
    override fun onBindHomeViewHolder(holder: HomeViewHolder, position: Int) {
        holder.mHomePageItemClickListener = listener
        bindVHGlobalToActivity(holder, position)
    }

    /**
     * An empty payload list means RecyclerView asked for a full rebind. Any payload, whatever its
     * content or view type, goes to the activity's local bind.
     */
    override fun onBindHomeViewHolderPayloads(holder: HomeViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            bindVHLocalToActivity(holder, position, payloads)
        } else {
            onBindHomeViewHolder(holder, position)
        }
    }

    private fun bindVHLocalToActivity(holder: HomeViewHolder, position: Int, payloads: MutableList<Any>?) {
        if (payloads != null && payloads.size > 0) {
            if (context is BaseMindSecondaryActivity) {
                // A finishing activity gets no callbacks, so binds that arrive during teardown are
                // dropped.
                if (context.isFinishing) return
                context.onBindVHLocal(holder, position, getItemViewType(position), payloads)
            }
        }
    }

    private fun bindVHGlobalToActivity(holder: HomeViewHolder, position: Int) {
        if (context is BaseMindSecondaryActivity) {
            if (context.isFinishing) return
            context.onBindVHGlobal(holder, position, getItemViewType(position))
        }
    }

    /**
     * Scans every item and returns false for an empty provider. This gives the same result as
     * getFirstPositionOfViewType(type) != null.
     */
    fun isContainType(type: Int): Boolean {
        for (i in 0 until cmsDataProvider.items.size) {
            if (cmsDataProvider.getItem(i).getBindViewType() == type) {
                return true
            }
        }
        return false
    }
}
