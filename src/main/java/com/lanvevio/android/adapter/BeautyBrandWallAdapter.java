/*
 * Builds one row per BeautyBrandWall: an index label above a non-scrolling grid of that wall's
 * brands. On each bind the grid gets a new BrandGridAdapter, and that adapter's clicks are
 * forwarded to the BrandWallListener with the row position added, so the receiver knows which wall
 * and which brand was tapped.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyBrandWall;
import com.lanvevio.android.view.NoScrollGridView;

public class BeautyBrandWallAdapter extends BaseListAdapter<BeautyBrandWall> {

	public static interface BrandWallListener {

		void onBrandClick(View view, int brandWallPosition, int brandPosition,
				BeautyBrand brand);

		void onBrandLongClick(View view, int brandWallPosition,
				int brandPosition, BeautyBrand brand);

	}

	/**
	 * May stay null. Each forwarding callback reads this field at tap time, so a listener set
	 * after rows are bound still gets their taps.
	 */
	protected BrandWallListener listener;

	public void setListener(BrandWallListener listener) {
		this.listener = listener;
	}

	public BeautyBrandWallAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandWallViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_beauty_brand, null);

			holder = new BrandWallViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (BrandWallViewHolder) convertView.getTag();
		}

		BeautyBrandWall brandWall = items.get(position);
		bindBrandWall(holder, brandWall, position);

		return convertView;
	}

	private void bindBrandWall(BrandWallViewHolder holder,
			final BeautyBrandWall brandWall, final int position) {
		// A null wall leaves the recycled row's label and grid as they were.
		if (holder == null || brandWall == null) {
			return;
		}
		holder.indexText.setText(brandWall.getIndex());
		// A new grid adapter is made on every bind, so a recycled row never keeps the previous
		// wall's brand list or callbacks.
		BrandGridAdapter brandGridAdapter = new BrandGridAdapter(context);
		brandGridAdapter.setItems(brandWall.getBrandList());
		brandGridAdapter
				.setListener(new BrandGridAdapter.OnBrandItemClickListener() {

					@Override
					public void onBrandClick(View view, int brandPosition,
							BeautyBrand brand) {

						if (listener != null) {
							listener.onBrandClick(view, position,
									brandPosition, brand);
						}

					}

					@Override
					public void onMoreClick(View view, int brandPosition,
							BeautyBrand brand) {
						// A more-item tap in the grid is reported to the outer listener as
						// onBrandLongClick, with the wall position captured by this bind.
						if (listener != null) {
							listener.onBrandLongClick(view, position,
									brandPosition, brand);
						}

					}
				});
		holder.brandGrid.setAdapter(brandGridAdapter);
	}

	class BrandWallViewHolder {
		TextView indexText;
		NoScrollGridView brandGrid;

		public BrandWallViewHolder(View root) {
			indexText = (TextView) root
					.findViewById(R.id.tv_display_name);
			brandGrid = (NoScrollGridView) root
					.findViewById(R.id.no_scroll_grid_view);
		}

	}

}
