/*
 * Shows a flash sale as a "view all" entry, a refresh entry and a row of products with their
 * prices. setData reads result.homePageTodayCrazyBuyInfo and, on every call, resets the three
 * click callbacks and rebuilds the product row, so the view can be rebound for a new sale.
 */
package com.lanvevio.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvevio.android.R
import com.lanvevio.android.entity.HomePageNewCrazyBuyResult
import com.lanvevio.android.entity.HomePageProduct
import com.lanvevio.android.ui.imageview.EnhancedImageView

/**
 * 首页限时抢购: 一行商品, "查看全部" 和抢购结束后的 "刷新"
 */
class HomePageFlashSaleItemView : BaseItemView {

    private lateinit var mFindAllTxt: TextView
    private lateinit var mRefreshTxt: TextView
    private lateinit var mProducts: LinearLayout

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView(): View {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        mFindAllTxt = TextView(context)
        mFindAllTxt.text = "查看全部"
        mRefreshTxt = TextView(context)
        mRefreshTxt.text = "刷新"
        mProducts = LinearLayout(context)
        mProducts.orientation = LinearLayout.HORIZONTAL
        container.addView(mFindAllTxt)
        container.addView(mRefreshTxt)
        container.addView(mProducts, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return container
    }

    override fun setViewStates(container: View) {}

    override fun getViewType(): Int = 9

    fun setData(result: HomePageNewCrazyBuyResult, onProductClick: (Int, HomePageProduct) -> Unit,
                onFindAllClick: (String) -> Unit, onRefreshClick: () -> Unit) {
        val crazyBuy = result.homePageTodayCrazyBuyInfo
        // A null sale url is passed on as an empty string.
        mFindAllTxt.setOnClickListener { onFindAllClick(crazyBuy.url ?: "") }
        // Once the sale has ended its products are stale; the refresh entry asks the page for the next one.
        mRefreshTxt.visibility = if (crazyBuy.endDate in 1 until System.currentTimeMillis()) View.VISIBLE else View.GONE
        // The check above shows refresh only for an endDate of at least 1 that is earlier than the
        // current time in milliseconds: 0 hides it, as does an end still ahead.
        mRefreshTxt.setOnClickListener { onRefreshClick() }
        // Old products are removed first, and a null productList leaves the row empty.
        mProducts.removeAllViews()
        crazyBuy.productList?.forEachIndexed { index, product ->
            val item = LinearLayout(context)
            item.orientation = LinearLayout.VERTICAL
            val image = EnhancedImageView(context)
            image.setImageUrl(product.picUrl)
            val price = TextView(context)
            // The price is formatted through the checkout_price_symbol string with product.price
            // as its argument.
            price.text = context.getString(R.string.checkout_price_symbol, product.price)
            item.addView(image)
            item.addView(price)
            // The index is the product's position in productList.
            item.setOnClickListener { onProductClick(index, product) }
            // Width 0 with weight 1 splits the row evenly between the products.
            mProducts.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
