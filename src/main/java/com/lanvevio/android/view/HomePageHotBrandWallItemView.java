/*
 * Shows the hot-brand wall as a paged pager with a circle indicator below it. initViews stacks the
 * pager container and a separately inflated indicator container vertically. setupListeners stores
 * the wall ratio and creates the adapter. setItemData splits the brand logos into pages of six,
 * gives the adapter spacing derived from screenWidth, attaches it to the pager starting at page 0,
 * sizes the indicator to the page count, and links the pager to the indicator. Logo taps and long
 * presses reach the inherited clickListener through adapterListener, along with their row and
 * column.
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

import com.lanvevio.android.adapter.HomePageHotBrandWallAdapter;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.HomePageBrandResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.fragment.HomePageHotBrandWallFragment;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 热门品牌轮播视图(首页热门品牌墙)
 */
public class HomePageHotBrandWallItemView extends BaseHomePageItemView {

    protected BannerViewPager brandWallPager; //轮播pager
    protected RelativeLayout indicatorContainer; //指示器父容器
    protected CircleIndicator indicator; //轮播指示器

    /**
     * Rebuilt from scratch on every setItemData, so pages from an earlier bind never remain.
     */
    private List<List<BrandLogo>> brandPages = new ArrayList<>();
    private List<HomePageHotBrandWallFragment> fragments = new ArrayList<>();
    /**
     * Created in setupListeners. setItemData creates it again only if it is still null.
     */
    private HomePageHotBrandWallAdapter brandWallAdapter;

    public HomePageHotBrandWallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePageHotBrandWallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The vertical orientation puts the pager container first and the indicator container,
        // added second, below it.
        setOrientation(VERTICAL); //垂直方向排列

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_hot_brand_wall_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        brandWallPager = (BannerViewPager) container.findViewById(R.id.bvp_brand_wall);
        addView(container);

        //初始化指示器容器布局和指示器
        indicatorContainer = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_hot_brand_wall_indicator_layout, this, false);
        indicator = (CircleIndicator) indicatorContainer.findViewById(R.id.banner_indicator);

        // The indicator strip is 24 dp tall, sits 10 dp below the pager and spans the full width.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtils2.dpToPx(context, 24.0F));
        indicatorParams.setMargins(0, CommonUtils2.dpToPx(context, 10.0F), 0, 0);
        indicatorContainer.setLayoutParams(indicatorParams); //设置指示器容器布局
        addView(indicatorContainer);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_HOT_BRAND_WALL.getRatio();
        brandWallAdapter = new HomePageHotBrandWallAdapter(context);
    }

    @Override
    public void applySize() {
        super.applySize();
    }

    public void setItemData(HomePageBrandResult bean) {
        if (null != bean) {
            brandPages.clear();
            brandPages.addAll(paginateBrandLogos(bean.getResult()));
            if (null == brandWallAdapter) {
                brandWallAdapter = new HomePageHotBrandWallAdapter(context);
            }
            brandWallAdapter.setListener(adapterListener);
            // Spacing scales with screen width and is truncated by integer division. On a 1080 px
            // screen, rows get 1080 * 116 / 690 = 181 and columns get 1080 * 228 / 690 = 356.
            brandWallAdapter.setRowSpacing(screenWidth * 116 / 690);
            brandWallAdapter.setColumnSpacing(screenWidth * 228 / 690);
            brandWallAdapter.buildDisplayList(brandPages);
            brandWallPager.setAdapter(brandWallAdapter);
            // Each bind goes back to the first page.
            brandWallPager.setCurrentItem(0);
            indicator.showIndicator(null, 0);
            indicator.setSpacing(CommonUtils2.dpToPx(context, 5.0F));
            indicator.setRadius(CommonUtils2.dpToPx(context, 2.0F));
            indicator.setStrokeColor(getResources().getColor(R.color.primary_background));
            indicator.setFillColor(getResources().getColor(R.color.primary_black));
            if (brandPages != null) {
                indicator.setCircleCount(brandPages.size());
                // With zero or one page, the indicator becomes INVISIBLE rather than GONE, so its
                // 24 dp strip still takes up space and the card height stays the same.
                if (brandPages.size() <= 1) {
                    indicatorContainer.setVisibility(INVISIBLE);
                } else {
                    indicatorContainer.setVisibility(VISIBLE);
                }
            }
            // The indicator is linked after its circle count is set, so it starts with the page
            // count of the new data.
            brandWallPager.setIndicator(indicator);
        }
    }

    /**
     * Note: 品牌墙分页（每页包含6个品牌logo）
     * @param brands: 原始品牌列表数据
     */
    private List<List<BrandLogo>> paginateBrandLogos(List<BrandLogo> brands) {
        // Starts a new page at every index divisible by six. With 14 logos, pages start at 0, 6
        // and 12 and hold 6, 6 and 2 logos. A null or empty input gives no pages, which sets the
        // circle count to 0 and hides the indicator.
        List<List<BrandLogo>> pages = new ArrayList<>();
        if (null != brands && !brands.isEmpty()) {
            List<BrandLogo> items = new ArrayList<>();
            for (int i = 0; i < brands.size(); i++) {
                if (i % 6 == 0) {
                    items = new ArrayList<>();
                    pages.add(items);
                }
                items.add(brands.get(i));
            }
        }
        return pages;
    }

    /**
     * Translates adapter events for the inherited clickListener: a click goes to onBrandLogoClick
     * and a long click to onBrandLogoAction, each with the logo's row and column. Nothing happens
     * when no listener is set.
     */
    private HomePageHotBrandWallAdapter.BrandWallItemListener adapterListener
            = new HomePageHotBrandWallAdapter.BrandWallItemListener() {

        @Override
        public void onBrandClick(View view, int row, int column, BrandLogo brand) {
            if (null != clickListener) {
                clickListener.onBrandLogoClick(view, row, column, brand);
            }
        }

        @Override
        public void onBrandLongClick(View view, int row, int column, BrandLogo brand) {
            if (null != clickListener) {
                clickListener.onBrandLogoAction(view, row, column, brand);
            }
        }
    };
}
