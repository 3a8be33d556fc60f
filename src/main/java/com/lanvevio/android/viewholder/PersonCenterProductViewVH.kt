/*
 * Binds one product cell of the personal-center list, laid out in a two-column grid. onBindData is
 * the entry point: a product with an empty id is shown as an empty cell with no click handler, and
 * any other product gets its views filled and a click handler. Exposure reporting happens in the
 * same path. setCommonStates fills the image, labels, text and price, then sets the grid padding.
 * The owner must assign mLookUp, categoryName, pageSpm and listDataCount before binding, because
 * click reporting and padding read them.
 */
package com.lanvevio.android.viewholder

import com.lanvevio.android.R
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanvevio.android.common.PageEvent
import com.lanvevio.android.entity.CommonProductLabel
import com.lanvevio.android.entity.PersonCenterBaseItem
import com.lanvevio.android.entity.PersonCenterProductDataModel
import com.lanvevio.android.image.ImageOptions2
import com.lanvevio.android.tools.AdapterHelper
import com.lanvevio.android.ui.imageview.EnhancedImageView
import com.lanvevio.android.util.ABTestUtils
import com.lanvevio.android.util.ToastUtil
import com.lanvevio.android.view.FrameTextView
import com.lanvevio.android.view.PriceView

class PersonCenterProductViewVH constructor(itemView: View, val context: Context, itemListener: IPersonalCenterListener) : PersonCenterViewHolder(itemView, itemListener) {
	/**
	 * Each view is looked up once, on first use, through a Kotlin lazy delegate. Later binds of a
	 * recycled holder reuse the same references.
	 */
	private val mProductImgLazy = lazy {itemView.findViewById<EnhancedImageView>(R.id.product_img)}
	private val mProductImg by mProductImgLazy
	private val label360Lazy = lazy {itemView.findViewById<View>(R.id.label_360)}
	private val label360 by label360Lazy
	private val mSoldOutLabelLazy = lazy {itemView.findViewById<ImageView>(R.id.item_common_product_list_sold_out_iv)}
	private val mSoldOutLabel by mSoldOutLabelLazy
	private val mLabel1TxtLazy = lazy {itemView.findViewById<FrameTextView>(R.id.label_1_txt)}
	private val mLabel1Txt by mLabel1TxtLazy
	private val mLabel2TxtLazy = lazy {itemView.findViewById<FrameTextView>(R.id.label_2_txt)}
	private val mLabel2Txt by mLabel2TxtLazy
	private val mBrandTxtLazy = lazy {itemView.findViewById<TextView>( R.id.brand_txt)}
	private val mBrandTxt by mBrandTxtLazy

	private val mProductTitleTxtLazy = lazy { itemView.findViewById<TextView>(R.id.product_title_txt)}
	private val mProductTitleTxt by mProductTitleTxtLazy
	private val mPriceViewLazy = lazy { itemView.findViewById<PriceView>(R.id.price_view)}
	private val mPriceView by mPriceViewLazy
	private val mDiscountTxtLazy = lazy { itemView.findViewById<TextView>(R.id.discount_txt)}
	private val mDiscountTxt by mDiscountTxtLazy

	private val mPaddingLazy = lazy { ToastUtil.dpToPx(12) }
	private val mPadding by mPaddingLazy
	/**
	 * When this is null, setViewPadding leaves the padding as it is.
	 */
	var mLookUp: GridLayoutManager.SpanSizeLookup? = null
	var categoryName: String = ""
	var pageSpm: String = ""
	/**
	 * This is the size of the list, used to find the last two cells for extra bottom space.
	 */
	var listDataCount: Int = 0

	private val moneyUnitLazy = lazy { itemView.context.resources.getString(R.string.checkout_price_tag) }
	private val moneyUnit by moneyUnitLazy
	private val discountUnitLazy = lazy { itemView.context.resources.getString(R.string.home_page_item_discount_suffix) }
	private val discountUnit by discountUnitLazy

	private val mHelperLazy = lazy { AdapterHelper(itemView.context) }
	private val mHelper by mHelperLazy

	init {
		itemView.setBackgroundResource(R.color.white)
	}

