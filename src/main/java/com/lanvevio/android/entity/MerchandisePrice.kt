/*
 * Extends ItemPrice with a productId, an integer priceLevel defaulting to 0 and nullable prepay
 * amounts.
 */
package com.lanvevio.android.entity

/**
 * 商品某个颜色 (productId) 的价格: 在 ItemPrice 的各价格之上加价格等级 (1、2 为特价等级) 和预售金额
 */
class MerchandisePrice : ItemPrice() {
    var productId: String = ""
    var priceLevel: Int = 0
    var prepayAmount: PrepayAmount? = null
}
