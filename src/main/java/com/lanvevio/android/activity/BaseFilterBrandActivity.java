/*
 * Drives a brand filter screen that keeps two views in step: a sticky list of all brands with a
 * side-bar index (brandFilterList, shown through brandAdapter), and a horizontal strip of the
 * brands already picked (brandListSource, shown through brandListAdapter). Tapping a brand in the
 * full list, or deleting one from the strip, toggles its check mark and moves the selected count.
 * Each such change also rebuilds brandListSource from selectedBrands and copies the count into
 * SelectionLimitUtil's shared counter. The apply button returns the current strip, while back and
 * close return brandFilterEntityList, the list that seeded the selection. setViewStatus needs the
 * views that initView looks up, so initView must run first.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BrandFilterAdapter2;
import com.lanvevio.android.adapter.BrandMessageAdapter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.IndexSideBar;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.view.stickylistview.ExpandableStickyListHeadersListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 品牌筛选页面父类
 */
public class BaseFilterBrandActivity extends BaseFilterActivity {

    protected String searchKeyword;
    protected String activityTitle;
    protected String thirdCategories; // 上个页面选中的三级类目
    protected String chineseCodes; // 上个页面选中的尺码

    protected SearchSuggestInfo.SearchSuggestBean suggestBean;

    /**
     * 删除筛选品牌
     */
    protected final BrandMessageAdapter.BrandDeleteListener selectionClickListener = new BrandMessageAdapter.BrandDeleteListener() {
        @Override
        public void onDeleteClick(View v, int position) {

            BrandFilterEntity brandFilterEntity = brandListSource.get(position);

            brandSelectedCount.decrementAndGet();

            // 更新数据
            removeBrandFilter(brandFilterEntity);

            // The strip list is rebuilt as a copy of selectedBrands, so both lists hold the same
            // entries after the removal.
            brandListSource.clear();
            brandListSource.addAll(selectedBrands);

            // 更新品牌列表
            for (BrandFilterEntity filterEntity : brandFilterList) {
                // Matching is by brand name rather than by object identity, so every entry in the
                // full list with an equal name loses its check mark.
                if (brandFilterEntity.getBrandName().equals(filterEntity.getBrandName())) {
                    filterEntity.setChecked(false);
                }
            }
            // 刷新选中品牌列表
            updateBrandSelectedText();
            refreshBrandList();
            // 限制品牌条件
            SelectionLimitUtil.getCategoryCount().set(brandSelectedCount.get());
            // onFilterCleared pushes brandFilterList back into brandAdapter, which redraws the
            // check mark cleared above.
            onFilterCleared();
        }
    };
    /**
     * 选中品牌
     */
    protected final AdapterView.OnItemClickListener brandItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A null item at the tapped position ends the handler without any change.
            BrandFilterEntity brandFilter = (BrandFilterEntity) parent.getItemAtPosition(position);

