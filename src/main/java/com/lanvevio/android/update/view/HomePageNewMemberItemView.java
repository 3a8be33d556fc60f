/*
 * Home-page new-member cell: a ViewPager of banners fed by a HomePageBannerAdapter. setupListeners
 * needs initViews to have bound viewPager. It then sets the ratio, creates and attaches the
 * adapter, and routes banner taps to onNewMemberBannerClick. setItemData sizes the items and swaps
 * in the new banner list.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.HomePageBannerAdapter;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;

/**
 * 首页的新人专享的Cell
 */
public class HomePageNewMemberItemView extends BaseHomePageItemView {


    private ViewPager viewPager;
    private HomePageBannerAdapter bannerAdapter;

    public HomePageNewMemberItemView(Context context) {
        this(context, null);
    }

    public HomePageNewMemberItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageNewMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_new_member_layout, this, false);
        // 可获得焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(container);

        viewPager = (ViewPager) container.findViewById(R.id.viewPager);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_NEW_MEMBER_ITEM.getRatio();
        bannerAdapter = new HomePageBannerAdapter(getContext());

        // Banner width is the current height times a fixed factor, truncated to int.
        bannerAdapter.setItemWidth((int) (height * 1.8015666F));
        viewPager.setAdapter(bannerAdapter);

        bannerAdapter.setOnBannerClickListener(new HomePageBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, HomePageBanner bean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onNewMemberBannerClick(view, position, bean);
                }
            }
        });
    }

    public void setItemData(HomePageBannerResult item) {

        if (item != null) {
            // Recomputed on each bind so the width follows the height at that moment, not only the
            // value seen during setup; notifyDataSetChanged then makes the pager rebuild its pages
            // for the new list.
            bannerAdapter.setItemWidth((int) (height * 1.8015666F));
            bannerAdapter.setBanners(item.getResultList());
            bannerAdapter.notifyDataSetChanged();
        }
    }
}
