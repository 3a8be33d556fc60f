/*
 * Binds each BeautyBrandWall in the inherited items list to a one-line row that shows only its
 * index text. The item_silo_brand_index layout is inflated only when no view is being reused, and
 * its TextView is cached in a holder stored as the view's tag.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyBrandWall;

public class BeautyBrandIndexAdapter extends BaseListAdapter<BeautyBrandWall> {

	public BeautyBrandIndexAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_silo_brand_index, null);

			holder = new IndexViewHolder();

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		} else {
			holder = (IndexViewHolder) convertView.getTag();
		}

		BeautyBrandWall brandWall = items.get(position);
		// A null item leaves the reused row showing whatever text it last had.
		if (brandWall != null) {
			holder.nameView.setText(brandWall.getIndex());
		}

		return convertView;
	}

	class IndexViewHolder {

		TextView nameView;

	}

}
