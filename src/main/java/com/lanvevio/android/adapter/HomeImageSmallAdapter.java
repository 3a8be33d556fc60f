/*
 * Binds small promotional images into a list, reusing rows through a view holder in each row's
 * tag. Only entries that are HomePageImageSmall are bound; rows for other entries are returned as
 * they are. Binding sets the image box to the width and height from the setters, gives the first
 * row a 15 dp left margin and loads the image. Taps on the image are then passed to the listener.
 * Set sizes and listener before the rows are bound, since they are read only at bind time.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.HomePageImageSmall;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

/**
 * @Title: HomeImageSmallAdapter.java
 * @Package com.lanvevio.android.adapter
 * @Description:  首页运营小图
 */
public class HomeImageSmallAdapter extends BaseListAdapter {
	protected OnImageSmallClickListener listener;
	private int itemWidth=0;
	/**
	 * Both are 0 until the setters are called, which sizes the image box to zero.
	 */
	private int itemHeight=0;
	public HomeImageSmallAdapter(Context context) {
		super(context);
	}

	public void setItemWidth(int width){
		this.itemWidth=width;
	}
	public void setItemHeight(int height){
		this.itemHeight=height;
	}
	public void setListener(OnImageSmallClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageSmallViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cms_image_small, null);
			holder = new ImageSmallViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ImageSmallViewHolder) convertView.getTag();
		}

		Object object = items.get(position);
		if (object instanceof HomePageImageSmall){
			HomePageImageSmall item = (HomePageImageSmall) object;
			bindView(holder, position, item);
		}

		return convertView;
	}

	private void bindView(final ImageSmallViewHolder holder, final int position, final HomePageImageSmall item) {
		if (holder == null || item == null) {
			return;
		}

		// Requires the image layout's parent in the row layout to be a LinearLayout, or the cast
		// throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.imageLayout.setLayoutParams(layoutParams);

		// The else branch resets the margin to 0 so a recycled first row does not pass its 15 dp
		// margin to another position.
		if (position == 0) {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = CommonUtils2.dpToPx(context, 15.0F);
			holder.contentLayout.setLayoutParams(layoutParams1);
		} else {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = 0;
			holder.contentLayout.setLayoutParams(layoutParams1);
		}

		ImageLoader2.loadImage(item.getImageUrl(), holder.image, ImageOptions2.newMemberBgOptions2);
		// Rebinding replaces the listener, so a tap reports the position and item last bound to
		// this row. With no listener set, the tap is ignored.
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(holder.image, position, item);
				}
			}
		});
		
	}

	/**
	 * Caches the row's child views so lookups happen only when the row is inflated.
	 */
	class ImageSmallViewHolder {
		View rootView;
		LinearLayout contentLayout;
		RelativeLayout imageLayout;
		EnhancedImageView image;

		public ImageSmallViewHolder(View rootView) {
			this.rootView = rootView;
			contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_layout);
			imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_layout);
			image = (EnhancedImageView) rootView.findViewById(R.id.iv_image);
		}
	}

	public interface OnImageSmallClickListener {
		void onItemClick(View itemView, int position, HomePageImageSmall item);
	}
}
