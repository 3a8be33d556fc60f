/*
 * Shows a section title chosen by type: 1 gives 今日新品, 2 gives 今日推荐, 3 gives 猜你喜欢, and any other
 * value gives 今日新品.
 */
package com.lanvevio.android.viewholder

import android.view.View
import android.widget.TextView
import com.lanvevio.android.entity.HomeBaseItem

/**
 * 新品商品类型标题布局适配器
 */

class NewArrivePDTitleViewHolder (itemView: View) : HomeViewHolder (itemView) {

    fun <T : HomeBaseItem> onBindData(position: Int, item: T, type:Int) {
        (itemView as? TextView)?.text = when(type){
            1 ->  "今日新品"
            2 ->  "今日推荐"
            3 ->  "猜你喜欢"
            else ->"今日新品"
        }
    }

    companion object
}
