/*
 * Shows a horizontal product list for an event, with a trailing "more" entry, and routes taps
 * either to a product click or to a more-products click that carries the stored event. setItemData
 * stores the event, sizes the items from the width and gives the adapter the products plus that
 * extra entry. applySize sets the list height to the image height plus the natural height of the
 * info section in the product item layout.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.HomePageProductAdapter;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsProductListItemView extends BaseHomePageItemView {

	protected RelativeLayout container3;
	protected CustomHListView listView;

	protected HomePageProductAdapter adapter;

	/**
	 * This is the event last set, and it is passed along when the "more" entry is tapped.
	 */
	protected HomePageEventAndProduct eventData;

	public HomePageCmsProductListItemView(Context context) {
		this(context, null);
	}

	public HomePageCmsProductListItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageCmsProductListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * An empty list stays empty, while a non-empty list gets one extra item flagged as the "more"
	 * entry. For example, 4 products produce 5 entries.
	 */
	private List<HomePageProduct> appendMoreItem(List<HomePageProduct> list) {
		List<HomePageProduct> mNewList = new ArrayList<HomePageProduct>();
		mNewList.addAll(list);
		if (!mNewList.isEmpty()) {
			HomePageProduct item = new HomePageProduct();
			item.setViewTypeMore(true);
			mNewList.add(item);
		}
		return mNewList;
	}

	/**
	 * Each call inflates a fresh product item layout and measures its info section with zero
	 * specs, which is UNSPECIFIED mode, so it gets the section's natural height.
	 */
	private int measureInfoHeight() {
		View mContainer =
				LayoutInflater.from(context).inflate(R.layout.item_new_arrival_product, null);
		LinearLayout mInfoLayout = (LinearLayout) mContainer.findViewById(R.id.ll_info_layout);
		mInfoLayout.measure(0, 0);
		mInfoLayout.layout(0, 0, mInfoLayout.getMeasuredWidth(), mInfoLayout.getMeasuredHeight());
		return (mInfoLayout != null ? mInfoLayout.getHeight() : 0);
	}

	@Override
	protected void initViews() {
		super.initViews();
		container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.item_home_page_cms_product_list_layout, this, false);
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		addView(container);

		container3 = (RelativeLayout) container.findViewById(R.id.rl_product);
		listView = (CustomHListView) container.findViewById(R.id.hlv_product);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();

		heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_PRODUCT_LIST_ITEM
				.getRatio();
		adapter = new HomePageProductAdapter(getContext());
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new HomePageProductAdapter.OnProductClickListener() {

			@Override
			public void onItemClick(View itemView, int position, HomePageProduct item) {
				if (clickListener != null && item != null) {
					// The "more" entry is told apart from real products by its flag rather than by
					// its position.
					if (!item.isViewTypeMore()) {
						clickListener.onProductClick(itemView, position, item);
					} else {
						clickListener.onMoreProductsClick(itemView, eventData);
					}
				}
			}
		});
	}

	@Override
	public void applySize() {
		// Calculate the product list container view height
		height = ((width - DimenUtils.dipToPx(context, 30.0F)) * 297 / 690 + measureInfoHeight());
		// Apply the product list view height
		if (listView != null) {
			// The cast relies on listView's parent layout being a RelativeLayout.
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			mParams.height = height;
			listView.setLayoutParams(mParams);
		}
		// The height is assigned before super.applySize() runs, so the base class sees the new
		// value.
		super.applySize();
	}

	public void setItemData(HomePageEventAndProduct data) {
		if (data != null) {
			this.eventData = data;
			List<HomePageProduct> mProductList = data.getProducts();

			// An empty product list hides the wrapper. getProducts() is used with no null check.
			if (mProductList.isEmpty()) {
				container3.setVisibility(View.GONE);
			} else {
				container3.setVisibility(View.VISIBLE);
			}
			int itemWidth = (width - DimenUtils.dipToPx(context, 15.0F + 15.0F)) * 223 / 690;
			// The item height uses the same 297/690 proportion as the image part of the list
			// height in applySize, while the width uses 223/690.
			int itemHeight = (width - DimenUtils.dipToPx(context, 15.0F + 15.0F)) * 297 / 690;
			DimenUtils.dipToPx(context, 15.0F);
			int requiredWidth = width - DimenUtils.dipToPx(context, 20.0F) - itemWidth;
			adapter.setItemWidth(itemWidth);
			adapter.setItemHeight(itemHeight);
			// The adapter receives a new list with the "more" entry added, so the event's own
			// product list is not modified.
			adapter.setData(appendMoreItem(mProductList));
			listView.setAdapter(adapter);
		}
	}
}