            if (brandFilter != null) {

                // SelectionLimitUtil decides whether this brand may be toggled. When it refuses,
                // nothing is logged or changed.
                if (!SelectionLimitUtil.canSelectBrand(brandFilter)) {
                    return;
                }

                // The click is logged as a second-category event when searchKeyword is empty, and
                // as a search event otherwise.
                if (TextUtils.isEmpty(searchKeyword)) {
                    PageEvent.onSecondCategoryFilterBrandClick(getActivity(), TAG, brandFilter.getBrandName());
                } else {
                    PageEvent.onSearchFilterBrandClick(getActivity(), TAG, brandFilter.getBrandName());
                }

                // A checked brand is unchecked and removed. An unchecked brand is checked, added,
                // and the strip container is made visible. For example, a count of 2 becomes 1 or
                // 3.
                if (brandFilter.isChecked()) {
                    brandSelectedCount.decrementAndGet();
                    brandFilter.setChecked(false);
                    removeBrandFilter(brandFilter);
                } else {
                    brandSelectedCount.incrementAndGet();
                    brandFilter.setChecked(true);
                    addBrandFilter(brandFilter);
                    brandListContainer.setVisibility(View.VISIBLE);
                }

                // Same rebuild and refresh as the delete path, so the strip, the count text and
                // the shared limit counter all follow the toggle.
                brandListSource.clear();
                brandListSource.addAll(selectedBrands);
                // 刷新数据
                updateBrandSelectedText();
                refreshBrandList();
                SelectionLimitUtil.getCategoryCount().set(brandSelectedCount.get());

                onFilterCleared();
            }
        }
    };
    /**
     * 侧边栏滑动监听
     */
    protected final IndexSideBar.OnSelectListener sideBarSelectListener = new IndexSideBar.OnSelectListener() {

        @Override
        public void onSelected(int position) {
            // The side bar indexes brandAdapter rows, while list positions also count header
            // views, so the header count is added. For example, with 1 header, side bar position 3
            // selects list position 4.
            stickyCategoryList.setSelection(stickyCategoryList.getHeaderViewsCount() + position);
        }
    };

    @Override
    protected void initIntentParam(Intent data) {
        super.initIntentParam(data);

        if (data != null) {
            // Only the title extra is read here. A non-empty title later turns on the fade and
            // slide-out transition when the page finishes.
            activityTitle = data.getStringExtra("intent_extra_activity_title");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The content view is set after super.initView, and every lookup below depends on this
        // layout.
        setContentView(R.layout.activity_filter_brand);

        brandSectionContainer = (RelativeLayout) findViewById(R.id.rlayout_brand_clean);
        sizeSectionContainer = (RelativeLayout) findViewById(R.id.rlayout_brand_ok);
        brandListContainer = (LinearLayout) findViewById(R.id.ll_show_selection);
        brandSelectedText = (TextView) findViewById(R.id.tv_choose_num);
        brandHorizontalList = (HListView) findViewById(R.id.grv_brandfilter);

        priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
        stickyCategoryList = (ExpandableStickyListHeadersListView) findViewById(R.id.eslh_list_view);
        indexSideBar = (IndexSideBar) findViewById(R.id.isb_brand);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        brandFilterKey = "filter_brand";

        brandSectionContainer.setOnClickListener(this);
        sizeSectionContainer.setOnClickListener(this);

        // The strip uses BrandMessageAdapter with the delete listener. The full list uses
        // BrandFilterAdapter2, which also feeds the side bar index.
        brandListAdapter = new BrandMessageAdapter(this);

        brandHorizontalList.setAdapter(brandListAdapter);
        brandListAdapter.setListener(selectionClickListener);

        brandAdapter = new BrandFilterAdapter2(this);
        stickyCategoryList.setOnItemClickListener(brandItemClickListener);
        stickyCategoryList.setAdapter(brandAdapter);
        stickyCategoryList.setSelector(R.color.transparent);

        indexSideBar.setOnSelectListener(sideBarSelectListener);
        indexSideBar.setAdapter(brandAdapter);

        // The incoming brandFilterEntityList seeds both the strip and selectedBrands, and the
        // count starts at its size. For example, 3 brands passed in start the count at 3.
        brandListSource.addAll(brandFilterEntityList);
        brandSelectedCount.set(brandListSource.size());
        selectedBrands.addAll(brandListSource);


        updateBrandSelectedText();
        refreshBrandList();

        // The third-level categories and sizes chosen earlier are kept as strings built from the
        // bean lists, with "," as the separator.
        thirdCategories = ThirdCategoryBean.getThirdCategoryWithSeparator(
                thirdCategoryBeanList, ",");
        chineseCodes = ChineseCodeBean.getChineseCodesWithSeparator(
                chineseCodeBeanList, ",");

    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.title_brand);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * Sorts the given list in place and does nothing for a null list.
     */
    protected void sortBrandList(List<BrandFilterEntity> brandFilterList) {
        if (brandFilterList != null) {
            Collections.sort(brandFilterList, new Comparator<BrandFilterEntity>() {
                @Override
                public int compare(BrandFilterEntity lhs, BrandFilterEntity rhs) {

                    // Resulting order: brands with an empty name first, then names whose first
                    // character StringUtils2.isLetters accepts, compared ignoring case, then all
                    // other names, also compared ignoring case. For example, "apple" and "Zara"
                    // keep that order, and "3M" goes after both.
                    int result = -1;

                    String lhsString = lhs.getBrandName();
                    String rhsString = rhs.getBrandName();

                    if (TextUtils.isEmpty(lhs.getBrandName())) {
                        result = -1;
                    } else if (TextUtils.isEmpty(rhs.getBrandName())) {
                        result = 1;
                    } else {

                        String lhsFirst = lhsString.substring(0, 1);
                        String rhsFirst = rhsString.substring(0, 1);

                        // A letter-led name compared with a non-letter-led name keeps the initial
                        // -1, which places the letter-led name first.
                        if (StringUtils2.isLetters(lhsFirst)) {
                            if (StringUtils2.isLetters(rhsFirst)) {
                                result = lhs.getBrandName().compareToIgnoreCase(rhs.getBrandName());
                            }
                        } else {
                            if (StringUtils2.isLetters(rhsFirst)) {
                                result = 1;
                            } else {
                                result = lhs.getBrandName().compareToIgnoreCase(rhs.getBrandName());
                            }
                        }
                    }

                    return result;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through resetFilters, so it may show the size-filter guide instead of leaving.
        resetFilters();
    }

    @Override
    protected void resetFilters() {

        // When showSizeFilterGuideIfNeeded returns true, the page stays open. Otherwise the result
        // carries brandFilterEntityList rather than brandListSource, so edits made in the strip
        // are not passed back.
        if (!showSizeFilterGuideIfNeeded()) {
            Intent intent = new Intent();
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_event_id", eventId);
            intent.putExtra("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandFilterEntityList);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();

            // The custom transition is applied after finish, and only when a title was passed in.
            if (!TextUtils.isEmpty(activityTitle)) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.push_bottom_out);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Without a network connection, every button, including back, close and clear, opens the
        // network page and does nothing else.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ActivityRouter.openNetworkPage(this);
            return;
        }

        int id = v.getId();
        if (id == R.id.ll_left_layout) {
            // 点击返回
            resetFilters();

        } else if (id == R.id.header_right_pic) {
            // 点击关闭
            resetFilters();

        } else if (id == R.id.rlayout_brand_clean) {
            // 品牌清理
            brandSelectedText.setText("");
            // Clearing resets the count, both selected lists and every check mark, and the shared
            // limit counter with them.
            brandListContainer.setVisibility(View.GONE);
            brandSelectedCount.set(0);
            SelectionLimitUtil.getCategoryCount().set(0);
            brandListSource.clear();
            selectedBrands.clear();
            // 刷新选中品牌列表
            refreshBrandList();

            if (brandFilterList != null) {
                for (BrandFilterEntity brandFilterEntity : brandFilterList) {
                    brandFilterEntity.setChecked(false);
                }
            }
            onFilterCleared();

        } else if (id == R.id.rlayout_brand_ok) {
            // 品牌应用
            SelectionLimitUtil.getCategoryCount().set(
                    brandSelectedCount.get());

            // Apply returns brandListSource, the current strip, tagged with
            // intent_extra_change_from set to "filter_brand".
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_event_id", eventId);
            intent.putExtra("intent_extra_change_from", "filter_brand");
            intent.putExtra("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandListSource);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();

            if (!TextUtils.isEmpty(activityTitle)) {
                overridePendingTransition(R.anim.anim_fade_in, R.anim.push_bottom_out);
            }
        }
    }

    @Override
    public void onFilterCleared() {

        // The no-product tip held in priceContainer shows only when brandFilterList is null or
        // empty.
        if (brandFilterList == null || brandFilterList.isEmpty()) {
            priceContainer.setVisibility(View.VISIBLE);
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        // Runs after every change to the selection, so the full list redraws with the latest check
        // marks.
        brandAdapter.setItems(brandFilterList);
        brandAdapter.refresh();
    }
}
