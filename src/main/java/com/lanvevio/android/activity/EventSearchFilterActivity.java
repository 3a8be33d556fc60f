/*
 * Filter screen for event products, built on the parent category filter page. It reads a search
 * keyword and suggestion bean from its intent and forwards them, with the current brand, category
 * and size lists, to the category and brand sub-screens, which are opened with
 * REQUEST_CODE_FILTER. Size codes are toggled in place and kept in step with a shared counter in
 * SelectionLimitUtil. Clear-all resets every selection. OK copies the chosen sizes into
 * chineseCodeSource and returns all selections to the caller under RESULT_CODE_FILTER.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.FilterCategoryAdapter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.FilterOperationControl;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.common.RequestCode;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 运营商品过滤页
 * </p>
 */
public class EventSearchFilterActivity extends SecondCategoryFilterAllActivity {
    /**
     * Read from the intent and passed unchanged to the brand/size request and to every sub-screen
     * this page opens; searchBean travels with it.
     */
    String searchKeyword;///主要用于提交搜索词
    SearchSuggestInfo.SearchSuggestBean searchBean;
    /**
     * thirdCategoryIDs and chineseCodeNames are written only by clear-all, which sets each to ""
     * before showing it as a display name.
     */
    private String thirdCategoryIDs;
    private String chineseCodeNames;

