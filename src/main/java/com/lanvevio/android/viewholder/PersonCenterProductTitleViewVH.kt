/*
 * Binds a product-title row of the personal center list by showing either a normal layout or a VIP
 * layout. For VIP items it rebuilds the flex box with one inflated category label per entry. Each
 * label uses this holder as its click handler, and the handler reads back the tags set during
 * binding and forwards them to the shared listener.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterProductTitleDataModel
import com.google.android.flexbox.FlexboxLayout

class PersonCenterProductTitleViewVH(
    itemView: View,
    val context: Context,
    itemListener: IPersonalCenterListener
) : PersonCenterViewHolder(itemView, itemListener) {

    val mNormalLL by lazy { itemView.findViewById<LinearLayout>(R.id.normal_ll) }
    val mVipLL by lazy { itemView.findViewById<LinearLayout>(R.id.vip_ll) }
    val mFlexBoxLayout by lazy { itemView.findViewById<FlexboxLayout>(R.id.flexBox_layout) }

    override fun <T: PersonCenterBaseItem> onBindData(position: Int, item: T) {
        // Items of any other type are ignored, so the views keep whatever state they had before.
        val dataModel = item as? PersonCenterProductTitleDataModel
        dataModel?.let {
            if (it.isVip) {
                mVipLL.visibility = View.VISIBLE
                mNormalLL.visibility = View.GONE
                // A recycled holder still has labels from an earlier bind, and clearing them first
                // stops duplicates from piling up.
                mFlexBoxLayout.removeAllViews()
                for (bean in it.category) {
                    val tv = LayoutInflater.from(context).inflate(R.layout.item_personcal_center_category, null, false) as TextView
                    // the view tag holds the category id, the tag keyed by the view id holds its name
                    tv.tag = bean.id
                    tv.setTag(tv.id, bean.name)
                    tv.setOnClickListener(this)
                    tv.text = bean.name
                    // A selected category is shown disabled, so it takes no clicks.
                    tv.isEnabled = !bean.isSelected
                    mFlexBoxLayout.addView(tv)
                }
            } else {
                mVipLL.visibility = View.GONE
                mNormalLL.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // If the id is not a String, the cast yields null and an empty string is sent in its
        // place.
        val index = v?.tag as? String
        val tag = v?.getTag(v.id) as? String
        // The name is passed first and the id second, and a missing value becomes an empty string.
        itemClickListener.onCategoryClick(tag ?: "", index ?: "")
    }
}
