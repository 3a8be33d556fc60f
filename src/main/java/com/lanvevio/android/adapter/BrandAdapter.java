/*
 * Shows a grid of brand logos in which each entry is either a brand cell or a "more" cell, chosen
 * by its view type. getView reuses a holder, bindBrandItem dispatches on the type, and the two
 * bind methods switch which layout is visible and attach a click handler that forwards to the
 * listener. The bind methods are protected so subclasses can change how a cell is filled.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class BrandAdapter extends BaseListAdapter {
    /**
     * Read when a cell is clicked, so it can be set or replaced after the cells are bound; null
     * makes clicks do nothing.
     */
    protected BrandClickListener listener;

    public BrandAdapter(Context context) {
        super(context);
    }

    public void setListener(BrandClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so no parent supplies layout params for the item's
            // root.
            convertView = inflater.inflate(R.layout.item_brand_grid, null);
            holder = new BrandViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem, so items must be non-null and
        // position within range.
        final BrandLogo logo = (BrandLogo) items.get(position);
        bindBrandItem(holder, position, logo);
        return convertView;
    }

    /**
     * A null logo returns without touching the views.
     */
    protected void bindBrandItem(BrandViewHolder holder, final int position, final BrandLogo logo) {
        if (logo == null) {
            return;
        }
        switch (logo.getViewType()) {
            case VIEW_TPYE_MORE:
                bindMoreItem(holder, position, logo);
                break;
            case VIEW_TPYE_BRAND:
                bindBrandItemClick(holder, position, logo);
                break;
            // Any type other than the more type is bound as a brand cell.
            default:
                bindBrandItemClick(holder, position, logo);
                break;
        }

    }

    protected void bindBrandItemClick(BrandViewHolder holder, final int position, final BrandLogo logo) {
        // Both layouts are set on every bind because a row can be recycled between brand and more
        // cells.
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.nameText.setText(logo.getBrandName());

        // Without a logo URL the brand name is shown as text; with one, the name is hidden and the
        // logo is loaded through ImageLoader2.
        if (TextUtils.isEmpty(logo.getLogoUrl())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.logoImage.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.GONE);
            holder.logoImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(logo.getLogoUrl(), holder.logoImage, ImageOptions2.newMemberBgOptions5);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrandClick(v, position, logo);
                }
            }
        });
    }

    /**
     * The more cell hides the brand content and forwards clicks on its own layout with the same
     * position and logo.
     */
    protected void bindMoreItem(BrandViewHolder holder, final int position, final BrandLogo logo) {
        holder.contentLayout.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(v, position, logo);
                }
            }
        });
    }

    class BrandViewHolder {
        View itemView;
        RelativeLayout contentLayout;
        TextView nameText;
        EnhancedImageView logoImage;
        RelativeLayout moreLayout;

        /**
         * Looks up the four child views once, when the row is inflated.
         */
        public BrandViewHolder(View view) {
            itemView = view;

            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_brand_content);
            nameText = (TextView) view.findViewById(R.id.tv_brand_name);
            logoImage = (EnhancedImageView) view.findViewById(R.id.iv_brand_image);
            moreLayout = (RelativeLayout) view.findViewById(R.id.rl_brand_more);
        }
    }

    public interface BrandClickListener {
        void onBrandClick(View view, int position, BrandLogo logo);

        void onMoreClick(View view, int position, BrandLogo logo);
    }
}