    /**
     * Calls the parent first, then reads the keyword and bean; a missing extra leaves the field
     * null, and that null is forwarded as it is.
     */
    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        searchKeyword = intent.getStringExtra("intent_extra_app_search_key");
        searchBean = (SearchSuggestInfo.SearchSuggestBean) intent.getSerializableExtra("intent_extra_app_search_bean");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Sets this class's filterListener on the adapter so that its clicks open the event
        // sub-screens below.
        filterAdapter.setFilterListener(filterListener);
    }

    /**
     * Requests data for one filter type with the keyword and bean, and sends the reply to the
     * matching onSecond...Loaded handler; a reply for any other type is fetched but dropped, and
     * errors get only the listener's default handling.
     */
    @Override
    protected void requestSecondCategoryFilter(final String filterType, String chineseCode, String brandName, String thirdCategoryID) {
        RequestDispatcher.sendGet(SearchApiActions
                .ApiApp_SearchBrandAndChs(searchKeyword, filterType, chineseCode, brandName, thirdCategoryID, searchBean), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if ("filter_brand".equals(filterType)) {
                    onSecondBrandLoaded(response);
                } else if ("filter_size".equals(filterType)) {
                    onSecondSizeLoaded(response);
                } else if ("filter_3rd_category".equals(filterType)) {
                    onSecondThirdCategoryLoaded(response);
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles three targets, the category title, clear-all and OK; clicks on any other view do
        // nothing here.
        int id = view.getId();
        if (id == R.id.rlayout_category_title) {
            // Opens the category screen with every current selection so it can start from them;
            // its result comes back under REQUEST_CODE_FILTER.
            Intent intent = new Intent(getActivity(), EventSearchFilterCategoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_app_search_key", searchKeyword);
            bundle.putSerializable("intent_extra_app_search_bean", searchBean);
            bundle.putString("intent_extra_silo_id", siloId);
            bundle.putString("intent_extra_category_id", categoryId);
            bundle.putString("intent_extra_event_id", eventId);
            bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
            bundle.putSerializable("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategorySource);
            bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
            bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
            intent.putExtras(bundle);
            startActivityForResult(intent, RequestCode.REQUEST_CODE_FILTER);
        } else if (id == R.id.rlayout_clean_all) {
            // Clear-all resets brand state, then category state, then size state, and only then
            // the price inputs.
            brandSelectedCount.set(0);
            brandListSource.clear();
            brandNames = "";
            brandFilterControl.setDisplayName(brandNames);
            selectAllCategoryCopy = false;
            sizeSelectedCount.set(0);
            thirdCategorySource.clear();
            thirdCategoryCandidates.clear();
            thirdCategoryIDs = "";
            categoryFilterControl.setDisplayName(thirdCategoryIDs);
            markCheckedThirdCategories();
            chineseSelectedCount.set(0);
            // The size count is zeroed first, so the shared extra count in SelectionLimitUtil is
            // set to 0 to match it.
            SelectionLimitUtil.getExtraCount().set(chineseSelectedCount.get());
            selectedChineseCodes.clear();
            categoryList.clear();
            chineseCodeNames = "";
            sizeFilterControl.setDisplayName(chineseCodeNames);
            // chineseCodeLevelTwoList can be null; when it is present, every size bean is
            // unchecked so that no code stays marked after the reset.
            if (chineseCodeLevelTwoList != null) {
                for (ChineseCodeLevelTwo chineseCodeLevelTwo : chineseCodeLevelTwoList) {
                    for (ChineseCodeBean chineseCodeBean : chineseCodeLevelTwo.getSizeWithStocks()) {
                        chineseCodeBean.setChecked(false);
                    }
                }
            }
            // Once the price inputs are emptied, onFilterCleared runs a single time, after all
            // state is reset.
            minPriceInput.setText("");
            maxPriceInput.setText("");
            onFilterCleared();
        } else if (id == R.id.rlayout_filter_ok) {
            // An invalid price range returns here, leaving the screen open with no result set.
            if (!isPriceRangeValid()) {
                return;
            }
            minPrice = minPriceInput.getText().toString();
            maxPrice = maxPriceInput.getText().toString();

            // categoryList, the list that onCodeSelected rebuilds, replaces chineseCodeSource
            // rather than merging into it, so the returned sizes are exactly the current
            // selection.
            chineseCodeSource.clear();
            chineseCodeSource.addAll(categoryList);

            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_filter_min_price", minPrice);
            intent.putExtra("intent_extra_filter_max_price", maxPrice);
            intent.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategoryCopy);
            intent.putExtra("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
            intent.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategorySource);
            intent.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
            intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);

            // The caller receives the selections under RESULT_CODE_FILTER;
            // overridePendingTransition is called after finish to set the closing animation.
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
            overridePendingTransition(R.anim.anim_fade_in, R.anim.push_bottom_out);
        }
    }

    /**
     * Handles adapter clicks: brand and category rows open sub-screens, toggles and expansions
     * call onFilterCleared, and size codes are toggled in place.
     */
    protected final FilterCategoryAdapter.OnFilterClickListener filterListener = new FilterCategoryAdapter.OnFilterClickListener() {
        @Override
        public void onOperationSelected(View view, FilterOperationControl control) {
            // The brand screen gets the selected third categories and the current brand and size
            // lists, but not thirdCategorySource, which the category screens receive.
            Intent intent = new Intent(getActivity(), EventSearchFilterBrandActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_app_search_key", searchKeyword);
            bundle.putString("intent_extra_silo_id", siloId);
            bundle.putString("intent_extra_category_id", categoryId);
            bundle.putString("intent_extra_event_id", eventId);
            bundle.putSerializable("intent_extra_app_search_bean", searchBean);
            bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
            bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);///3级类目选择结果
            bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
            intent.putExtras(bundle);
            startActivityForResult(intent, RequestCode.REQUEST_CODE_FILTER);
        }

        @Override
        public void onOperationToggled(View view, FilterOperationControl control, boolean on) {
            onFilterCleared();
        }

        @Override
        public void onCategorySelected(View view, ThirdCategoryLevelOne category) {

            // A null category is ignored; otherwise the chosen first-level category is sent along
            // with the same data a title click sends.
            if (category != null) {
                Intent intent = new Intent(getActivity(), EventSearchFilterCategoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_third_category_level_one_list", category);
                bundle.putString("intent_extra_app_search_key", searchKeyword);
                bundle.putString("intent_extra_silo_id", siloId);
                bundle.putString("intent_extra_category_id", categoryId);
                bundle.putString("intent_extra_event_id", eventId);
                bundle.putSerializable("intent_extra_app_search_bean", searchBean);
                bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
                bundle.putSerializable("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategorySource);///三级类目显示结构
                bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);///3级类目选择结果
                bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCode.REQUEST_CODE_FILTER);
            }
        }

        @Override
        public void onOperationExpanded(View view, FilterOperationControl control, boolean on) {
            onFilterCleared();
        }

        @Override
        public void onCodeSelected(View view, ChineseCodeBean chineseCode) {
            if (chineseCode != null) {
                PageEvent.onSearchFilterSizeClick(getActivity(), TAG, chineseCode.getChineseCode());
                // A code is toggled only when it has stock and SelectionLimitUtil allows it; for
                // other codes the click is still logged above, but no state changes.
                if (chineseCode.getStockQty() > 0 && SelectionLimitUtil
                        .canSelectChineseCode(chineseCode)) {
                    if (chineseCode.isChecked()) {
                        // The count follows the toggle: with 2 codes selected, checking another
                        // makes it 3 and unchecking one makes it 1.
                        chineseSelectedCount.decrementAndGet();
                        chineseCode.setChecked(false);
                        removeChineseCode(chineseCode);
                    } else {
                        chineseSelectedCount.incrementAndGet();
                        chineseCode.setChecked(true);
                        addChineseCode(chineseCode);
                    }
                    //refresh display
                    categoryList.clear();
                    // categoryList is rebuilt from selectedChineseCodes after each toggle, so it
                    // mirrors the set just changed by addChineseCode or removeChineseCode.
                    categoryList.addAll(selectedChineseCodes);
                    sizeFilterControl.setDisplayName(ChineseCodeBean.getChineseCodesOnlyWithSeparator(categoryList, "、"));
                    // The shared extra count is set to the new total after every toggle, just as
                    // clear-all sets it to 0.
                    SelectionLimitUtil.getExtraCount().set(chineseSelectedCount.get());
                    onFilterCleared();
                }
            }
        }
    };

    @Deprecated
    protected final BaseFilterAllActivity.FilterCallback categoryFilterListener = new FilterCallback() {
        @Override
        public void onBrandSelected() {
            String selectedBrandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, ",");
            String selectedThirdCategory = ThirdCategoryBean.getThirdCategoryIdsWithSeparator(thirdCategoryCandidates, ",");
            String selectedChineseCode = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, ",");///根据原始数据获取数据刷新筛选信息
            requestEventFilter("filter_brand", selectedChineseCode, selectedBrandNames, selectedThirdCategory);
        }

        @Override
        public void onCategorySelected() {
            String selectedBrandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, ",");
            String selectedThirdCategory = ThirdCategoryBean.getThirdCategoryIdsWithSeparator(thirdCategoryCandidates, ",");
            String selectedChineseCode = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, ",");///根据原始数据获取数据刷新筛选信息
            requestEventFilter("filter_3rd_category", selectedChineseCode, selectedBrandNames, selectedThirdCategory);
        }

        @Override
        public void onSizeSelected() {
        }
    };
}
