/*
 * Shows recommended brands as tiles with a logo, a text-name fallback and a follow control.
 * getView binds only FollowedBrand items and skips other item types without binding them.
 * bindBrand chooses between logo and name, and between the follow and followed layouts. It sends
 * taps on the logo and on the follow area to OnBrandActionListener with the position and brand.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.brand.R;
import com.lanvevio.android.entity.FollowedBrand;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class RecommendBrandAdapter extends BaseListAdapter {

    private int rowSpacing = 0;
    private int columnSpacing = 0;

    public RecommendBrandAdapter(Context context) {
        super(context);
    }

    /**
     * Read at tap time, so it may be set after rows are bound.
     */
    protected OnBrandActionListener listener;

    public void setOnBrandClickListener(OnBrandActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        RecommendBrandHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_recommend_brand, null);
            holder = new RecommendBrandHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (RecommendBrandHolder) contentView.getTag();
        }
        // Items of any other type return the view without binding.
        Object object = items.get(position);
        if (object instanceof FollowedBrand) {
            FollowedBrand brand = (FollowedBrand) object;
            bindBrand(holder, position, brand);
        }
        return contentView;
    }

    private void bindBrand(final RecommendBrandHolder holder, final int position, final FollowedBrand brand) {
        if (holder == null || brand == null) {
            return;
        }

        holder.brandNameText.setText(brand.getBrandName());
        // TextUtils.isEmpty treats null as empty. A missing logo URL shows the text name and hides
        // backgroundImage, and a present URL does the reverse.
        if (TextUtils.isEmpty(brand.getLogoUrl())) {
            holder.brandNameText.setVisibility(View.VISIBLE);
            holder.backgroundImage.setVisibility(View.GONE);
        } else {
            holder.brandNameText.setVisibility(View.GONE);
            holder.backgroundImage.setVisibility(View.VISIBLE);
        }
        // brandImage's own visibility is not changed here; loadImage is called whether or not the
        // URL is empty.
        ImageLoader2.loadImage(brand.getLogoUrl(), holder.brandImage);

        // The brand's followed flag decides which one of the follow and followed layouts is
        // visible.
        if (brand.isFollowed()) {
            holder.toFollowLayout.setVisibility(View.GONE);
            holder.followedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.toFollowLayout.setVisibility(View.VISIBLE);
            holder.followedLayout.setVisibility(View.GONE);
        }

        // The logo tap reports brandImage as its view. The follow tap below reports toFollowIcon
        // rather than the tapped layout.
        holder.brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrandImageClick(holder.brandImage, position, brand);
                }
            }
        });

        // followedLayout gets no listener, and this layout is GONE once the brand is followed. So
        // follow taps only arrive while the brand is not followed.
        holder.toFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(holder.toFollowIcon, position, brand);
                }
            }
        });
    }

    public interface OnBrandActionListener {
        public void onBrandImageClick(View view, int position, FollowedBrand brand);
        public void onFollowClick(View view, int position, FollowedBrand brand);
    }

    /**
     * Built once per inflated row and stored as its tag, so rebinding a reused row skips the view
     * lookups.
     */
    class RecommendBrandHolder {
        View itemView;

        LinearLayout contentLayout;
        RelativeLayout imageLayout;
        ImageView backgroundImage;//用作品牌为空时隐藏品牌图
        EnhancedImageView brandImage;
        TextView brandNameText;

        RelativeLayout toFollowLayout;
        ImageView toFollowIcon;

        RelativeLayout followedLayout;

        public RecommendBrandHolder(View view) {
            itemView = view;
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_layout);
            backgroundImage = (ImageView) view.findViewById(R.id.iv_bg);
            brandImage = (EnhancedImageView) view.findViewById(R.id.iv_image);
            brandNameText = (TextView) view.findViewById(R.id.tv_brand_name_instead_of_image);
            toFollowLayout = (RelativeLayout) view.findViewById(R.id.rl_to_follow_layout);
            toFollowIcon = (ImageView) view.findViewById(R.id.iv_to_follow_brand);
            followedLayout = (RelativeLayout) view.findViewById(R.id.rl_followed_layout);
        }
    }
}
