/*
 * Base holder for personal center rows: it keeps the listener for subclasses and gives empty click
 * and bind hooks that subclasses override.
 */
package com.lanvevio.android.viewholder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.util.PreferenceUtils

open class PersonCenterViewHolder(itemView: View, itemListener: IPersonalCenterListener): RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val itemClickListener: IPersonalCenterListener = itemListener

    override fun onClick(v: View?) {

    }

    open fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {

    }

    fun isLogin(): Boolean {
        // Counts as logged in when the stored user credentials are neither null nor empty.
        return !TextUtils.isEmpty(PreferenceUtils.getUserCredentials())
    }
}
