/*
 * Shows member banners in a ViewPager. initViews inflates the layout and finds the pager.
 * setupListeners creates the adapter, attaches it to the pager and routes its banner clicks to the
 * shared click listener. setItemData replaces the adapter's items, so it depends on setupListeners
 * having run first.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.HomePageNewMemberAdapter;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;

/**
 * 首页新会员
 */

public class HomePageNewMemberItemView extends BaseHomePageItemView {
    private ViewPager viewPager;
    private HomePageNewMemberAdapter adapter;

    public HomePageNewMemberItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageNewMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_new_member_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        // Looked up inside the inflated container, not in this view.
        viewPager = (ViewPager) container.findViewById(R.id.viewPager);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_NEW_MEMBER_ITEM.getRatio();

        // The adapter exists only after setupListeners, and setItemData uses it.
        adapter = new HomePageNewMemberAdapter(getContext());
        viewPager.setAdapter(adapter);
        adapter.setListener(new HomePageNewMemberAdapter.BannerItemListener() {
            @Override
            public void onBannerClick(View v, int position, HomePageBanner banner) {
                if (clickListener != null) {
                    // The listener is checked when each click happens, not when the adapter is set
                    // up, so one set later is still used.
                    clickListener.onHomePageBannerAction(v, position, banner);
                }
            }
        });
    }

    public void setItemData(HomePageBannerResult homePageBannerResult) {
        if (homePageBannerResult != null) {
            // Replaces the whole list with the result list, and the notify call below redraws the
            // pager. A null result changes nothing.
            adapter.setItems(homePageBannerResult.getResultList());
            adapter.notifyDataSetChanged();
        }

    }
}
