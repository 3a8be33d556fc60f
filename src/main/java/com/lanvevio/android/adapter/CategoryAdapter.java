/*
 * Binds home-page category rows. Each row shows a category image and the category's second-level
 * name. Tapping the row passes the row view, position and category to an optional listener.
 * getView creates or recycles the row and its holder, then bindCategory fills them. The listener
 * can be swapped at any time through the setter, because each click reads the field when the tap
 * happens.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class CategoryAdapter extends BaseListAdapter {
    protected OnCategoryClickListener categoryClickListener;
    
    public interface OnCategoryClickListener {
        void onCategoryClick(View itemView, int position, HomePageCategory data);
    }

    public void setCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

	public CategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CategoryViewHolder vh = null;
		if(view == null) {
			view = inflater.inflate(R.layout.item_cross_border_category, null);
			vh = new CategoryViewHolder(view);
			view.setTag(vh);
		} else {
			vh = (CategoryViewHolder)view.getTag();
		}
        // Every item must be a HomePageCategory; any other type fails this cast with a
        // ClassCastException.
        bindCategory(view, vh, (HomePageCategory)items.get(position), position);

		return view;
	}

	private void bindCategory(final View itemView, CategoryViewHolder vh, final HomePageCategory data, final int position) {
        // If the view, holder or data is null, nothing is bound, so the row keeps whatever an
        // earlier bind put there.
        if(itemView != null && vh != null && data != null) {
            ImageLoader2.loadImage(data.getCategoryImgStr(), vh.image, ImageOptions2.loadingListOptions3);
            vh.name.setText(data.getCategroyTwoName());
    
            // Rebinding the click on each call keeps position and data in step with the recycled
            // row. The callback receives itemView, which is also the view that was clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(itemView, position, data);
                    }
                }
            });
        }
    }

    class CategoryViewHolder {
		EnhancedImageView image;
		TextView name;

		public CategoryViewHolder(View view) {
			image = (EnhancedImageView) view.findViewById(R.id.iv_image);
			name = (TextView) view.findViewById(R.id.tv_name);
		}
	}
}
