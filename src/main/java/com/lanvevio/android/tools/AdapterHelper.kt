package com.lanvevio.android.tools

import android.content.Context
import android.view.View
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.view.FrameTextView

/**
 * 列表项的公共绑定: 商品标签、会员名
 */
class AdapterHelper(val context: Context) {

    /**
     * The first labels that have not expired fill the label views in order; views left over are hidden.
     */
    fun bindLabels(labels: List<CommonProductLabel>?, vararg labelViews: FrameTextView?) {
        val valid = labels?.filter { !it.isExpiration } ?: emptyList()
        for (i in labelViews.indices) {
            val view = labelViews[i] ?: continue
            if (i < valid.size && valid[i].labelText.isNotEmpty()) {
                view.setProductLabel(valid[i])
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * The user's name, or the default name when it is empty.
     */
    fun formatUserName(userName: String?, defaultName: String): String {
        return if (userName.isNullOrBlank()) defaultName else userName
    }
}
