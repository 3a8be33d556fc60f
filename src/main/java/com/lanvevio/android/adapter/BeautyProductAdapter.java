/*
 * Binds one product cell of the two-product list. It loads the product image, fills the brand and
 * name text and then hides both views, and sets the price views through PriceUtil. Taps are wired
 * to the twoListener inherited from BeautyProductAdapter2.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;

import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.util.PriceUtil;

public class BeautyProductAdapter extends BeautyProductAdapter2 {

	public BeautyProductAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindProductTwo(BeautyProductHolder holder,
			final BeautyProductTwo product, final int position) {

		ImageLoader2.loadImage(product.getProductImgUrl(), holder.imageView,
				ImageOptions2.loadingListOptions1);

		holder.englishNameText.setText(product.getBrand());
		holder.chineseNameText.setText(product.getProductName());
		holder.englishNameText.setVisibility(View.GONE);
		holder.chineseNameText.setVisibility(View.GONE);

		PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText, holder.priceText, holder.vipPriceText, holder.marketPriceText, null,
				product.getPrice(), product.getMarketPrice(), "",product.getItemPrice(), true);

		// An image tap reports onTwoButtonClick, and a tap on the item view reports
		// onTwoItemClick, both with this position and product. twoListener is checked at tap time,
		// so a null listener ignores the tap.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (twoListener != null) {
					twoListener.onTwoButtonClick(v, position, product);
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (twoListener != null) {
					twoListener.onTwoItemClick(v, position, product);
				}
			}
		});

	}

}
