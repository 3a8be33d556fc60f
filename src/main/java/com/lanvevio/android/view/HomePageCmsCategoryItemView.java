/*
 * Shows a horizontal home-page row of CMS-supplied categories in an HContainerSubView, driven by a
 * HomeCategoryAdapter. initViews inflates the layout and finds the container. setupListeners sets
 * the CMS category ratio, creates the adapter and reports taps as onHomePageCategorySelect.
 * setItemData takes a HomePageCmsEntity's data list, computes one tile size from the screen width
 * and item count, passes it to the adapter and refreshes it, so setupListeners must have run
 * first.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.HomeCategoryAdapter;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCmsEntity;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

public class HomePageCmsCategoryItemView extends BaseHomePageItemView {
    protected HomeCategoryAdapter adapter;
    private HContainerSubView categoryList;

    public HomePageCmsCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false, then given full-width, wrap-content params before
        // addView.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_cms_category_item_view,
                this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);
        categoryList = (HContainerSubView) container.findViewById(R.id.hcv_category_list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // heightWidthRatio is a superclass field; this view uses the CMS category ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_CATEGORY_ITEM.getRatio();
        adapter = new HomeCategoryAdapter(getContext());
        adapter.setListener(new HomeCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(View v, int position, HomePageCategory item) {
                if (clickListener != null) {
                    // Taps are dropped when no clickListener is set.
                    clickListener.onHomePageCategorySelect(v, position, item);
                }
            }
        });
        categoryList.setAdapter(adapter);
    }

    @Override
    public void onRecycle() {

    }

    public void setItemData(HomePageCmsEntity result) {
        // A null entity or a null or empty data list keeps the previous items and sizes.
        if (result != null) {
            // getData returns a raw List, which is passed to setItems without any element type
            // check.
            List items = result.getData();
            if (items != null && !items.isEmpty()) {
                adapter.setItems(items);

                // Same sizing rule as the other category row. For example, with screenWidth 1080,
                // 9dp = 27px and four items: (1080 - 27 * 3) / 4 = 249, and the height is 249 *
                // 213 / 159 = 333, using integer division.
                int itemCount = adapter.getCount() == 0 ? 1 : adapter.getCount();
                int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 9.0F) * (itemCount - 1)) / itemCount;
                int itemHeight = itemWidth * 213 / 159;
                // The sizes are set on the adapter before notifyDataSetChanged, so the redraw
                // picks them up.
                adapter.setItemWidth(itemWidth);
                adapter.setItemHeight(itemHeight);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
