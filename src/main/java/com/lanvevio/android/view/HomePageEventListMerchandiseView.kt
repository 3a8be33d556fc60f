/*
 * Fills the shared merchandise card of BaseCommonMerchandiseView from a ProductBean: its image,
 * title, size label, price and labels.
 */
package com.lanvevio.android.view

import android.content.Context
import android.util.AttributeSet
import com.lanvevio.android.entity.ProductBean

/**
 * 首页商品卡片: 图片、标题、尺码、价格和标签
 */
class HomePageEventListMerchandiseView : BaseCommonMerchandiseView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getViewType(): Int = -1

    override fun <T> setData(data: T?) {
        // Data that is null or not a ProductBean returns at once, leaving the card as it was.
        val product = data as? ProductBean ?: return
        mMerchandise_item_photo_img.setImageUrl(product.imageUrl)
        // The brand name is the title; only an empty brand name falls back to the product name.
        mMerchandise_item_title_txt.text = if (product.brandName.isEmpty()) product.productName else product.brandName
        mMerchandise_size_txt.text = product.productSizeLabel
        mPriceView.bindItemPrice(product)
        mHelper.bindLabels(product.labelList, mLabelTxt1, mLabelTxt2)
    }
}
