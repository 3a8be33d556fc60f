/*
 * Shows the logistics of a returned order as a list with a status row, a courier summary row, and
 * then one row per progress point from logistics. Row count and row types come from the size of
 * refundProgressMap. onCreateViewHolder inflates a layout for each view type that getItemViewType
 * reports. onBindViewHolder casts the holder back to the matching class and fills it from
 * logistics. Progress rows get a first, middle or last style that sets the dot icon, text color,
 * connector alignment and margins.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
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
import com.lanvevio.android.entity.RmaRefundLogistices
import com.lanvevio.android.entity.RmaRefundLogisticesPoint
import com.lanvevio.android.util.ToastUtil

class ReturnGoodsLogisticsAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Source for every row. While it or its refundProgressMap is null, getItemCount returns 0 and
     * nothing is bound.
     */
    var logistics: RmaRefundLogistices? = null
    /**
     * Style codes passed to setScheduleViewState as its tag. They are not view types, even though
     * they share the values 0 to 2 with the companion constants.
     */
    private var firstType = 0
    private val middleType = 1
    private val lastType = 2

    companion object {
        val TYPE_STATUS = 0
        var TYPE_LOGISTICS_INFO = 1
        var TYPE_LOGISTICS_SCHEDULE = 2
    }

    /**
     * The holder class chosen here must match the cast in onBindViewHolder for the same view type,
     * or binding throws a ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
         when (viewType) {
            TYPE_STATUS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_return_goods_logistics_status, parent, false)
                holder = StatusViewHolder(view)
            }
            TYPE_LOGISTICS_INFO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_summary, parent, false)
                holder = LogisticsInfoViewHolder(view)
            }
            TYPE_LOGISTICS_SCHEDULE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_point, parent, false)
                holder = ScheduleViewHolder(view)
            }
            else -> {
                // Reached only for view types other than 0, 1 and 2.
                val view = LayoutInflater.from(context).inflate(R.layout.item_logistics_tail, parent, false)
                holder = TailViewHolder(view)
            }

        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType: Int = getItemViewType(position)
        when (viewType) {
            TYPE_STATUS -> setStatusViewState(holder as StatusViewHolder)
            TYPE_LOGISTICS_INFO -> setLogisticsInfoViewState(holder as LogisticsInfoViewHolder)
            TYPE_LOGISTICS_SCHEDULE -> {
                // Progress rows begin at position 2, so the last one sits at size + 1. With 3
                // points, position 2 is first, 3 is middle and 4 is last. With 1 point, position 2
                // matches the first test before the last one, so it gets the first style.
                val type = if (position == 2) firstType else if (position == logistics?.refundProgressMap!!.size + 1) lastType else middleType
                // Subtracting 2 skips the status and summary rows, so positions 2 to 4 look up
                // keys 0 to 2.
                setScheduleViewState(holder as ScheduleViewHolder, logistics?.refundProgressMap?.get(position - 2), type)
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds the two fixed rows. For example, 3 points give 5 items, and an empty map gives 2.
        return logistics?.refundProgressMap?.size?.let { it + 2 } ?: 0
    }

    // 0为状态UI，1为物流信息，其余为物流节点
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_STATUS
            1 -> TYPE_LOGISTICS_INFO
            else -> TYPE_LOGISTICS_SCHEDULE
        }
    }

    private fun setStatusViewState(holder: StatusViewHolder?) {
        holder?.mTextViewStatus?.apply {
            text = logistics?.returnStatusStr
        }
        holder?.mTextViewDate?.apply {
            text = logistics?.updateDate
        }
    }

    private fun setLogisticsInfoViewState(holder: LogisticsInfoViewHolder?) {
        // The cast requires a non-null layoutMain that is the item's root view, since only the
        // root carries RecyclerView.LayoutParams.
        val params = holder?.layoutMain?.layoutParams as RecyclerView.LayoutParams
        // Sets a 10dp gap above the summary card, converted to pixels.
        params.topMargin = ToastUtil.dipToPx(10)
        holder?.summaryTitle?.apply {
            text = "退货物流信息"
        }
        holder?.summaryTitle?.apply {
            visibility = View.VISIBLE
        }
        holder?.company?.apply {
            text = logistics?.courierCompany
        }
        holder?.shippingNo?.apply {
            text = logistics?.courierNo
        }
        holder?.shippingCopy?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the number when the button is clicked, not when the row is bound, so
                    // it copies whatever logistics holds at that moment. A null number copies an
                    // empty string.
                    val text = logistics?.courierNo ?: ""
                    ToastUtil.copyToClipboard(text, this@ReturnGoodsLogisticsAdapter.context)
                }

            })
        }
    }

    /**
     * Recycled holders keep their earlier layout rules and margins, so each style branch sets
     * every rule and margin again.
     */
    private fun setScheduleViewState(holder: ScheduleViewHolder, point: RmaRefundLogisticesPoint?, tag: Int?) {
        holder?.logisticsStatus?.apply {
            // The status text is parsed as HTML, so markup in it is rendered instead of shown as
            // raw tags.
            text = Html.fromHtml(point?.status ?: "")
        }
        holder?.logisticsTime?.apply {
            text = point?.time
        }

        // Both casts assume the connector sits inside a RelativeLayout and the time inside a
        // LinearLayout in item_logistics_point.
        val splineParams = holder?.logisticsSpline?.layoutParams as RelativeLayout.LayoutParams
        val timeParams = holder?.logisticsTime?.layoutParams as LinearLayout.LayoutParams
        when (tag) {
            // The top point uses the highlighted icon and dark text. Its connector starts at the
            // top of the dot, 10dp down, so no line shows above it.
            firstType -> {
                holder?.let { setTextColor(holder.logisticsStatus, R.color.primary_black) }
                holder?.logisticsTag?.apply {
                    setImageResource(R.drawable.icon_logistics_point)
                }
                splineParams.addRule(RelativeLayout.ALIGN_TOP, R.id.logistics_point_tag_iv)
                // Passing 0 as the anchor clears a rule that a reused holder may still carry.
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                splineParams.topMargin = ToastUtil.dipToPx(10)
                splineParams.bottomMargin = 0
                timeParams.bottomMargin = 0
            }
            // The bottom point ends its connector at the bottom of the dot and adds 15dp under the
            // time to pad the end of the list.
            lastType -> {
                holder?.let { setTextColor(holder.logisticsStatus, R.color.primary_grey_text_light) }
                holder?.logisticsTag?.apply {
                    setImageResource(R.drawable.icon_trail_point)
                }
                splineParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.logistics_point_tag_iv)
                splineParams.topMargin = 0
                splineParams.bottomMargin = ToastUtil.dipToPx(10)
                timeParams.bottomMargin = ToastUtil.dipToPx(15)
            }
            // Middle points clear both alignments so the connector runs the full height of the
            // row.
            middleType -> {
                holder?.let { setTextColor(holder.logisticsStatus, R.color.primary_grey_text_light) }
                holder?.logisticsTag?.apply {
                    setImageResource(R.drawable.icon_trail_point)
                }
                splineParams.addRule(RelativeLayout.ALIGN_TOP, 0)
                splineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0)
                splineParams.topMargin = 0
                splineParams.bottomMargin = 0
                timeParams.bottomMargin = 0
            }


        }
    }

    private fun setTextColor(textView: TextView?, resId: Int) {
        // Resolves the color through the app-wide resources of AppDelegate.app rather than the
        // adapter's context.
        textView?.setTextColor(AppDelegate.app.getResources().getColor(resId))
    }


    /**
     * 物流信息ViewHolder
     */
    inner class LogisticsInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view in the holders is looked up once, when the holder is created, and kept as
         * nullable so a missing id leaves null instead of failing.
         */
        var summaryTitle: TextView? = itemView.findViewById<TextView?>(R.id.logistics_summary_title)
        var company: TextView? = itemView.findViewById<TextView?>(R.id.logistics_company_tv)
        var shippingNo: TextView? = itemView.findViewById<TextView?>(R.id.logistics_shipping_number_tv)
        var shippingCopy: Button? = itemView.findViewById<Button?>(R.id.logistics_shipping_number_copy_btn)
        var layoutMain: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.layout_main)


    }

    /**
     * 物流信息单个点ViewHolder
     */
    inner class ScheduleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var logisticsStatus: TextView? = itemView.findViewById<TextView?>(R.id.logistics_point_status_tv)
        var logisticsTime: TextView? = itemView.findViewById<TextView?>(R.id.logistics_point_time_tv)
        var logisticsSpline: View? = itemView.findViewById<View?>(R.id.logistics_point_spline)
        var logisticsTag: ImageView? = itemView.findViewById<ImageView?>(R.id.logistics_point_tag_iv)


    }

    /**
     * Holds the row for the else branch of onCreateViewHolder. onBindViewHolder has no case for
     * it, so it shows only what its layout contains.
     */
    inner class TailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tailContent: TextView? = itemView.findViewById<TextView?>(R.id.logistics_tail_content)


    }

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Status row fields, filled from returnStatusStr and updateDate.
         */
        var mTextViewStatus = itemView.findViewById<TextView>(R.id.tv_status) as TextView?
        var mTextViewDate = itemView.findViewById<TextView>(R.id.tv_date) as TextView?


    }

}
