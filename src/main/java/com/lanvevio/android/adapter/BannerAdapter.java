/*
 * Shows a list of banner images. getView reuses each row's holder through the view tag and passes
 * banner items to bindBanner. A row whose item is not a CrossBorderBanner is returned without
 * being rebound. Each tap is reported to bannerClickListener if one is set; no setter is declared
 * here, and the field is protected.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class BannerAdapter extends BaseListAdapter {
    protected OnBannerClickListener bannerClickListener;
    
    public interface OnBannerClickListener {
        void onBannerClick(View itemView, int position, CrossBorderBanner data);
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BannerViewHolder vh = null;
		// A new row stores its holder in the tag and a recycled row reads it back, so each row
		// looks up its views only once.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_page_cross_border_image_banner, null);
			vh = new BannerViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (BannerViewHolder)convertView.getTag();
		}
		
		Object object = items.get(position);
		if(object instanceof CrossBorderBanner) {
			CrossBorderBanner banner = (CrossBorderBanner)object;
			bindBanner(vh, banner, position);
		}
		return convertView;
	}

	protected void bindBanner(BannerViewHolder vh, final CrossBorderBanner banner, final int position) {
		ImageLoader2.loadImage(banner.getBannerImgStr(), vh.bannerImage, ImageOptions2.loadingListOptions4);
		// The click listener is replaced on every bind so that a recycled row reports its current
		// position and banner, not the ones from its earlier use.
		vh.bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerClickListener != null) {
                    bannerClickListener.onBannerClick(v, position, banner);
                }
            }
        });
	}
	
	class BannerViewHolder {
		View rootView;
		EnhancedImageView bannerImage;
		public BannerViewHolder(View view){
			rootView = view;
	    	bannerImage = (EnhancedImageView)view.findViewById(R.id.iv_cross_border_image_banner);
		}
	}
	
	protected BannerAdapter(){
		super(null);
	}
}
