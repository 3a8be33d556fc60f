/*
 * Fills a brand grid where each cell is either a brand or a more entry, chosen per BeautyBrand by
 * its view type. A brand cell shows the logo image when a logo URL exists and the name text
 * otherwise; a more cell hides the brand content and shows the more layout instead. Clicks on
 * either go to the single OnBrandItemClickListener with the cell's position and entity.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * 品牌类目适配器
 */
public class BrandGridAdapter extends BaseListAdapter {
    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    protected OnBrandItemClickListener listener;

    public BrandGridAdapter(Context context) {
        super(context);
    }

    public void setListener(OnBrandItemClickListener l) {
        listener = l;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_beauty_mall_brand_grid, null);
            holder = new BrandGridHolder();
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_brand_content);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.logoImage = (EnhancedImageView) convertView.findViewById(R.id.iv_brand_image);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.rl_brand_more);
            convertView.setTag(holder);
        } else {
            holder = (BrandGridHolder) convertView.getTag();
        }
        // Every entry must be a BeautyBrand; any other type fails the cast.
        bindItem(holder, position, (BeautyBrand) items.get(position));
        return convertView;
    }

    private void bindItem(BrandGridHolder holder, int position, BeautyBrand entity) {
        if (entity != null) {
            // Unrecognised view types are drawn as brands, the same as the brand case.
            switch (entity.getViewType()) {
                case VIEW_TPYE_BRAND:
                    bindBrand(holder, position, entity);
                    break;
                case VIEW_TPYE_MORE:
                    bindMore(holder, position, entity);
                    break;
                default:
                    bindBrand(holder, position, entity);
                    break;
            }
        }
    }

    private void bindBrand(BrandGridHolder holder, int position, final BeautyBrand entity) {
        // Both layouts' visibility is set on every bind because a recycled cell may have been a
        // more cell.
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        // The name is always bound; only its visibility depends on whether a logo URL is present.
        holder.nameText.setText(entity.getBrandName());
        if (TextUtils.isEmpty(entity.getBrandLogoUrl())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.logoImage.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.GONE);
            holder.logoImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(entity.getBrandLogoUrl(), holder.logoImage, ImageOptions2.loadingListOptions2);
        }
        // Copies position into a final local so the anonymous listener can capture it; the
        // listener is replaced on each bind, so a click reports the entity and position last bound
        // to this cell.
        final int newPosition = position;
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onBrandClick(v, newPosition, entity);
                }
            }

        });
    }

    private void bindMore(BrandGridHolder holder, int position, final BeautyBrand entity) {
        // Mirror of bindBrand's visibility pair, needed for the same recycling reason.
        holder.contentLayout.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.VISIBLE);
        final int newPosition = position;
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(v, newPosition, entity);
                }
            }

        });
    }

    class BrandGridHolder {
        RelativeLayout contentLayout;
        TextView nameText;
        EnhancedImageView logoImage;
        RelativeLayout moreLayout;
    }

    public interface OnBrandItemClickListener {
        void onBrandClick(View view, int position, BeautyBrand entity);

        void onMoreClick(View view, int position, BeautyBrand entity);
    }
}
