/*
 * Renders each home-page row as an event banner followed by a horizontal strip that previews the
 * event's products, and turns taps and over-scrolls inside the row into BeautyEventListener calls.
 * getView reuses a holder stored in the view's tag. bindEventProduct then hides both sections and
 * lets bindEvent and bindProducts show only the parts that have data. On each bind the product
 * strip gets a new BeautyProductTwoAdapter, filled by createPreviewList. Each forwarding callback
 * reads the listener field at tap time, so while it is null, events are dropped.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

public class BeautyEventAdapter extends
		BaseListAdapter<BeautyEventAndProduct> {

	public static interface BeautyEventListener {

		void onMoreProductsRequested(int position, BeautyEvent event);

		void onEventClick(View view, int position, BeautyEvent event);

		void onProductClick(View view, int position, BeautyProductTwo product);

		void onProductLongClick(View view, int position,
				BeautyProductTwo product);

	}

	protected BeautyEventListener listener;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BeautyEventViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_home_page_beauty_mall_event_product, null);

			holder = new BeautyEventViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (BeautyEventViewHolder) convertView.getTag();
		}

		BeautyEventAndProduct eventAndProduct = items.get(position);

		bindEventProduct(holder, eventAndProduct, position);

		return convertView;
	}

	/** 绑定活动和商品 */
	protected void bindEventProduct(BeautyEventViewHolder holder,
									BeautyEventAndProduct eventAndProduct, int position) {

		if (holder == null || eventAndProduct == null) {
			return;
		}

		// Hiding both sections first stops a recycled row from showing the banner or products of
		// its previous item. Each section is made visible again only when its data is present.
		holder.eventLayout.setVisibility(View.GONE);
		holder.productLayout.setVisibility(View.GONE);

		bindEvent(holder, eventAndProduct.getEvent(), position);
		bindProducts(holder, eventAndProduct.getEvent(),
				eventAndProduct.getProductList(), position);
	}

	/** 绑定活动 */
	protected void bindEvent(BeautyEventViewHolder holder,
							 final BeautyEvent event, final int position) {

		if (holder == null || event == null) {
			return;
		}

		holder.eventLayout.setVisibility(View.VISIBLE);

		ImageLoader2.loadImage(event.getImgUrl(), holder.eventImage,
				ImageOptions2.eventBgOptions1);

		holder.englishNameText.setText(event.getEnglishName());
		holder.chineseNameText.setText(event.getName());

		// The discount string is split at the first occurrence of the resource suffix so the two
		// parts can be styled in separate views. For example, with a suffix of "off", "30% off"
		// gives "30% " and "off".
		String discountSuffix = context
				.getString(R.string.home_page_item_discount_suffix);
		String discount = event.getDiscount();
		if (!TextUtils.isEmpty(discount)) {
			int index = discount.indexOf(discountSuffix);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountSuffixText.setVisibility(View.VISIBLE);

			// Without the suffix, the whole string goes to discountText. The suffix view is still
			// shown, but its text is not set here, so it keeps what it held before.
			if (index < 0) {
				holder.discountText.setText(discount);
			} else {
				holder.discountText.setText(discount.substring(0, index));
				holder.discountSuffixText.setText(discount.substring(index));
			}
		} else {
			holder.discountText.setVisibility(View.GONE);
			holder.discountSuffixText.setVisibility(View.GONE);
		}
		int tabsAmount = 0;
		// All three badges start hidden so a recycled row loses its old badges. Only the
		// cross-border and new-season badges can be turned on below, so mobileOnlyText stays
		// hidden.
		holder.overseasText.setVisibility(View.GONE);
		holder.newSeasonText.setVisibility(View.GONE);
		holder.mobileOnlyText.setVisibility(View.GONE);
		// Appending "" turns the flag, whatever its type, into a string before the compare. A
		// numeric 1 matches, while null becomes "null" and does not.
		if ("1".equals(event.getIsCrossBorder()+"")) {
			holder.overseasText.setVisibility(View.VISIBLE);
			++tabsAmount;
		} else {
			holder.overseasText.setVisibility(View.GONE);
		}

		// "1".equals tolerates null, so a missing flag just hides the badge.
		if ("1".equals(event.getIsSeasonNew())) {
			holder.newSeasonText.setVisibility(View.VISIBLE);
			++tabsAmount;
		} else {
			holder.newSeasonText.setVisibility(View.GONE);
		}


		holder.remainingDaysText.setVisibility(View.GONE);

		// The listener is set again on every bind so a recycled row reports its current position
		// and event.
		holder.eventImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEventClick(v, position, event);
				}

			}
		});
	}

	/** 绑定商品 */
	protected void bindProducts(BeautyEventViewHolder holder,
			final BeautyEvent event, List<BeautyProductTwo> productList,
			final int position) {

		// With no products the method returns before the strip is shown, so productLayout stays
		// hidden from bindEventProduct.
		if (holder == null || productList == null || productList.isEmpty()) {

			return;
		}

		holder.productLayout.setVisibility(View.VISIBLE);

		BeautyProductTwoAdapter adapter = new BeautyProductTwoAdapter(context);
		adapter.setItems(createPreviewList(productList));
		// Inside these three callbacks, position is the tapped entry's index within the strip and
		// shadows the row position. Only the over-scroll callback below passes the row position.
		adapter.setTwoListener(new BeautyProductAdapter2.OnBeautyProductTwoClickListener() {

			@Override
			public void onTwoItemClick(View view, int position,
					BeautyProductTwo product) {

				if (listener != null) {
					listener.onProductClick(view, position, product);
				}
			}

			@Override
			public void onTwoButtonClick(View view, int position,
					BeautyProductTwo product) {

				if (listener != null) {
					listener.onProductLongClick(view, position, product);
				}
			}

			// An extra tap asks for more of this event's products, but passes the strip index
			// rather than the row index.
			@Override
			public void onTwoExtraClick(View view, int position,
					BeautyProductTwo product) {

				if (listener != null) {
					listener.onMoreProductsRequested(position, event);
				}
			}
		});

		holder.productList.setAdapter(adapter);

		// Over-scrolling past the end of the strip also requests more products, this time with the
		// row position.
		holder.productList.setOnOverScrolledListener(new CustomHListView.OverScrollListener() {

			@Override
			public void onOverScrollStart() {
			}

			@Override
			public void onOverScrollEnd() {
				if (listener != null) {
					listener.onMoreProductsRequested(position, event);
				}
			}
		});
	}

	/**
	 * Caps the strip at four products and appends one item of the find-more view type. For
	 * example, 7 products give 5 entries and 2 give 3, while a null or empty list gives an empty
	 * list with no extra item.
	 */
	private List<BeautyProductTwo> createPreviewList(
			List<BeautyProductTwo> productList) {

		List<BeautyProductTwo> result = new ArrayList<BeautyProductTwo>();

		if (productList != null && !productList.isEmpty()) {

			if (productList.size() > 4) {
				result.addAll(productList.subList(0, 4));

			} else {
				result.addAll(productList);
			}

			BeautyProductTwo findMore = new BeautyProductTwo();
			findMore.setViewType(BeautyProductTwo.ViewType.VIEW_TPYE_FIND_MORE);
			result.add(findMore);

		}

		return result;
	}

	/**
	 * This protected constructor passes null to the superclass, so instances come only from
	 * subclasses or this package.
	 */
	protected BeautyEventAdapter() {
		super(null);
	}

	class BeautyEventViewHolder {

		RelativeLayout eventLayout;
		RelativeLayout contentLayout;
		EnhancedImageView eventImage;
		TextView englishNameText;
		TextView chineseNameText;
		TextView overseasText;
		TextView newSeasonText;
		TextView mobileOnlyText;
		TextView discountText;
		TextView discountSuffixText;
		TextView remainingDaysText;

		RelativeLayout productLayout;
		CustomHListView productList;

		public BeautyEventViewHolder(View root) {
			eventLayout = (RelativeLayout) root
					.findViewById(R.id.rl_event);

			contentLayout = (RelativeLayout) root
					.findViewById(R.id.rl_home_page_content_normal_style);
			eventImage = (EnhancedImageView) root
					.findViewById(R.id.iv_home_page_image);
			englishNameText = (TextView) root
					.findViewById(R.id.tv_home_page_english_name);
			chineseNameText = (TextView) root
					.findViewById(R.id.tv_home_page_chinese_name);
			overseasText = (TextView) root
					.findViewById(R.id.tv_home_page_overseas_straight);
			newSeasonText = (TextView) root
					.findViewById(R.id.tv_home_page_current_season_new_product);
			mobileOnlyText = (TextView) root
					.findViewById(R.id.tv_home_page_mobile_phone_only);
			discountText = (TextView) root
					.findViewById(R.id.tv_home_page_discount);
			discountSuffixText = (TextView) root
					.findViewById(R.id.tv_home_page_discount_suffix);
			remainingDaysText = (TextView) root
					.findViewById(R.id.tv_home_page_remaining_days);

			productLayout = (RelativeLayout) root
					.findViewById(R.id.rl_product_layout);
			productList = (CustomHListView) root
					.findViewById(R.id.product_hlv);
		}
	}
}
