/*
 * RecyclerView adapter for a list of AddressBean rows. Each row shows name, mobile and full
 * address, with a default checkbox and edit and delete actions. Binding only reports taps to the
 * optional listener by position. Changing dataList and notifying the adapter is left to the
 * listener's owner. ItemDecoration adds a gap below every card.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.util.ToastUtil

/**
 * 收货地址管理列表: 收货人、手机号、完整地址, 以及设为默认、编辑、删除
 */
class AddressListAdapter(val context: Context, var listener: OnItemClickListener? = null) :
        RecyclerView.Adapter<AddressListAdapter.AddressViewHolder>() {

    /**
     * getItemCount and binding read this list directly, so whoever mutates or replaces it must
     * notify the adapter afterwards.
     */
    var dataList: ArrayList<AddressBean> = ArrayList()

    interface OnItemClickListener {
        fun onDefaultChecked(position: Int)

        fun onDeleteClicked(position: Int)

        fun onEditClicked(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val bean = dataList[position]
        holder.nameTv.text = bean.name
        holder.mobileTv.text = bean.mobile
        holder.addressTv.text = bean.addressInfo
        // Only the exact string "1" counts as default. Null or any other value shows the
        // set-default label.
        val isDefault = bean.isDefault == "1"
        holder.defaultCb.isChecked = isDefault
        holder.defaultCb.setText(if (isDefault) R.string.address_list_default else R.string.address_list_set_default)
        // The adapter position is read at click time, so rows moved by a removal report their
        // current index.
        holder.defaultCb.setOnClickListener {
            // A tap on the current default would untick its checkbox, so the checkbox is forced
            // back on and no callback fires. On a non-default row the checkbox's own toggle stays
            // as it is until the row is rebound, and the listener decides what happens.
            if (isDefault) {
                holder.defaultCb.isChecked = true
            } else {
                listener?.onDefaultChecked(holder.adapterPosition)
            }
        }
        holder.editTv.setOnClickListener { listener?.onEditClicked(holder.adapterPosition) }
        holder.deleteTv.setOnClickListener { listener?.onDeleteClicked(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = dataList.size

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv = itemView.findViewById(R.id.item_address_list_name_tv) as TextView
        val mobileTv = itemView.findViewById(R.id.item_address_list_mobile_tv) as TextView
        val addressTv = itemView.findViewById(R.id.item_address_list_address_tv) as TextView
        val defaultCb = itemView.findViewById(R.id.item_address_list_default_cb) as CheckBox
        val editTv = itemView.findViewById(R.id.item_address_list_edit_tv) as TextView
        val deleteTv = itemView.findViewById(R.id.item_address_list_delete_tv) as TextView
    }

    /** 地址卡片之间留 10dp 的间隔 */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom edge gets the offset, so the last card also has the gap below it.
            outRect.set(0, 0, 0, ToastUtil.dp2px(10))
        }
    }
}
