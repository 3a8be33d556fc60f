/*
 * Builds the value cells of a size table. For each row of the measure's sizeTable, every cell
 * after the first is laid out side by side in a horizontal LinearLayout, and each cell's width
 * comes from the matching entry of columnWidth. The cell at index 0 is left to
 * MeasureCategoryAdapter, which shows it as the row label. Backgrounds and line placement follow
 * the same per-row rules, so the two lists line up row for row.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lanvevio.android.entity.MerchandiseMeasure
import com.lanvevio.android.view.MidLineTextView

class MeasureItemAdapter(context: Context) : BaseListAdapter<Any>(context) {
    private var merchandiseMeasure: MerchandiseMeasure? = null

    fun setMerchandiseMeasure(merchandiseMeasure: MerchandiseMeasure?) {
        this.merchandiseMeasure = merchandiseMeasure
    }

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
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        var textView: MidLineTextView
        // The loop starts at 1, so a row with a single cell yields an empty layout. columnWidth
        // must have at least as many entries as the longest row.
        for (i in 1 until merchandiseMeasure!!.sizeTable!![position].size) {
            textView = MidLineTextView(context)
            // The width index matches the cell index, so columnWidth[0] is never read here.
            textView.width = merchandiseMeasure!!.columnWidth!![i]
            textView.height = MerchandiseMeasure.defaultHeight
            textView.setTextSize(12f)
            textView.setTextColor(context.resources.getColor(R.color.primary_black))
            textView.gravity = Gravity.CENTER
            textView.text = merchandiseMeasure!!.sizeTable!![position][i]
            textView.setBackgroundResource(if (position % 2 == 0) R.color.primary_grey_light_bg else R.color.white)
            textView.setLineColor(resources.getColor(R.color.primary_background))
            // Every cell in a row gets the same value. For example, with five rows, position 4
            // gives 2.
            textView.setLineGravity(if (position == 0) 0 else if (position == count - 1) 2 else -1)
            layout.addView(textView)
        }
        return layout
    }
}
