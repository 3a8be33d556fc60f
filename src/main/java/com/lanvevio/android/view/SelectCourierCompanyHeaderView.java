/*
 * Shows a header with a non-scrolling grid of courier companies and passes the grid adapter's
 * clicks to a listener set from outside. initViews inflates the header layout into this view and
 * finds the grid. setupListeners then builds the adapter, wraps its callbacks and attaches it to
 * that grid, so it needs the gridView that initViews has set. setItemData keeps the given wrapper
 * item and loads its inner list into the adapter.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.CourierCompanyAdapter;
import com.lanvevio.android.adapter.CourierCompanyAdapter2;
import com.lanvevio.android.entity.CourierWrapperItem;
import com.lanvevio.android.entity.Express;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

/**
 * 选择物流 头部页面
 */

public class SelectCourierCompanyHeaderView extends RatioHeightView {

    protected CourierWrapperItem courierItem;
    protected CourierCompanyAdapter adapter;
    protected CourierCompanyAdapter2.OnCourierClickListener itemClickListener;
    protected NoScrollGridView gridView;
    protected RelativeLayout rootLayout;

    public void setOnItemClickListener (CourierCompanyAdapter2.OnCourierClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SelectCourierCompanyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectCourierCompanyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated without being attached, then added with explicit LinearLayout
        // params: full width, height wrapping its content.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_select_courier_company_header_view, this, false);
        // Making the root focusable, also in touch mode, lets it take focus itself.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(rootLayout);
        gridView = (NoScrollGridView) rootLayout.findViewById(R.id.select_courier_company_no_scroll_grid_view);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        adapter = new CourierCompanyAdapter(getContext());
        adapter.setListener(new CourierCompanyAdapter2.OnCourierClickListener() {
            @Override
            public void onCourierDetailClick(View view, Express courierData) {
                // Detail clicks are forwarded only after setItemData has stored a wrapper item;
                // selection clicks below need only a listener.
                if(itemClickListener != null && courierItem != null) {
                    itemClickListener.onCourierDetailClick(view, courierData);
                }
            }

            @Override
            public void onCourierSelected(View view, Express courierData) {
                if(itemClickListener != null) {
                    itemClickListener.onCourierSelected(view, courierData);
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    public void onLayoutReady() {

    }

    /**
     * A null item returns at once and keeps the previous wrapper item and adapter contents.
     */
    public void setItemData(CourierWrapperItem courierItem) {
        if(courierItem != null) {
            this.courierItem = courierItem;
        } else {
            return;
        }
        // The raw list goes straight to the adapter; a null or empty list leaves the grid showing
        // what it had before.
        List list = courierItem.getInnerModelList();
        if(list !=null && !list.isEmpty()) {
            adapter.setItems(list);
            // The count falls back to 1 when the adapter holds nothing, so the width division
            // below cannot divide by zero.
            int itemCount = adapter.getCount() == 0 ? 1 : adapter.getCount();
            // Each cell's width is viewWidth less 9dp gaps between cells, shared by all cells, and
            // its height keeps a 159:213 ratio. Example: viewWidth 1000px, 3 items, 9dp = 27px
            // gives (1000 - 54) / 3 = 315px wide and 213 * 315 / 159 = 421px high.
            int itemWidth = (viewWidth - CommonUtils2.dpToPx(context, 9f) * (itemCount - 1)) / itemCount;
            // 高度根据图片的尺寸来计算 单位: 像素
            int itemHeight = 213 * itemWidth / 159;
            adapter.notifyDataSetChanged();
        }
    }


}
