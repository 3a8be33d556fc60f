/*
 * Binds new-arrival product cards into a horizontal list, reusing rows through a view holder in
 * each row's tag. Each product card gets its image box sized from the setters and a 15 dp left
 * margin on the first row. It then shows either a normal product with brand, name, prices and
 * picture, or a "more" card that hides prices and shows a separate image. Both images forward taps
 * to the same listener, which gets the tapped view so callers can tell the two cases apart. Set
 * sizes and listener before binding, since both are read only then.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.PriceUtil;
import com.lanvevio.android.view.MidLineTextView;

/**
 * @Title: NewArrivalProductAdapter.java
 * @Package com.lanvevio.android.adapter
 * @Description: 新品上市
 */
public class NewArrivalProductAdapter extends BaseListAdapter {
	protected OnNewArrivalClickListener listener;
	private int itemWidth=0;
	/**
	 * Zero until the setters run, which would render every image box with no size.
	 */
	private int itemHeight=0;
	public NewArrivalProductAdapter(Context context) {
		super(context);
	}

	public void setItemWidth(int width){
		this.itemWidth=width;
	}
	public void setItemHeight(int height){
		this.itemHeight=height;
	}
	public void setListener(OnNewArrivalClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewArrivalViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_arrival_product, null);
			holder = new NewArrivalViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NewArrivalViewHolder) convertView.getTag();
		}

		// Entries of any other type are left unbound, and their rows are returned unchanged.
		Object object = items.get(position);
		if (object instanceof HomePageProduct){
			HomePageProduct item = (HomePageProduct) object;
			bindView(holder, position, item);
		}

		return convertView;
	}

	private void bindView(final NewArrivalViewHolder holder, final int position, final HomePageProduct item) {
		if (holder == null || item == null) {
			return;
		}

		// Needs the image layout's parent to be a LinearLayout, or the cast throws
		// ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.imageLayout.setLayoutParams(layoutParams);

		// Setting the margin in both branches stops a recycled first row from keeping its 15 dp
		// margin at other positions.
		if (position == 0) {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = CommonUtils2.dpToPx(context, 15.0F);
			holder.contentLayout.setLayoutParams(layoutParams1);
		} else {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			layoutParams1.leftMargin = 0;
			holder.contentLayout.setLayoutParams(layoutParams1);
		}
		holder.brandText.setText(item.getBrandName());
		holder.productNameText.setText(item.getProductName());
		// The raw price is written first; in the normal branch the price helper below receives
		// this view along with the others.
		holder.priceText.setText(item.getPrice());
		// A "more" card blanks the brand and hides all four price views. INVISIBLE keeps their
		// layout space, and the product image is swapped for the more-image.
		if(item.isViewTypeMore())
		{
			holder.brandText.setText("");
			holder.newCustomerPriceText.setVisibility(View.INVISIBLE);
			holder.priceText.setVisibility(View.INVISIBLE);
			holder.vipPriceText.setVisibility(View.INVISIBLE);
			holder.marketPriceText.setVisibility(View.INVISIBLE);
			ImageLoader2.loadImage("", holder.image);
			holder.image.setVisibility(View.GONE);
			holder.moreImage.setVisibility(View.VISIBLE);
		}
		else {
			// Every view hidden by the "more" branch is made visible again, since a recycled row
			// may have last shown a "more" card.
			holder.newCustomerPriceText.setVisibility(View.VISIBLE);
			holder.priceText.setVisibility(View.VISIBLE);
			holder.vipPriceText.setVisibility(View.VISIBLE);
			holder.marketPriceText.setVisibility(View.VISIBLE);
			// Visibilities are set just before this call, so any the helper changes afterwards
			// take effect.
			PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText, holder.priceText, holder.vipPriceText, holder.marketPriceText, null,  item.getPrice(), item.getMarketPrice(), "",  item.getItemPrice(), true);
			holder.image.setVisibility(View.VISIBLE);
			holder.moreImage.setVisibility(View.GONE);
			// FIT_XY stretches the picture to fill the sized box, ignoring its aspect ratio.
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader2.loadImage(item.getPicUrl(), holder.image, ImageOptions2.newMemberBgOptions2);
		}
		// Only the visible image can receive taps, so at most one of these two listeners fires for
		// a card; each passes its own view to the listener.
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(holder.image, position, item);
				}
			}
		});
		holder.moreImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(holder.moreImage, position, item);
				}
			}
		});
		

	}

	/**
	 * Holds the card's child views, looked up once at inflation.
	 */
	class NewArrivalViewHolder {
		View rootView;
		LinearLayout contentLayout;
		RelativeLayout imageLayout;
		EnhancedImageView image;
		EnhancedImageView moreImage;
		TextView productNameText;
		TextView brandText;
		TextView newCustomerPriceText;
		TextView priceText;
		TextView vipPriceText;
		MidLineTextView marketPriceText;

		public NewArrivalViewHolder(View rootView) {
			this.rootView = rootView;
			contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content_layout);
			imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_layout);
			image = (EnhancedImageView) rootView.findViewById(R.id.iv_image);
			moreImage = (EnhancedImageView) rootView.findViewById(R.id.iv_image_more);
			productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
			brandText = (TextView) rootView.findViewById(R.id.tv_brand);
			newCustomerPriceText = (TextView) rootView.findViewById(R.id.tv_new_customer_price);
			priceText = (TextView) rootView.findViewById(R.id.tv_price);
			vipPriceText = (TextView) rootView.findViewById(R.id.tv_vip_price);
			marketPriceText = (MidLineTextView) rootView.findViewById(R.id.tv_market_price);
		}
	}

	public interface OnNewArrivalClickListener {
		void onItemClick(View itemView, int position, HomePageProduct item);
	}
}
