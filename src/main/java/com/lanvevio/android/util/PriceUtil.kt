/*
 * Fills up to five price views for a product. The overloads all funnel into the full
 * setPriceViewStates. It picks a price type from ItemPrice, using the upcoming-aware type only
 * when both times are non-zero, and then sets text and visibility for new-user, VIP, normal or
 * fallback pricing. Every view is nullable and each write is skipped for a null view, so callers
 * can pass only the views they have. Each branch ends by calling setMarketAndDiscountEnable, which
 * has the last word on whether the struck-through original price and the discount label stay
 * visible.
 */
package com.lanvevio.android.util

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.lanvevio.android.entity.CommonProduct
import com.lanvevio.android.entity.ItemPrice
import com.lanvevio.android.view.MidLineTextView

class PriceUtil {
    companion object {
        /**
         * Unpacks a CommonProduct into the full overload; its price, marketPrice and discount are
         * used only by the fallback branch and as the market price in the new-user and normal
         * branches.
         */
        fun setPriceViewStates(
            textPriceNew: TextView?,
            textPriceCurrent: TextView?,
            textPriceVip: TextView?,
            textPriceOrigin: MidLineTextView?,
            textDiscount: TextView?,
            commonProduct: CommonProduct,
            starFormatEnable: Boolean,
            singlePriceTextView: Boolean
        ) {
            PriceUtil.setPriceViewStates(
                textPriceNew, textPriceCurrent, textPriceVip, textPriceOrigin,
                textDiscount, commonProduct.price, commonProduct.marketPrice, commonProduct.discount,
                commonProduct.itemPrice, starFormatEnable, singlePriceTextView
            )
        }

        /**
         * Shorthand with star formatting and single-price mode both off and no time window.
         */
        fun setPriceViewStates(
            textPriceNew: TextView?,
            textPriceCurrent: TextView?,
            textPriceVip: TextView?,
            textPriceOrigin: MidLineTextView?,
            textDiscount: TextView?,
            price: String,
            priceOrigin: String,
            discount: String,
            itemPrice: ItemPrice
        ) {
            setPriceViewStates(
                textPriceNew, textPriceCurrent, textPriceVip, textPriceOrigin,
                textDiscount, price, priceOrigin, discount, itemPrice, false, false
            )
        }

        /**
         * Same as the previous overload, but lets the caller hide the current price in the VIP
         * branch.
         */
        fun setPriceViewStates(
            textPriceNew: TextView?,
            textPriceCurrent: TextView?,
            textPriceVip: TextView?,
            textPriceOrigin: MidLineTextView?,
            textDiscount: TextView?,
            price: String,
            priceOrigin: String,
            discount: String,
            itemPrice: ItemPrice,
            singlePriceTextView: Boolean
        ) {
            setPriceViewStates(
                textPriceNew, textPriceCurrent, textPriceVip, textPriceOrigin,
                textDiscount, price, priceOrigin, discount, itemPrice, false, singlePriceTextView
            )
        }

        /**
         * startTime and endTime default to 0, and a single zero is enough to fall back to
         * itemPriceType: startTime=0 with endTime=500 still uses the plain type.
         */
        fun setPriceViewStates(
            textPriceNew: TextView?,
            textPriceCurrent: TextView?,
            textPriceVip: TextView?,
            textPriceOrigin: MidLineTextView?,
            textDiscount: TextView?,
            price: String,
            priceOrigin: String,
            discount: String,
            itemPrice: ItemPrice,
            starFormatEnable: Boolean,
            singlePriceTextView: Boolean,
            startTime: Long = 0,
            endTime: Long = 0
        ) {
            textPriceNew?.setTypeface(null, Typeface.NORMAL)
            val priceType = if (startTime != 0L && endTime != 0L)
                itemPrice.getItemPriceTypeWithUpcoming(startTime, endTime)
            else itemPrice.itemPriceType
            // New-user branch: shows the new price and the market price and hides the current and
            // VIP views; the discount label comes from newDiscount.
            if (priceType == ItemPrice.TYPE_NEW) {
                textPriceNew?.visibility = View.VISIBLE
                if (starFormatEnable) textPriceNew?.let {
                    ToastUtil.setStyledText(
                        it,
                        "新人价 ¥ ".plus(itemPrice.newPrice)
                    )
                } else textPriceNew?.let {
                    ToastUtil.setStyledText(
                        it,
                        "新人价 ¥ ".plus(itemPrice.newPrice),
                        1f
                    )
                }
                textPriceCurrent?.visibility = View.GONE
                textPriceVip?.visibility = View.GONE
                textPriceOrigin?.text = "¥ ".plus(priceOrigin)
                textPriceOrigin?.visibility = View.VISIBLE
                textDiscount?.text = itemPrice.newDiscount.plus("折")
                // Compares the new price, not itemPrice.price, against the market price when
                // deciding whether to hide the original price and discount.
                setMarketAndDiscountEnable(
                    textPriceOrigin, textDiscount, itemPrice.newDiscount,
                    itemPrice.newPrice, priceOrigin, false
                )
            } else if (priceType == ItemPrice.TYPE_VIP || priceType == ItemPrice.TYPE_NORMAL_VIP) {
                textPriceNew?.visibility = View.GONE
                if (starFormatEnable) textPriceCurrent?.let {
                    ToastUtil.setStyledText(
                        it,
                        "¥ ".plus(itemPrice.price)
                    )
                } else textPriceCurrent?.text = "¥ ".plus(itemPrice.price)
                // singlePriceTextView is only honoured here, leaving the VIP price as the one
                // price shown; the other branches always show or hide the current price
                // regardless.
                textPriceCurrent?.visibility =
                    if (singlePriceTextView) View.GONE else View.VISIBLE
                if (starFormatEnable) textPriceVip?.let {
                    ToastUtil.setStyledText(
                        it, "¥ ".plus(itemPrice.vipPrice)
                    )
                } else textPriceVip?.text = "¥ ".plus(itemPrice.vipPrice)
                textPriceVip?.visibility = View.VISIBLE
                textPriceOrigin?.visibility = View.GONE
                // isVip=true makes the helper hide both the origin price and the discount label
                // whatever the numbers are, which is why no discount text is set in this branch.
                setMarketAndDiscountEnable(
                    textPriceOrigin, textDiscount, itemPrice.vipDiscount,
                    itemPrice.price, itemPrice.vipPrice, true
                )
            } else if (priceType == ItemPrice.TYPE_NORMAL) {
                textPriceNew?.visibility = View.GONE
                if (starFormatEnable) textPriceCurrent?.let {
                    ToastUtil.setStyledText(
                        it,
                        "¥ ".plus(itemPrice.price)
                    )
                } else textPriceCurrent?.text = "¥ ".plus(itemPrice.price)
                textPriceCurrent?.visibility = View.VISIBLE
                textPriceVip?.visibility = View.GONE
                textPriceOrigin?.text = "¥".plus(priceOrigin)
                textPriceOrigin?.visibility = View.VISIBLE
                textDiscount?.text = itemPrice.discount.plus("折")
                setMarketAndDiscountEnable(
                    textPriceOrigin, textDiscount, itemPrice.discount,
                    itemPrice.price, priceOrigin, false
                )
            } else {
                textPriceNew?.visibility = View.GONE
                if (starFormatEnable) textPriceCurrent?.let {
                    ToastUtil.setStyledText(
                        it,
                        "¥ ".plus(price)
                    )
                } else textPriceCurrent?.text = "¥ ".plus(price)
                textPriceCurrent?.visibility = View.VISIBLE
                textPriceVip?.visibility = View.GONE
                textPriceOrigin?.text = "¥".plus(priceOrigin)
                textPriceOrigin?.visibility = View.VISIBLE
                textDiscount?.text = discount.plus("折")
                setMarketAndDiscountEnable(
                    textPriceOrigin, textDiscount, discount,
                    price, priceOrigin, false
                )
            }
        }

        // Hides the market price and discount when there is no real discount to show.
        private fun setMarketAndDiscountEnable(
            textPriceOrigin: MidLineTextView?, textDiscount: TextView?,
            discount: String, price: String, priceOrigin: String, isVip: Boolean
        ) {
            if (isVip) {
                textPriceOrigin?.visibility = View.GONE
                textDiscount?.visibility = View.GONE
            } else {
                // Each parse falls back to 0f on bad input; price has no empty check, so ""
                // throws, is caught, and also ends up as 0f.
                var specDiscount = 0f
                try {
                    specDiscount = if (discount.isEmpty()) 0f else discount.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                var specPrice = 0f
                try {
                    specPrice = price.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                var specOriginPrice = 0f
                try {
                    specOriginPrice = if (priceOrigin.isEmpty()) 0f else priceOrigin.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // Both views hide when the discount is exactly 10 (no discount on the 折 scale) or
                // the parsed prices match. For example, "99" and "99.0" both become 99f and hide,
                // and two unparsable prices both become 0f and hide too.
                if (10.0f == specDiscount || specPrice == specOriginPrice) {
                    textDiscount?.visibility = View.GONE
                    textPriceOrigin?.visibility = View.GONE
                } else {
                    // Reached only when the numbers differ; an empty string still hides its own
                    // view. For example, discount "" with price 80 against origin 100 shows the
                    // origin price but not the discount label.
                    textDiscount?.visibility = if (discount == "") View.GONE else View.VISIBLE
                    textPriceOrigin?.visibility =
                        if (priceOrigin == "") View.GONE else View.VISIBLE
                }
            }
        }
    }

}
