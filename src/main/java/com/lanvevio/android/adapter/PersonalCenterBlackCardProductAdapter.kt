/*
 * Binds a list of ProductBean entries to rows that show the product image and name; no click
 * handling is set here. The adapter reads the list it was given on every call, so changes to that
 * ArrayList appear only after the caller notifies the adapter.
 */
package com.lanvevio.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.ProductBean
import com.lanvevio.android.util.ToastUtil

/**
 * 个人中心黑卡入口的商品轮播 (一页一个商品)
 */
class PersonalCenterBlackCardProductAdapter(
    private val context: Context,
    private val productList: ArrayList<ProductBean>,
    private val eventId: String,
    private val type: Int
) : RecyclerView.Adapter<PersonalCenterBlackCardProductAdapter.ProductViewHolder>() {

    /**
     * The item count follows the list's current size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = productList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_person_center_black_card_product, parent, false))
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productList[position]
        ToastUtil.loadImage(holder.image, product.imageUrl)
        holder.name.text = product.productName
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.product_img)
        val name: TextView = view.findViewById(R.id.product_title_txt)
    }
}
