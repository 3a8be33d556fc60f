/*
 * Shows the header row of the hot-brand section. initViews inflates the header layout and caches
 * its find-all-brands text. setupListeners, which needs that cached view, forwards taps on it
 * through the inherited clickListener's generic onViewClick.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * Note:  热门品牌表头item视图
 */
public class HomePageHotBrandHeaderView extends BaseHomePageItemView {
    private TextView findAllBrandView;

    public HomePageHotBrandHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHotBrandHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The root of this layout is cast to RelativeLayout, unlike the LinearLayout roots of the
        // other cards, yet it is given LinearLayout params.
        container = (RelativeLayout) LayoutInflater.
                from(getContext()).
                inflate(R.layout.item_home_hot_brand_header,
                        this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);
        findAllBrandView = (TextView) container.findViewById(R.id.tv_find_all_brand);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findAllBrandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Only the tapped view is passed, so the receiver has to tell this click apart
                    // by the view itself.
                    clickListener.onViewClick(v);
                }
            }
        });
    }
}
