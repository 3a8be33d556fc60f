/*
 * Home page brand-wall section that shows a non-scrolling grid of brands ending in a "more" tile.
 * initViews inflates the section and finds the grid. setupListeners needs that grid: it sets the
 * section's height-to-width ratio, creates the brand adapter and forwards its clicks and long
 * clicks to the inherited clickListener. setItemData trims the brand list to a preview and
 * refreshes the adapter.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyChannelBrandsResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.f.DimenUtils;
import com.lanvevio.android.update.a.BeautyBrandAdapter;
import com.lanvevio.android.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美妆首页品牌墙View
 */
public class HomePageBeautyBrandItemView extends BaseHomePageItemView {
    protected NoScrollGridView gridView;

    protected BeautyBrandAdapter brandAdapter;

    public HomePageBeautyBrandItemView(Context context) {
        this(context, null);
    }

    public HomePageBeautyBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBeautyBrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 取前(shows - 1)个品牌,最后一个为查看更多品牌的图标
     */
    private List<BeautyBrand> buildPreviewList(List<BeautyBrand> originList, int shows) {
        // With shows = 6, 8 brands give the first 5 plus a more entry (6 items), and 3 brands give
        // those 3 plus the more entry (4 items). A null list yields an empty list with no more
        // entry, while any non-null list, even an empty one, gets the more entry.
        List<BeautyBrand> ret = new ArrayList<>();
        if (originList != null) {
            if (originList.size() > shows - 1) {
                ret.addAll(originList.subList(0, shows - 1));
            } else {
                ret.addAll(originList);
            }

            BeautyBrand brand = new BeautyBrand();
            brand.setViewType(BeautyBrand.ViewType.VIEW_TPYE_MORE);
            ret.add(brand);
        }
        return ret;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without attaching, so the explicit layout params below are applied before it is
        // added.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_beauty_brand_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        gridView = container.findViewById(R.id.beauty_mall_no_scroll_grid_view);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_BEAUTY_BRAND_ITEM.getRatio();

        brandAdapter = new BeautyBrandAdapter(getContext());
        brandAdapter.setClickListener(new BeautyBrandAdapter.BeautyBrandClickListener() {
            @Override
            public void onItemClick(View view, int position, BeautyBrand entity) {
                // clickListener is read at click time, so it may be assigned after setup; clicks
                // made while it is null are dropped.
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, entity);
                }
            }

            @Override
            public void onItemLongClick(View view, int burialPosition, BeautyBrand entity) {
                // Long clicks are forwarded the same way, keeping the position value the adapter
                // reports.
                if (clickListener != null) {
                    clickListener.onItemLongClick(view, burialPosition, entity);
                }
            }
        });
        gridView.setAdapter(brandAdapter);
    }

    @Override
    public void applySize() {

    }

    /**
     * Null data, or a null or empty brand wall, returns early and leaves the previously bound
     * brands on screen.
     */
    public void setItemData(BeautyChannelBrandsResult data) {
        if (data == null) {
            return;
        }

        List<BeautyBrand> brands = data.getBrandWall();
        if (brands == null || brands.isEmpty()) {
            return;
        }

        // 6 here means five brands plus the more tile.
        brandAdapter.setData(buildPreviewList(brands, 6));
        int columnNum = brandAdapter.getCount() == 0 ? 1 : brandAdapter.getCount();
        int margin = DimenUtils.dp2px(context, 9) * (columnNum - 1);
        int itemWidth = (width - margin) / columnNum;
        // 宽高比 159:213
        int itemHeight = itemWidth * 213 / 159;
        // Tells the grid that the adapter's data changed, so it redraws its items.
        brandAdapter.notifyDataSetChanged();
    }
}
