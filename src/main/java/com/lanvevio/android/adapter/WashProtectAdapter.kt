/*
 * Lays out WashProtect items two per row: row n shows item 2n on the left and item 2n+1 on the
 * right. getCount halves the base count, rounding up. getView maps each row back to its two item
 * indices, and hideRight finds the odd last row that has no right item. All three must keep this
 * pairing, or getView would read past the end of the items. Both halves load their icons through
 * ImageLoader2.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.WashProtect
import com.lanvevio.android.image.ImageLoader2
import com.lanvevio.android.ui.imageview.EnhancedImageView

class WashProtectAdapter(context: Context) : BaseListAdapter<WashProtect>(context) {
    val context: Context = context

    // 4 4  2
    // 3   (3+1) / 2
    override fun getCount(): Int {
        // 数据量为奇数时，需要伪装一个空白数据
        return (super.getCount() + 1) / 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_list_merchandise_wash_protect, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // The left item sits at the even index. With 5 items, row 2 reads index 4.
        val item = getItem(position * 2) as WashProtect
        ImageLoader2.loadImage(item.newImageUrl, holder.leftImageIv)
        holder.leftContentTv.text = item.shortMaintainDesc
        if (hideRight(position)) {
            // INVISIBLE keeps the right half's space in the layout, unlike GONE.
            holder.rightLayout.visibility = View.INVISIBLE
        } else {
            // Reset on every bind, because a recycled view may come from a row whose right half
            // was hidden.
            holder.rightLayout.visibility = View.VISIBLE
            val rightItem = getItem(position * 2 + 1) as WashProtect
            ImageLoader2.loadImage(rightItem.newImageUrl, holder.rightImageIv)
            holder.rightContentTv.text = rightItem.shortMaintainDesc
        }
        return view
    }

    fun hideRight(position: Int): Boolean {
        // 数据量为奇数 且 是最后一项时隐藏
        return (items.size % 2) == 1 && position == (count - 1)
    }

    inner class ViewHolder(itemView: View) {
        /**
         * Both halves use the same child IDs, so each lookup is scoped to its own half's layout to
         * get separate views.
         */
        var leftLayout : LinearLayout = itemView.findViewById<View>(R.id.wash_protect_list_left_layout) as LinearLayout
        var leftImageIv : EnhancedImageView = leftLayout.findViewById<View>(R.id.wash_protect_list_icon_iv) as EnhancedImageView
        var leftContentTv : TextView = leftLayout.findViewById<View>(R.id.wash_protect_list_content_tv) as TextView
        var rightLayout : LinearLayout = itemView.findViewById<View>(R.id.wash_protect_list_right_layout) as LinearLayout
        var rightImageIv : EnhancedImageView = rightLayout.findViewById<View>(R.id.wash_protect_list_icon_iv) as EnhancedImageView
        var rightContentTv : TextView = rightLayout.findViewById<View>(R.id.wash_protect_list_content_tv) as TextView

    }
}
