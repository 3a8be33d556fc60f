/*
 * Shows saved delivery addresses in a RecyclerView. Each row has name, phone, address text, a
 * default tag, and a check mark on the address whose id equals checkedAddressId. Row taps and edit
 * taps go to the optional act listener by adapter position, and the listener decides what happens
 * next. dataList and checkedAddressId are plain properties, so changes show only after the caller
 * notifies the adapter.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.AddressBean
import com.lanvevio.android.util.ToastUtil

/**
 * 选择收货地址列表: 选中的地址显示勾选标记; 点击一行选择该地址, 点击编辑修改该地址
 */
class SelectDeliveryAddressAdapter(val context: Context, var act: OnItemClickListener? = null) :
        RecyclerView.Adapter<SelectDeliveryAddressAdapter.AddressViewHolder>() {

    var dataList: ArrayList<AddressBean> = ArrayList()

    /**
     * Compared for equality with each bean's addressId while binding. Only rows whose id matches
     * show the check mark.
     */
    var checkedAddressId: String = ""

    interface OnItemClickListener {
        fun onCheck(position: Int)

        fun onEdit(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_select_delivery_address, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val bean = dataList[position]
        holder.nameTv.text = bean.name
        holder.mobileTv.text = bean.mobile
        holder.addressTv.text = bean.addressInfo
        // The default tag shows only when isDefault is the string "1". Any other value, including
        // null, hides it.
        holder.defaultTv.visibility = if (bean.isDefault == "1") View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked rows
        // line up.
        holder.checkIv.visibility = if (bean.addressId == checkedAddressId) View.VISIBLE else View.INVISIBLE
        // Clicks report holder.adapterPosition, read at click time rather than bind time, so the
        // index stays right after items move without a rebind.
        holder.itemView.setOnClickListener { act?.onCheck(holder.adapterPosition) }
        holder.editTv.setOnClickListener { act?.onEdit(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = dataList.size

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkIv = itemView.findViewById(R.id.item_select_delivery_address_check_iv) as ImageView
        val nameTv = itemView.findViewById(R.id.item_select_delivery_address_name_tv) as TextView
        val mobileTv = itemView.findViewById(R.id.item_select_delivery_address_mobile_tv) as TextView
        val addressTv = itemView.findViewById(R.id.item_select_delivery_address_address_tv) as TextView
        val defaultTv = itemView.findViewById(R.id.item_select_delivery_address_default_tv) as TextView
        val editTv = itemView.findViewById(R.id.item_select_delivery_address_edit_tv) as TextView
    }

    /** 地址之间留 1dp 的分隔 */
    class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, ToastUtil.dp2px(1))
        }
    }
}
