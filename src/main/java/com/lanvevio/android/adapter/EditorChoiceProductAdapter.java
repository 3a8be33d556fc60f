/*
 * Binds product cards into a list, reusing rows through a view holder stored in each row's tag.
 * Each row's image box is sized from the width and height given to the setters. The first row gets
 * a 15 dp left margin. Brand, two description lines and the formatted price are filled in, the
 * picture is loaded, and image taps are routed to the listener. Sizes and listener are plain
 * fields read at bind time, so set them before the list shows rows.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

/**
 * @Title: EditorChoiceProductAdapter.java
 * @Package com.lanvevio.android.adapter
 */
public class EditorChoiceProductAdapter extends BaseListAdapter {
	protected OnProductClickListener listener;
	/**
	 * Both stay 0 until the setters run, which gives every image box zero size; rows already on
	 * screen keep their old size until they are rebound.
	 */
	private int itemWidth=0;
	private int itemHeight=0;
	public EditorChoiceProductAdapter(Context context) {
		super(context);
	}

	public void setItemWidth(int width){
		this.itemWidth=width;
	}
	public void setItemHeight(int height){
		this.itemHeight=height;
	}
	public void setListener(OnProductClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_editor_choice_product, null);
			holder = new ProductViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// An entry that is not a HomePageProduct is not bound at all, and its row is returned as
		// it was.
		Object object = items.get(position);
		if (object instanceof HomePageProduct){
			HomePageProduct item = (HomePageProduct) object;
			bindView(holder, position, item);
		}

		return convertView;
	}

	private void bindView(final ProductViewHolder holder, final int position, final HomePageProduct item) {
		if (holder == null || item == null) {
			return;
		}

		// This cast requires the image layout's parent in the row layout to be a LinearLayout;
		// otherwise it throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.imageLayout.setLayoutParams(layoutParams);

		// Both branches set the margin because a recycled first row would otherwise carry its 15
		// dp margin to a later position.
		if (position == 0) {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = CommonUtils2.dpToPx(context, 15.0F);
			holder.contentLayout.setLayoutParams(layoutParams1);
		} else {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = 0;
			holder.contentLayout.setLayoutParams(layoutParams1);
		}
		holder.recommendDesc1Text.setText(item.getRecommendDesc1());
		holder.recommendDesc2Text.setText(item.getRecommendDesc2());
		holder.brandText.setText(item.getBrandName());
		// The price string becomes the format argument of the price-symbol string resource.
		holder.priceText.setText(context.getString(R.string.common_price_symbol, item.getPrice()));
		ImageLoader2.loadImage(item.getPicUrl(), holder.image, ImageOptions2.newMemberBgOptions1);

		// A new listener is attached on every bind, so a tap reports this row's current position
		// and item rather than those of the row's earlier use. With no listener set, taps do
		// nothing.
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
	 * Finds each row's child views once, at inflation, so rebinding a recycled row skips repeated
	 * lookups.
	 */
	class ProductViewHolder {
		View rootView;
		LinearLayout contentLayout;
		RelativeLayout imageLayout;
		EnhancedImageView image;
		TextView recommendDesc1Text;
		TextView recommendDesc2Text;
		TextView brandText;
		TextView priceText;

		public ProductViewHolder(View rootView) {
			this.rootView = rootView;
			contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_layout);
			imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_layout);
			image = (EnhancedImageView) rootView.findViewById(R.id.iv_image);
			recommendDesc1Text = (TextView) rootView.findViewById(R.id.tv_recommend_desc1);
			recommendDesc2Text = (TextView) rootView.findViewById(R.id.tv_recommend_desc2);
			brandText = (TextView) rootView.findViewById(R.id.tv_brand);
			priceText = (TextView) rootView.findViewById(R.id.tv_price);
		}
	}

	public interface OnProductClickListener {
		void onItemClick(View itemView, int position, HomePageProduct item);
	}
}
