/*
 * Shows the progress of an order cancellation as a list where row 0 is a summary and each later
 * row shows one status point from cancelStatus. getItemCount and getItemViewType set the list's
 * length and row types, and onCreateViewHolder inflates the matching layout. onBindViewHolder maps
 * each row to a point and to a FIRST, MIDDLE or LAST tag, which setStatusViewState turns into text
 * colours, an icon and connector-line placement. cancelStatus is read again on every count and
 * bind, and assigning it does not refresh the list, so callers must notify the adapter after
 * changing it.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.entity.CancelStatus
import com.lanvevio.android.entity.CancelStatusPoint
import com.lanvevio.android.util.ToastUtil

class CancelStatusAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row tags for status rows. MIDDLE is also used in arithmetic in onBindViewHolder, so changing
     * these values changes which point and tag each row gets.
     */
    val LAST = 1
    val MIDDLE = 2
    val FIRST = 0

    /**
     * If this is null, or its statusPoints is null, the list is empty and even the summary row is
     * not shown.
     */
    var cancelStatus: CancelStatus? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SUMMARY -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_cancel_status_summary, parent, false)
                SummaryViewHolder(view)
            }
            else -> {
                // Any view type other than TYPE_SUMMARY gets the status point layout.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_cancel_status_point, parent, false)
                StatusViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_SUMMARY) {
            setSummaryViewState(holder as SummaryViewHolder)
        } else if (type == TYPE_STATUS) {
            // position - MIDDLE + 1 equals position - 1, which skips the summary row: row 1 shows
            // point 0.
            val point = cancelStatus?.statusPoints?.get(position - MIDDLE + 1)
            var tag: Int? = null
            // Trace with three points (rows 1 to 3): row 1 is FIRST. Row 2 passes 2 <= 2 and 3 >
            // 2, so it is LAST. Row 3 fails 3 > 3, so it becomes MIDDLE. The !! cannot fire here,
            // because a non-zero count needs non-null statusPoints.
            if (position == MIDDLE - 1) {
                tag = FIRST
            } else if (2 <= position && cancelStatus!!.statusPoints!!.size > position) {
                tag = LAST
            } else {
                tag = MIDDLE
            }
            setStatusViewState(holder as StatusViewHolder, point, tag)
        }
    }

    override fun getItemCount(): Int {
        return if (cancelStatus?.statusPoints == null) {
            0
        } else {
            // Plus one for the summary row at position 0.
            cancelStatus?.statusPoints!!.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_SUMMARY
        } else {
            TYPE_STATUS
        }
    }

    private fun setSummaryViewState(holder: SummaryViewHolder?) {
        holder?.summaryTitle?.text = cancelStatus?.statusTitle
        holder?.orderCode?.text = cancelStatus?.orderCode
        holder?.totalRefund?.text = cancelStatus?.refundContent
    }

    private fun setStatusViewState(holder: StatusViewHolder?, point: CancelStatusPoint?, tag: Int?) {
        holder?.statusTitle?.text = point?.status
        holder?.statusDetail?.text = point?.content
        holder?.statusTime?.text = point?.formatTime
        // Holders are recycled, so each branch below resets both alignment rules and every margin
        // it touches, and the spline is made visible first to undo an earlier bind. These casts
        // throw if either view is missing, if the spline is not in a RelativeLayout, or if the
        // time view is not in a LinearLayout.
        val statusTagParams = holder?.statusSpline?.layoutParams as RelativeLayout.LayoutParams
        val statusSplineParams = holder.statusTime?.layoutParams as LinearLayout.LayoutParams
        holder.statusSpline?.visibility = View.VISIBLE
        if (tag != null) {
            when (tag) {
                FIRST -> {
                    setTextColor(holder.statusTitle, R.color.primary_black)
                    setTextColor(holder.statusDetail, R.color.primary_black)
                    holder.statusTag?.setImageResource(R.drawable.icon_status_point)//当前状态
                    holder.statusDetail?.text = point?.content
                    holder.statusTime?.text = point?.formatTime
                    // An anchor of 0 removes the rule, so only the top of the spline is aligned to
                    // the tag icon, with a 10dp offset.
                    statusTagParams.addRule(RelativeLayout.ALIGN_TOP, R.id.status_point_tag_iv)
                    statusTagParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                    statusTagParams.topMargin = ToastUtil.dpToPx(10)
                    statusTagParams.bottomMargin = 0
                    statusSplineParams.bottomMargin = 0
                    // A lone point has no other row to connect to, so its spline is hidden.
                    if (cancelStatus?.statusPoints!!.size > 1) {
                        holder.statusSpline?.visibility = View.VISIBLE
                    } else {
                        holder.statusSpline?.visibility = View.GONE
                    }
                }
                MIDDLE -> {
                    setTextColor(holder.statusTitle, R.color.primary_grey_text_light)
                    setTextColor(holder.statusDetail, R.color.primary_grey_text_light)
                    holder.statusTag?.setImageResource(R.drawable.icon_trail_point)//历史状态
                    statusTagParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                    // Only the bottom of the spline is aligned to the tag icon here, and the time
                    // view gets a 15dp bottom margin.
                    statusTagParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.status_point_tag_iv)
                    statusTagParams.topMargin = 0
                    statusTagParams.bottomMargin = ToastUtil.dpToPx(10)
                    statusSplineParams.bottomMargin = ToastUtil.dpToPx(15)
                }
                LAST -> {
                    setTextColor(holder.statusTitle, R.color.primary_grey_text_light)
                    setTextColor(holder.statusDetail, R.color.primary_grey_text_light)
                    holder.statusTag?.setImageResource(R.drawable.icon_trail_point)//历史状态
                    // Both rules are cleared and all margins are zeroed, which leaves the spline
                    // in its layout's default placement.
                    statusTagParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                    statusTagParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                    statusTagParams.topMargin = 0
                    statusTagParams.bottomMargin = 0
                    statusSplineParams.bottomMargin = 0
                }
            }
        }
    }

    private fun setTextColor(textView: TextView?, colorId: Int) {
        // Colours are resolved through the application resources from AppDelegate, not through the
        // adapter's context.
        textView?.setTextColor(AppDelegate.getInstance().app.resources.getColor(colorId))
    }

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var statusTitle: TextView? = null
        var statusDetail: TextView? = null
        var statusTime: TextView? = null
        var statusSpline: View? = null
        var statusTag: ImageView? = null

        init {
            // Each cast throws if the inflated layout lacks that id. statusSpline is kept as a
            // plain View.
            statusTitle = itemView.findViewById(R.id.status_point_title_tv) as TextView
            statusDetail = itemView.findViewById(R.id.status_point_content_tv) as TextView
            statusTime = itemView.findViewById(R.id.status_point_time_tv) as TextView
            statusSpline = itemView.findViewById(R.id.status_point_spline)
            statusTag = itemView.findViewById(R.id.status_point_tag_iv) as ImageView
        }
    }

    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var summaryTitle: TextView? = null
        var orderCode: TextView? = null
        var returnCode: TextView? = null
        var totalRefund: TextView? = null

        init {
            summaryTitle = itemView.findViewById(R.id.cancel_status_summary_title) as TextView
            orderCode = itemView.findViewById(R.id.cancel_status_order_code_tv) as TextView
            returnCode = itemView.findViewById(R.id.cancel_status_return_code_tv) as TextView
            totalRefund = itemView.findViewById(R.id.cancel_status_total_refund_tv) as TextView
        }
    }

    companion object {
        /**
         * Row 0 uses TYPE_SUMMARY and every later row uses TYPE_STATUS, as set in getItemViewType.
         */
        val TYPE_SUMMARY = 0
        val TYPE_STATUS = 1
    }
}
