/*
 * Price variant whose type is fixed by the constructor and whose common price is enabled whenever
 * it is non-empty.
 */
package com.lanvevio.android.entity

class ItemPriceExt(
        val priceType: Int,
        override var price: String = "",
        override var newPrice: String = ""
) : ItemPrice() {

    override val itemPriceType: Int get() {
        return priceType;
    }

    override fun isCommonPriceEnable(): Boolean {
        return price.isNotEmpty()
    }
}
