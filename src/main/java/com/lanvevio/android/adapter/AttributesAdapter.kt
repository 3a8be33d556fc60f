/*
 * Binds DetailAttribute name and value pairs into list rows and reuses row views through a tagged
 * ViewHolder. getCount can cap the number of rows shown.
 */
package com.lanvevio.android.adapter

import com.lanvevio.android.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvevio.android.entity.DetailAttribute

class AttributesAdapter(context: Context, limit: Boolean = true) : BaseListAdapter<DetailAttribute>(context) {

    /**
     * A var, so switching it off makes the next getCount call report every item.
     */
    var limit = limit
    val context: Context = context
    val MAX_COUNT = 7

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_list_merchandise_attributes, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row was inflated and tagged in the branch above, so the cast finds a
            // ViewHolder.
            holder = view.tag as ViewHolder
        }

        val item = getItem(position) as DetailAttribute
        holder.mAttrName.text = item.name
        holder.mAttrValue.text = item.value
        return view
    }

    override fun getCount(): Int {
        val count = super.getCount()
        // With the limit on, 10 items report 7, and positions 7 to 9 are never bound. With 5
        // items, all 5 show.
        return if (limit && count > MAX_COUNT) {
            MAX_COUNT
        } else {
            count
        }
    }

    inner class ViewHolder(itemView: View) {
        /**
         * The lookup runs on first access and is cached in the holder, so rebinding a recycled row
         * skips findViewById.
         */
        val mAttrName : TextView by lazy {
            itemView.findViewById<View>(R.id.attributes_name_tv) as TextView
        }

        val mAttrValue : TextView by lazy {
            itemView.findViewById<View>(R.id.attributes_value_tv) as TextView
        }

    }

}
