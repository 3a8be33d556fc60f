/*
 * Binds one new-arrival product cell of a two-column home grid and reports its clicks and
 * exposure. onBindData writes the event id and product id as a JSON string into the view's tag and
 * the bind position under the view's id key; the click listener set in init reads both back and
 * passes them to onProductClickListener. setCommonStates then fills the image, sold-out state,
 * labels, brand, title, price and discount, and pads the cell by its column. mLookUp and
 * listDataCount must be set by the owner before binding, or no padding is applied.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.entity.HomeBaseItem
import com.lanvevio.android.entity.NewArriveProductBean
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.tools.AdapterHelper
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.ToastUtil
import org.json.JSONObject

class NewArriveProductViewHolder(itemView: View) : HomeViewHolder(itemView) {
    private val mProduct_img by lazy { itemView.findViewById<EnhancedImageView>(R.id.product_img) }
    private val mSoldOutLabel by lazy { itemView.findViewById<android.widget.ImageView>(R.id.item_common_product_list_sold_out_iv) }
    private val mSoldOutCover by lazy { itemView.findViewById<View>(R.id.soldOut_cover) }
    private val mLabel_1_txt by lazy { itemView.findViewById<com.lanvevio.android.view.FrameTextView>(R.id.label_1_txt) }
    private val mLabel_2_txt by lazy { itemView.findViewById<com.lanvevio.android.view.FrameTextView>(R.id.label_2_txt) }
    private val mBrand_txt by lazy { itemView.findViewById<android.widget.TextView>(R.id.brand_txt) }
    private val mProduct_title_txt by lazy { itemView.findViewById<android.widget.TextView>(R.id.product_title_txt) }
    private val mPriceView by lazy { itemView.findViewById<com.lanvevio.android.view.PriceView>(R.id.price_view) }
    private val mDiscount_txt by lazy { itemView.findViewById<android.widget.TextView>(R.id.discount_txt) }

    private val mPadding: Int by lazy { ToastUtil.dp2px(15) }

    private val moneyUnit: String by lazy { itemView.context.resources.getString(R.string.checkout_price_tag) }
    private val discountUnit: String by lazy { itemView.context.resources.getString(R.string.home_page_item_discount_suffix) }

    private val mHelper: AdapterHelper by lazy { AdapterHelper(itemView.context) }

    /**
     * Used only to find the cell's column; while null, setViewPadding leaves the padding
     * unchanged.
     */
    var mLookUp: GridLayoutManager.SpanSizeLookup? = null
    /**
     * Total item count; the last two rows get extra bottom padding from it, and at 0 none ever do.
     */
    var listDataCount: Int = 0

    init {
        itemView.setOnClickListener { v ->
            val json = JSONObject((v.tag as? String) ?: "")
            // Falls back to row 0 when no position tag is present.
            val currentRowIndex = v.getTag(v.getId()) as? Int ?: 0
            onProductClickListener?.onProductClick(json.optString("eventId"), json.optString("productId"), currentRowIndex)
        }
    }

    var onProductClickListener: NewArriveItemListener? = null
    override fun <T : HomeBaseItem> onBindData(position: Int, item: T, pageSpm: String) {
        super.onBindData(position, item, pageSpm)
        (item as? NewArriveProductBean)?.apply {
            // Tags are rewritten on every bind because the click listener reads them at click time
            // and holders are recycled.
            itemView.tag = JSONObject().put("eventId", eventId).put("productId", id).toString()
            itemView.setTag(itemView.id, position)
            setCommonStates(this)
            // Exposure positions are 1-based, so position 0 is reported as 1.
            PageEvent.onAbroadShippingAndNewArriveProductExpose(itemView
                    , position + 1
                    , "$pageSpm.${PageEvent.NavigationProduct}.$spm_d"
                    , id)

}
    }

    private fun setCommonStates(baseItem: NewArriveProductBean) {
        with(baseItem) {
            mProduct_img.loadImage(imgUrl, ImageOptions2.loginBgOptions3)
            // Any stockQty of 0 or below shows the sold-out label, and the cover always follows
            // it.
            mSoldOutLabel.visibility = if (stockQty > 0) View.GONE else View.VISIBLE
            mSoldOutCover.visibility = mSoldOutLabel.visibility
            setLabelViewStates(tagListDto)
            mBrand_txt.text = brandName
            mProduct_title_txt.text = name
            setPriceViewStates(this)

            // Uses adapterPosition, not the position passed to onBindData.
            itemView.setViewPadding(adapterPosition)
        }
    }

    private fun setLabelViewStates(tagListDto: ArrayList<CommonProductLabel>) {
        mHelper.bindLabels(tagListDto, mLabel_1_txt, mLabel_2_txt)
    }

    private fun setPriceViewStates(itemBean: NewArriveProductBean) {
        mPriceView.bindItemPrice(itemBean.itemPriceDto, itemBean.marketPrice)
        // Reset to visible first, since a recycled view may have been hidden by an earlier item.
        mDiscount_txt.visibility = View.VISIBLE
        val discount = itemBean.itemPriceDto?.discount ?: ""
        // A null price object or an empty discount hides the text; otherwise the discount is shown
        // with the unit appended.
        if (TextUtils.isEmpty(discount)) mDiscount_txt.visibility = View.GONE
        else {
            mDiscount_txt.text = "$discount$discountUnit"
        }
    }

    private fun View.setViewPadding(row: Int) {
        // 判断是否是最后两个
        var dp30 = 0
        // With listDataCount 10, rows 8 and 9 get 30dp of bottom padding.
        if (listDataCount == row + 1 || listDataCount == row + 2) {
            dp30 = ToastUtil.dp2px(30)
        }
        var backState: Int? = null
        mLookUp?.let {
            // Span count 2 gives index 0 for the left column and 1 for the right.
            backState = it.getSpanIndex(row, 2)
        }
        if (backState == 1) {
            // The right cell gets half of the 15dp on its inner left edge and the full 15dp on its
            // outer right edge; the left cell mirrors this.
            setPadding(mPadding / 2, 0, mPadding, dp30)
        } else if (backState == 0) {
            setPadding(mPadding, 0, mPadding / 2, dp30)
        }
    }
}
