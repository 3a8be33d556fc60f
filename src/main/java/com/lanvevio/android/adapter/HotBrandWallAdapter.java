/*
 * Shows a grid of brand tiles, reusing BrandAdapter's view holder and listener. Each tile is sized
 * from the setter values. A tile shows the brand logo image when a logo URL exists and the brand
 * name text when it does not. Tapping the tile reports the brand to the inherited listener.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;

/**
 * @Title: HotBrandWallAdapter.java
 * @Package com.lanvevio.android.adapter
 * @Description: 首页热门品牌墙
 */
public class HotBrandWallAdapter extends BrandAdapter {
	private int itemWidth = 0;
	private int itemHeight = 0;

	public HotBrandWallAdapter(Context context) {
		super(context);
	}

	public void setItemWidth(int width) {
		this.itemWidth = width;
	}

	public void setItemHeight(int height) {
		this.itemHeight = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_page_hot_brand_wall_grid, null);
			holder = new BrandViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}

		// Every entry must be a BrandLogo; any other type makes this cast throw
		// ClassCastException.
		bindBrandItem(holder, position, (BrandLogo) items.get(position));

		return convertView;
	}

	@Override
	protected void bindBrandItemClick(BrandViewHolder holder, final int position, final BrandLogo brand) {
		// Visibility is set on every bind because a recycled row may have shown the more-layout
		// instead of content.
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.moreLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.contentLayout.setLayoutParams(layoutParams);
		holder.nameText.setText(brand.getBrandName());

		// An empty or null logo URL falls back to the brand name as text. Otherwise the name is
		// hidden and the logo is loaded.
		if (TextUtils.isEmpty(brand.getLogoUrl()))
		{
			holder.nameText.setVisibility(View.VISIBLE);
			holder.logoImage.setVisibility(View.GONE);
		}else
		{
			holder.nameText.setVisibility(View.GONE);
			holder.logoImage.setVisibility(View.VISIBLE);
			ImageLoader2.loadImage(brand.getLogoUrl(), holder.logoImage, ImageOptions2.brandBgOptions);
		}

		// Null listener means taps are ignored; the click passes the tile view itself, not the
		// image.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBrandClick(v, position, brand);
				}
			}
		});
	}
}
