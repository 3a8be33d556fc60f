/*
 * Binds home-page category buttons into a list, reusing rows through a view holder kept in each
 * row's tag. For every position, getView casts the entry to HomePageCategory and binds it. Binding
 * sizes the image box from the setter values, sets the left gap by position, loads the category
 * image, shows its name and makes the whole row clickable. Width, height and listener are read at
 * bind time, so they must be set before rows are shown; until then the sizes are 0.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

/**
 * @Title: HomeCategoryAdapter.java
 * @Package com.lanvevio.android.adapter
 * @Description:  首页分类按钮
 */
public class HomeCategoryAdapter extends BaseListAdapter {
    protected OnCategoryClickListener listener;
    private int itemWidth = 0;
    private int itemHeight = 0;

    public HomeCategoryAdapter(Context context) {
        super(context);
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_page_category, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // The direct cast means every entry must be a HomePageCategory; any other type throws
        // ClassCastException, while a null entry is skipped inside bindView.
        bindView(convertView, holder, (HomePageCategory) items.get(position), position);

        return convertView;
    }

    private void bindView(final View itemView, final CategoryViewHolder holder, final HomePageCategory category, final int position) {
        if (itemView == null || holder == null || category == null) {
            return;
        }

        // This cast assumes the image layout sits inside a RelativeLayout in the row layout; any
        // other parent makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.imageLayout.setLayoutParams(layoutParams);

        // The first button sits flush while later ones get a 9 dp left gap. The right margin is
        // reset to 0 in both branches so a recycled row never keeps a stale margin.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            layoutParams1.leftMargin = 0;
            layoutParams1.rightMargin = 0;
            holder.contentLayout.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            layoutParams1.leftMargin = CommonUtils2.dpToPx(context, 9.0F);
            layoutParams1.rightMargin = 0;
            holder.contentLayout.setLayoutParams(layoutParams1);
        }

        ImageLoader2.loadImage(category.getCategoryImgStr(), holder.image, ImageOptions2.loadingListOptions5);
        holder.nameText.setText(category.getCategroyTwoName());

        // The listener is set on the whole row, not just the image. It is replaced on each bind so
        // it captures this row's current position and category.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemView, position, category);
                }
            }
        });
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class CategoryViewHolder {
        View rootView;
        RelativeLayout contentLayout;
        RelativeLayout imageLayout;
        EnhancedImageView image;
        TextView nameText;

        public CategoryViewHolder(View rootView) {
            this.rootView = rootView;
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content_layout);
            imageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_layout);
            image = (EnhancedImageView) rootView.findViewById(R.id.iv_image);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(View itemView, int position, HomePageCategory item);
    }
}
