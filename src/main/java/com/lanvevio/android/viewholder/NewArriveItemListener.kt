/*
 * Reports a product tap with its event, product id and row.
 */
package com.lanvevio.android.viewholder

/**
 * 新品页商品点击
 */
interface NewArriveItemListener {
    fun onProductClick(eventId: String, productId: String, rowIndex: Int)
}
