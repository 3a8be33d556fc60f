/*
 * Base holder for home page rows, whose subclasses override onBindData and call it first. Binding
 * keeps the item for the debug tap and passes page spm and position into any BaseItemView.
 */
package com.lanvevio.android.viewholder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.lanvevio.android.Interface.CMSDataProvider
import com.lanvevio.android.activity.JsonHandleActivity
import com.lanvevio.android.common.GlobalSetting
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.view.BaseItemView

open class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mHomePageItemClickListener: HomePageItemListener? = null

    var cmsDataProvider: CMSDataProvider? = null

    var data: HomeBaseItem? = null

    var mPageName:String? = null

    init {
        // When index data display is enabled, tapping an item opens its bound data as JSON
        itemView.setOnClickListener {
            // The flag is read on each tap, so changing it takes effect without rebinding.
            if (GlobalSetting.getInstance().showIndexData) {
                val json = JSON.toJSONString(data)
                val intent = Intent(itemView.context, JsonHandleActivity::class.java)
                intent.putExtra("json", json?:"")
                itemView.context.startActivity(intent)
            }
        }
    }

    open  fun <T : HomeBaseItem>onBindData(position: Int, item: T ,pageSpm:String) {
        // The click handler in init serializes the latest bound item; before the first bind this
        // is null.
        data = item

        (itemView as? BaseItemView)?.mPageSpm = pageSpm

        (itemView as? BaseItemView)?.section = position
    }
}
