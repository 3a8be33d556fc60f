/*
 * Builds the first column of a size table, with one row per entry in the measure's sizeTable, each
 * showing that row's first cell as a label. Rows alternate between a light grey and a white
 * background. The first row, the last row and the middle rows each get their own line placement,
 * using the same rules as MeasureItemAdapter.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lanvevio.android.entity.MerchandiseMeasure
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.MidLineTextView

class MeasureCategoryAdapter(context: Context) : BaseListAdapter<Any>(context) {
    private var merchandiseMeasure: MerchandiseMeasure? = null

    fun setMerchandiseMeasure(merchandiseMeasure: MerchandiseMeasure?) {
        this.merchandiseMeasure = merchandiseMeasure;
    }

    /**
     * Returns zero rows when no measure or no size table is set, so getView is not asked for rows
     * that have no data.
     */
    override fun getCount(): Int {
        var count = 0
        if (merchandiseMeasure != null) {
            if (merchandiseMeasure!!.sizeTable != null) {
                count = merchandiseMeasure!!.sizeTable!!.size
            }
        }
        return count
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new view is built for every row, and convertView is not reused.
        var view: MidLineTextView = MidLineTextView(context)
        view.height = MerchandiseMeasure.defaultHeight

        view.setTextSize(12f)
        view.setTextColor(context.resources.getColor(R.color.primary_black))
        view.setPadding(ToastUtil.dpToPx(15), 0, 0, 0)
        view.gravity = Gravity.START + Gravity.CENTER_VERTICAL
        // Each row of sizeTable must have at least one cell.
        view.text = merchandiseMeasure!!.sizeTable!!.get(position).get(0)
        view.setBackgroundResource(if (position % 2 == 0) R.color.primary_grey_light_bg else R.color.white)
        view.setLineColor(resources.getColor(R.color.primary_background))
        // Line gravity is 0 for the first row, 2 for the last and -1 otherwise. For three rows,
        // positions 0, 1 and 2 give 0, -1 and 2. A single row gets 0 because the first check wins.
        view.setLineGravity(if (position == 0) 0 else if (position == count - 1) 2 else -1)
        return view
    }
}
