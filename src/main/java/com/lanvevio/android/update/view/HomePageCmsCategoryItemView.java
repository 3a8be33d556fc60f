/*
 * Shows a row of category tiles and forwards a tile tap to the shared click listener. initViews
 * inflates the layout and finds the horizontal list, and setupListeners then builds the adapter
 * and attaches it to that list, so initViews must run first. setItemData passes the categories to
 * that adapter and sizes every tile from the view width.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCmsEntity;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.update.adapter.CategoryCarouselAdapter;

import java.util.List;

public class HomePageCmsCategoryItemView extends BaseHomePageItemView {

	protected CategoryCarouselAdapter categoryAdapter;
	private HContainerSubView categoryListView;

	public HomePageCmsCategoryItemView(Context context) {
		this(context, null);
	}

	public HomePageCmsCategoryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageCmsCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		super.initViews();
		container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.item_home_page_cms_category_item_view, this, false);
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		addView(container);

		categoryListView = (HContainerSubView) container
				.findViewById(R.id.hcv_category_list);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();

		// This item's fixed ratio replaces whatever ratio the base class had set.
		heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_CATEGORY_ITEM
				.getRatio();

		// The adapter is built only once, here, and setItemData reuses it, so calling setItemData
		// before setupListeners would hit a null adapter.
		categoryAdapter = new CategoryCarouselAdapter(getContext());
		categoryAdapter
				.setOnItemClickListener(new CategoryCarouselAdapter.CategoryCarouselClickListener() {

					@Override
					public void onItemClick(View itemView, int position,
								  HomePageCategory item) {
						// The listener may be unset, in which case taps are ignored.
						if (clickListener != null) {
							clickListener.onCategoryClick(itemView, position, item);
						}
					}
				});
		categoryListView.setAdapter(categoryAdapter);
	}

	@Override
	public void applySize() {
	}

	/**
	 * A null entity, or a null or empty category list, returns early, so the adapter keeps
	 * whatever data it showed before.
	 */
	public void setItemData(HomePageCmsEntity entity) {
		if (entity != null) {

			List<HomePageCategory> dataList = entity.getData();// category

			if (dataList == null || dataList.isEmpty()) {
				return;
			}
			categoryAdapter.setData(dataList);

			int count = categoryAdapter.getCount();
			count = (0 == count) ? 1 : categoryAdapter.getCount();
			float divideInterval = 9.0F;
			// The tiles and the gaps between them fill the width. For example, if width is 1080,
			// dipToPx gives 27 and count is 4, then (1080 - 27 * 3) / 4 = 249 px, because integer
			// division drops the remainder.
			int itemWidth = (width - DimenUtils.dipToPx(context, divideInterval)
					* (count - 1))
					/ count;
			// The height keeps a fixed 213:159 proportion to the width, so a tile 249 px wide is
			// 249 * 213 / 159 = 333 px tall.
			int itemHeight = itemWidth * 213 / 159;
			categoryAdapter.setItemWidth(itemWidth);
			categoryAdapter.setItemHeight(itemHeight);

			categoryAdapter.notifyDataSetChanged();
		}
	}
}
