/*
 * Shows the header above the home-page hot-brand list by inflating its own layout into the item.
 * setupListeners needs initViews to have bound allBrandLabel first, and it makes a tap on that
 * label call onAllBrandsClick on the item listener.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;

/**
 * 首页的热门品牌列表的头View
 */
public class HomePageHotBrandHeaderView extends BaseHomePageItemView {

    private TextView allBrandLabel;

    public HomePageHotBrandHeaderView(Context context) {
        this(context, null);
    }

    public HomePageHotBrandHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHotBrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_hot_brand_header, this, false);
        // 可获得焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        allBrandLabel = (TextView) container.findViewById(R.id.tv_find_all_brand);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The listener is read at tap time, so one assigned after setup still gets the click; with
        // none set the tap does nothing.
        allBrandLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAllBrandsClick(v);
                }
            }
        });
    }

}
