/*
 * Feeds a RecyclerView with a shipment's tracking history. Row 0 is a summary card showing status,
 * carrier, shipping number and a copy button, and each later row shows one point from
 * logistics.logisticsPoints. Callers set the logistics field and then notify the adapter; until
 * both it and its point list are non-null, the adapter reports no rows. Status rows draw a
 * vertical connector whose layout rules depend on whether the point is first, middle or last.
 * Because holders are recycled, every bind rewrites those rules and margins.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lanvevio.android.base.AppDelegate
import com.lanvevio.android.entity.Logistics
import com.lanvevio.android.entity.LogisticsPoint
import com.lanvevio.android.util.ToastUtil

/**
 *
 * Desc
 * 物流适配器
 */
class LogisticsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type ids shared by onCreateViewHolder, getItemViewType and onBindViewHolder, so all
     * three must agree.
     */
    companion object {
        val TYPE_SUMMARY = 0
        val TYPE_STATUS = 1
        val TYPE_TAIL = 2
    }

    /**
     * Position tags passed to setStatusViewState to pick the connector style for a point row.
     */
    val FIRST = 0
    val MIDDLE = 1
    val LAST = 2

    /**
     * Read on every bind and on every copy click, so it must stay set while rows are shown.
     */
    var logistics: Logistics? = null

    /**
     * Any view type other than SUMMARY or STATUS falls through to the tail layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_SUMMARY) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_summary, parent, false)
            return SummaryViewHolder(view)
        } else if (viewType == TYPE_STATUS) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_point, parent, false)
            return StatusViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_tail, parent, false)
            return TailViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_SUMMARY) {
            setSummaryViewState(holder as SummaryViewHolder)
        } else if (viewType == TYPE_STATUS) {
            // Row p shows point p-1 because row 0 is the summary. With 3 points, row 1 is FIRST,
            // row 2 is MIDDLE (2 is in 2 until 3), and row 3 is LAST. With a single point, row 1
            // is FIRST and no row is LAST. The !! assumes logistics and its list are still
            // non-null at bind time.
            setStatusViewState(holder as StatusViewHolder, logistics?.logisticsPoints?.get(position - 1), if (position == 1) FIRST
            else if (position in 2 until logistics!!.logisticsPoints!!.size) MIDDLE else LAST)
        } else if (viewType == TYPE_TAIL) {
            setTailViewState(holder as TailViewHolder)
        }
    }

    /**
     * Adds one row for the summary. An empty point list still yields the summary row, while a null
     * one yields 0.
     */
    override fun getItemCount(): Int {
        val logisticsPoints = logistics?.logisticsPoints ?: return 0
        return logisticsPoints.size + 1
    }

    /**
     * Only row 0 is the summary; every other row is a status row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_SUMMARY
            else -> TYPE_STATUS
        }
    }

    private fun setSummaryViewState(holder: SummaryViewHolder?) {
        holder?.summaryTitle?.text = "物流状态: ${logistics?.status}"
        holder?.company?.text = logistics?.company
        holder?.shippingNo?.text = logistics?.shippingNo
        // The lambda reads logistics when clicked, so it copies the shipping number current at
        // that moment, using a null clip label.
        holder?.shippingCopy?.setOnClickListener({
            val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.primaryClip = ClipData.newPlainText(null, logistics?.shippingNo)
            ToastUtil.showToast(R.string.my_order_tip_when_copy_order_number_success)
        })
    }

    private fun setStatusViewState(holder: StatusViewHolder?, point: LogisticsPoint?, tag: Int?) {
        // The action text may carry HTML markup, which is rendered as styled text.
        holder?.logisticsStatus?.text = Html.fromHtml(point?.action)
        holder?.logisticsTime?.text = point?.formatTime
        // These casts require the spline's parent to be a RelativeLayout and the time view's
        // parent to be a LinearLayout, and a null holder makes them throw.
        val splineParams = holder?.logisticsSpline?.layoutParams as RelativeLayout.LayoutParams
        val timeParams = holder?.logisticsTime?.layoutParams as LinearLayout.LayoutParams
        when (tag) {
            // Top point: dark text and the highlighted icon. The connector is anchored to the
            // tag's top plus 10 dp, so the line starts at the tag instead of above it.
            FIRST -> {
                setTextColor(holder?.logisticsStatus, R.color.primary_black)
                holder?.logisticsTag?.setImageResource(R.drawable.icon_logistics_point)
                splineParams.addRule(RelativeLayout.ALIGN_TOP, R.id.logistics_point_tag_iv)
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                splineParams.topMargin = ToastUtil.dp2px(10)
                splineParams.bottomMargin = 0
                timeParams.bottomMargin = 0
            }

            // A rule value of 0 removes the anchor, so the connector spans the full row. This also
            // undoes rules left behind when the holder was bound to another position.
            MIDDLE -> {
                setTextColor(holder?.logisticsStatus, R.color.primary_grey_text_light)
                holder?.logisticsTag?.setImageResource(R.drawable.icon_trail_point)
                splineParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                splineParams.topMargin = 0
                splineParams.bottomMargin = 0
                timeParams.bottomMargin = 0
            }

            // The connector stops at the tag's bottom with a 10 dp gap, and the time gets 15 dp of
            // space below it to close the list.
            LAST -> {
                setTextColor(holder?.logisticsStatus, R.color.primary_grey_text_light)
                holder?.logisticsTag?.setImageResource(R.drawable.icon_trail_point)
                splineParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.logistics_point_tag_iv)
                splineParams.topMargin = 0
                splineParams.bottomMargin = ToastUtil.dp2px(10)
                timeParams.bottomMargin = ToastUtil.dp2px(15)
            }
        }
    }

    private fun setTailViewState(holder: TailViewHolder?) {
        // Fixed text that does not depend on logistics.
        holder?.tailContent?.text = "关注微信公众账号“brandnews_official”\n可实时跟踪订单信息"
    }

    /**
     * Returns silently when the app or its resources are unavailable, or when the view is null.
     */
    private fun setTextColor(view: TextView?, resId: Int) {
        val color: Int = AppDelegate.getInstance().app?.resources?.getColor(resId) ?: return

        if (view == null) {
            return
        }
        view.setTextColor(AppDelegate.getInstance().app!!.resources.getColor(resId))
    }

    inner class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var summaryTitle: TextView? = null
        var company: TextView? = null
        var shippingNo: TextView? = null
        var shippingCopy: Button? = null

        /**
         * Views are looked up once per holder, and the casts throw if an id is missing or names a
         * different widget type.
         */
        init {
            summaryTitle = itemView.findViewById(R.id.logistics_summary_title) as TextView
            company = itemView.findViewById(R.id.logistics_company_tv) as TextView
            shippingNo = itemView.findViewById(R.id.logistics_shipping_number_tv) as TextView
            shippingCopy = itemView.findViewById(R.id.logistics_shipping_number_copy_btn) as Button
        }
    }

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var logisticsStatus: TextView? = null
        var logisticsTime: TextView? = null
        var logisticsSpline: View? = null
        var logisticsTag: ImageView? = null

        init {
            logisticsStatus = itemView.findViewById(R.id.logistics_point_status_tv) as TextView
            logisticsTime = itemView.findViewById(R.id.logistics_point_time_tv) as TextView
            // Not cast, because only its layout params are used.
            logisticsSpline = itemView.findViewById(R.id.logistics_point_spline)
            logisticsTag = itemView.findViewById(R.id.logistics_point_tag_iv) as ImageView
        }
    }

    inner class TailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tailContent: TextView? = null

        init {
            tailContent = itemView.findViewById(R.id.logistics_tail_content) as TextView
        }
    }
}
