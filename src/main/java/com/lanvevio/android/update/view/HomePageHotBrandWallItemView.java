/*
 * Shows hot-brand logos as a swipeable wall. setItemData splits the logo list into pages of six,
 * hands them to a BrandWallAdapter on a BannerViewPager, and sets up a CircleIndicator below with
 * one dot per page. initViews stacks the pager container and the indicator row vertically, and
 * setupListeners sets the wall's height ratio and creates the adapter. Logo taps and long taps
 * pass from the adapter through brandListener to the item listener, with the page index and the
 * position within the page.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BrandWallAdapter;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.HomePageBrandResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.view.BannerViewPager;
import com.lanvevio.android.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的热门品牌的WallView
 */
public class HomePageHotBrandWallItemView extends BaseHomePageItemView {

    protected BannerViewPager bannerPager;
    protected RelativeLayout indicatorLayout;
    protected CircleIndicator indicator;

    private BrandWallAdapter brandAdapter;

    /**
     * Reused across calls: each setItemData clears and refills it, and this same list object is
     * handed to the adapter.
     */
    private List<List<BrandLogo>> brandGroups = new ArrayList<List<BrandLogo>>();
    private List<Object> placeholderItems = new ArrayList<Object>();

    public HomePageHotBrandWallItemView(Context context) {
        this(context, null);
    }

    public HomePageHotBrandWallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHotBrandWallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每组6个数据
     */
    private List<List<BrandLogo>> groupBrands(List<BrandLogo> data) {

        // A new page starts whenever the index is a multiple of 6, and index 0 always starts one,
        // so bean is set before the first add; 14 logos give pages of 6, 6 and 2, and a null or
        // empty list gives no pages.
        List<List<BrandLogo>> mGroupData = new ArrayList<List<BrandLogo>>();
        List<BrandLogo> bean = null;

        if (data != null && !data.isEmpty()) {

            for (int i = 0; i < data.size(); i++) {
                if (0 == (i % 6)) {
                    bean = new ArrayList<BrandLogo>();
                    mGroupData.add(bean);
                }

                bean.add(data.get(i));
            }
        }

        return mGroupData;
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Vertical, so the indicator row added after the container sits below the pager.
        setOrientation(LinearLayout.VERTICAL);

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_hot_brand_wall_layout, this, false);
        // 可获得焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        bannerPager = (BannerViewPager) container.findViewById(R.id.bvp_brand_wall);

        addView(container);

        indicatorLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_hot_brand_wall_indicator_layout, this, false);
        indicator = (CircleIndicator) indicatorLayout.findViewById(R.id.banner_indicator);

        // The indicator row is 24dp tall with a 10dp gap above it.
        LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(context, 24f));
        indicatorParam.setMargins(0, DimenUtils.dp2px(context, 10f), 0, 0);

        indicatorLayout.setLayoutParams(indicatorParam);
        addView(indicatorLayout);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_HOT_BRAND_WALL.getRatio();
        brandAdapter = new BrandWallAdapter(context);
    }

    @Override
    public void applySize() {
        super.applySize();
    }

    /**
     * Built with the view and reused on every bind; it reads onItemClickListener at tap time, so a
     * listener set later still receives brand events.
     */
    private BrandWallAdapter.OnBrandClickListener brandListener =  new BrandWallAdapter.OnBrandClickListener() {
            @Override
            public void onBrandClick(View view, int groupPosition, int childPosition, BrandLogo bean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onBrandClick(view, groupPosition, childPosition,bean);
                }
            }

            @Override
            public void onBrandLongClick(View view, int groupPosition, int childPosition, BrandLogo bean) {
                if (onItemClickListener != null) {
                    onItemClickListener.onBrandLongClick(view, groupPosition, childPosition, bean);
                }
            }
        };

    public void setItemData(HomePageBrandResult item) {

        if (item != null) {

            brandGroups.clear();
            brandGroups.addAll(groupBrands(item.getResult()));

            // Covers a setItemData call made before setupListeners has created the adapter.
            if(brandAdapter == null) {
                brandAdapter = new BrandWallAdapter(context);
            }

            brandAdapter.setOnBrandClickListener(brandListener);

            // Sizes scale with width as 116/690 for a logo cell and 228/690 for the page; width
            // 1080 gives 181px and 356px after integer truncation.
            brandAdapter.setItemHeight(116 * width / 690);
            brandAdapter.setPageHeight(228 * width / 690);
            brandAdapter.setBrandGroups(brandGroups);

            bannerPager.setAdapter(brandAdapter);
            // 默认选中第一个
            bannerPager.setCurrentItem(0);

            // 设置Indicator
            indicator.setViewPager(null, 0);
            indicator.setSpacing(DimenUtils.dp2px(context, 5f));
            indicator.setRadius(DimenUtils.dp2px(context, 2f));
            indicator.setStrokeColor(getResources().getColor(R.color.primary_background));
            indicator.setFillColor(getResources().getColor(R.color.primary_black));

            if (brandGroups != null) {
                indicator.setCircleCount(brandGroups.size());

                // One page or none hides the indicator with INVISIBLE rather than GONE, so the
                // row's 24dp height and 10dp margin stay reserved and the card keeps its height.
                if (brandGroups.size() <= 1) {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                } else {
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
            }

            // The indicator is handed to the pager only after its dot count and colours are set.
            bannerPager.setIndicator(indicator);
        }
    }
}