	override fun <T : PersonCenterBaseItem> onBindData(position: Int, item: T) {
		super.onBindData(position, item)
		// An item of any other type fails the safe cast, and the bind does nothing beyond the base
		// call.
		val product = item as? PersonCenterProductDataModel
		product?.let {
			if (TextUtils.isEmpty(it.id)) {
				mProductImg.visibility = View.GONE
				mSoldOutLabel.visibility = View.GONE
				mLabel1Txt.visibility = View.GONE
				mLabel2Txt.visibility = View.GONE
				mBrandTxt.visibility = View.GONE
				mProductTitleTxt.visibility = View.GONE
				mPriceView.visibility = View.GONE
				mDiscountTxt.visibility = View.GONE

				itemView.setOnClickListener(null)
			} else {
				// Every view is made visible first so that setCommonStates can then hide the ones
				// that do not apply, such as the sold-out badge or an empty discount. Reversing
				// this order would leave those views shown.
				mProductImg.visibility = View.VISIBLE
				mSoldOutLabel.visibility = View.VISIBLE
				mLabel1Txt.visibility = View.VISIBLE
				mLabel2Txt.visibility = View.VISIBLE
				mBrandTxt.visibility = View.VISIBLE
				mProductTitleTxt.visibility = View.VISIBLE
				mPriceView.visibility = View.VISIBLE
				mDiscountTxt.visibility = View.VISIBLE

				itemView.setTag(itemView.id, position)
				setCommonStates(it)

				// the reported index is the adapter position shifted by 4
				itemView.setOnClickListener { _ ->
					itemClickListener.onProductClick(it.id,it.eventId, categoryName, position - 4, it.isVipProduct)
				}
				if(it.isVipProduct){
					// The exposure path is pageSpm, then a constant that depends on whether the
					// product is VIP, then the shifted index. For example, position 6 ends the
					// path with ".2".
					PageEvent.onPersonalCenterVipProductExpose(itemView, position, pageSpm+"."+ PageEvent.PersonalCenterVipRecommendation+"."+(position - 4),it.id)
				}else{
					PageEvent.onPersonalCenterRecommendProductExpose(itemView, position, pageSpm+"."+ PageEvent.PersonalCenterRecommendation+"."+(position - 4),it.id)
				}
			}
		}
	}

	private fun setCommonStates(model: PersonCenterProductDataModel) {
		val gif360Url:String?
		if (ABTestUtils.isSearchInCaseB && !TextUtils.isEmpty(model.gif360Url)) {
			gif360Url = model.gif360Url
		} else{
			gif360Url = if (!model.imageList.isEmpty()) model.imageList[0] else model.imgUrl
		}
		mProductImg.loadImage(gif360Url, ImageOptions2.loginBgOptions3)
		label360.visibility = if (ABTestUtils.isSearchInCaseB && !TextUtils.isEmpty(model.gif360Url)) View.VISIBLE else View.GONE
		// A stock of zero or less counts as sold out.
		mSoldOutLabel.visibility = if (model.stockQty <= 0) View.VISIBLE else View.GONE
		setLabelViewStates(model.labelList)
		mBrandTxt.text = model.brandName
		mProductTitleTxt.text =  model.name
		setPriceViewStates(model)
		// This reads adapterPosition, not the position passed to onBindData.
		setViewPadding(itemView, adapterPosition)
	}


	private fun setLabelViewStates(labelList: ArrayList<CommonProductLabel>) {
		mHelper.bindLabels(labelList, mLabel1Txt, mLabel2Txt)
	}

	private fun setPriceViewStates(model: PersonCenterProductDataModel) {
		mPriceView.bindItemPrice(model.itemPrice, model.marketPrice)
		val discount = model.itemPrice.discount
		if (TextUtils.isEmpty(discount)) {
			mDiscountTxt.visibility = View.GONE
		} else {
			mDiscountTxt.visibility = View.VISIBLE
			// The discount text is followed by a suffix string resource.
			mDiscountTxt.text = discount + discountUnit
		}
	}

	private fun setViewPadding(view: View, position: Int) {
		// the last two items get extra bottom space
		val bottom: Int
		// With listDataCount 10, positions 9 and 8 get 20 dp at the bottom and position 7 gets 0.
		if (listDataCount == position + 1 || listDataCount == position + 2) {
			bottom = ToastUtil.dpToPx(20)
		} else {
			bottom = 0
		}

		// two-column grid: the inner edge gets half the side padding
		when (this.mLookUp?.getSpanIndex(position, 2)) {
			1 -> view.setPadding(mPadding / 2, ToastUtil.dpToPx(12), mPadding, bottom)
			0 -> view.setPadding(mPadding, ToastUtil.dpToPx(12), mPadding / 2, bottom)
		}
	}
}
