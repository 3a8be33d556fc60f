/*
 * Lets the user pick sizes for an event filter and hands them back to the calling screen.
 * setViewStatus seeds the working selection (categoryList, selectedChineseCodes and
 * chineseSelectedCount) from the incoming chineseCodeBeanList and requests the size groups.
 * onSizeFilterLoaded stores the groups and marks sizes that are already selected, and
 * onFilterCleared binds them to the list adapter. Both listeners toggle sizes and then rebuild
 * categoryList from selectedChineseCodes before redrawing. The OK button returns categoryList,
 * while the header button returns the incoming list instead.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.ChineseCodeAdapter;
import com.lanvevio.android.adapter.SizeLevelTwoAdapter;
import com.lanvevio.android.adapter.SizeFilterAdapter;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFilterSizeActivity extends BaseFilterSizeActivity {
    protected ListView sizeListView;
    /********************************
     * 事件响应 *
     ******************************/
    protected final ChineseCodeAdapter.ChineseCodeDeleteListener sizeTagRemoveListener = new ChineseCodeAdapter.ChineseCodeDeleteListener() {
        @Override
        public void onDeleteClick(View v, int position) {
            // position indexes categoryList, the list the tag row shows, so it must be read before
            // categoryList is rebuilt below.
            ChineseCodeBean ed = categoryList.get(position);
            chineseSelectedCount.decrementAndGet();
            removeChineseCode(ed);
            // categoryList is rebuilt from selectedChineseCodes instead of being edited in place,
            // so the tag row mirrors the selection after removeChineseCode.
            categoryList.clear();
            categoryList.addAll(selectedChineseCodes);//update UI list
            for (ChineseCodeLevelTwo bean : chineseCodeLevelTwoList) {
                final String tmpStr = bean.getSecondCategory();
                final List<ChineseCodeBean> tmpList = bean.getSizeWithStocks();
                // Only the group whose second category equals the removed size's prefixFirst,
                // ignoring case, is searched. onSizeFilterLoaded stamps that prefix on each loaded
                // size, so a size from group A is found only under A.
                if (TextUtils.isEmpty(tmpStr) || !tmpStr.equalsIgnoreCase(ed.getPrefixFirst())) {
                    continue;
                }
                for (ChineseCodeBean chineseCodeBean : tmpList) {
                    // Sizes are matched by Chinese code rather than by object, because a seeded
                    // tag and the parsed list entry are separate objects.
                    if (ed.getChineseCode().equals(chineseCodeBean.getChineseCode())) {
                        chineseCodeBean.setChecked(false);
                    }
                }
            }

            // These calls redraw the counter, the tag row and the grouped list. onFilterCleared
            // only re-binds chineseCodeLevelTwoList.
            updateChineseSelectedText();
            refreshCategoryList();
            onFilterCleared();
        }
    };
    /**
     * Toggles a size tapped in the grouped list. A null bean or a size with stock of 0 or less is
     * ignored and nothing is redrawn.
     */
    protected final SizeLevelTwoAdapter.SizeClickListener sizeItemClickListener = new SizeLevelTwoAdapter.SizeClickListener() {
        @Override
        public void onSizeClick(View v, int groupPostion, int childPostion, ChineseCodeBean bean) {
            if (bean != null && bean.getStockQty() > 0) {
                if (bean.isChecked()) {
                    chineseSelectedCount.decrementAndGet();
                    bean.setChecked(false);
                    removeChineseCode(bean);
                } else {
                    chineseSelectedCount.incrementAndGet();
                    bean.setChecked(true);
                    addChineseCode(bean);

                    // The tag row is shown on any selection. This listener never hides it; only
                    // the clean button does.
                    categoryContainer.setVisibility(View.VISIBLE);
                }
                categoryList.clear();
                categoryList.addAll(selectedChineseCodes);
                updateChineseSelectedText();
                refreshCategoryList();
                onFilterCleared();
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        // Every findViewById below depends on this layout being set after super.initView.
        setContentView(R.layout.activity_event_filter_size);

        headerView = (HeaderView) findViewById(R.id.header_view);
        topContainer = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);

        brandContainer = (RelativeLayout) findViewById(R.id.rlayout_size_clean);
        sizeContainer = (RelativeLayout) findViewById(R.id.rlayout_size_ok);
        chineseSelectedText = (TextView) findViewById(R.id.tv_choose_num);
        categoryContainer = (LinearLayout) findViewById(R.id.llayout_size_content);

        brandHorizontalList = (HListView) findViewById(R.id.grv_sizefilter);
        sizeListView = (ListView) findViewById(R.id.select_size_list_view);
        priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        brandFilterKey = "filter_size";
        topContainer.setOnClickListener(this);
        brandContainer.setOnClickListener(this);
        sizeContainer.setOnClickListener(this);

        // A unit, when present, shows in brackets on the header's second line, e.g. cm shows as
        // (cm).
        if (!TextUtils.isEmpty(filterUnit)) {
            headerView.getMidTextSecondLine().setVisibility(View.VISIBLE);
            headerView.setMidTextSecondLine("(" + filterUnit + ")");
        } else {
            headerView.getMidTextSecondLine().setVisibility(View.GONE);
        }

        categoryAdapter = new SizeFilterAdapter(getActivity());
        brandHorizontalList.setAdapter(categoryAdapter);
        categoryAdapter.setListener(sizeTagRemoveListener);

        allFilterAdapter = new SizeLevelTwoAdapter(this);
        allFilterAdapter.setListener(sizeItemClickListener);
        sizeListView.setAdapter(allFilterAdapter);

        // The incoming selection is copied into the working list, so the counter starts at its
        // size and selectedChineseCodes starts with the same entries.
        categoryList.addAll(chineseCodeBeanList);//update UI list
        chineseSelectedCount.set(categoryList.size());//update selected count

        selectedChineseCodes.addAll(categoryList);
        updateChineseSelectedText();

        refreshCategoryList();
        // Brand names and third-category codes are joined with commas and sent with the request;
        // sCategoryCodes is sent as already held.
        sBrandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterEntityList, ",");
        sThirdCategoryCodes = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryBeanList, ",");
        requestEventFilter(brandFilterKey, sCategoryCodes, sBrandNames, sThirdCategoryCodes);
    }

    /********************************
     * 事件响应 *
     ******************************/

    @Override
    protected void resetFilters() {
        // Nothing is returned while the size-filter guide shows. Otherwise the incoming
        // chineseCodeBeanList goes back instead of categoryList, and unlike the OK button no
        // change_from extra is set.
        if (!showSizeFilterGuideIfNeeded()) {
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_event_id", eventId);

            intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeBeanList);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    /**
     * ********************************
     * 事件响应 *
     * ******************************
     */
    @Override
    public void onClick(View v) {
        // With no network, every click, including back and OK, only opens the network page.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ActivityRouter.openNetworkPage(getActivity());
            return;
        }
        final int vId = v.getId();
        if (vId == R.id.ll_left_layout) {
            resetFilters();
        }
//        return to parent category
        else if (vId == R.id.iv_size_right_arrow) {
        } else if (vId == R.id.rlayout_size_clean) {//clear the original data
            // Clearing empties the counter, the tag row, both working lists and every checked
            // flag. The loaded groups are kept, so the list redraws with nothing selected.
            chineseSelectedText.setText("");
            categoryContainer.setVisibility(View.GONE);
            chineseSelectedCount.set(0);
            categoryList.clear();
            selectedChineseCodes.clear();
            refreshCategoryList();
            if (chineseCodeLevelTwoList != null) {
                for (ChineseCodeLevelTwo bean : chineseCodeLevelTwoList) {
                    // This local shadows the field of the same name, which is left untouched.
                    final List<ChineseCodeBean> chineseCodeBeanList = bean.getSizeWithStocks();
                    for (ChineseCodeBean itemBean : chineseCodeBeanList) {
                        itemBean.setChecked(false);
                    }
                }
            }
            onFilterCleared();
        } else if (vId == R.id.rlayout_size_ok) {
            // chineseCodeSource is refilled from categoryList, so the result carries the current
            // selection tagged as from filter_size.
            chineseCodeSource.clear();
            chineseCodeSource.addAll(categoryList);//set the selected categoryList
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_event_id", eventId);
            intent.putExtra("intent_extra_change_from", "filter_size");
            intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    /********************************
     * NetworkManagerAdapter *
     ******************************/

    @Override
    public void onFilterCleared() {
        // The no-product tip shows when the groups are null or empty, as before any response; the
        // adapter gets the same list even when it is null.
        if (chineseCodeLevelTwoList != null && !chineseCodeLevelTwoList.isEmpty()) {
            priceContainer.setVisibility(View.GONE);
        } else {
            priceContainer.setVisibility(View.VISIBLE);
        }
        allFilterAdapter.setItems(chineseCodeLevelTwoList);
        allFilterAdapter.refresh();
    }

    @Override
    public void onSizeFilterLoaded(String response) {
        if (response != null) {
            try {
                // Only an errorNum of "0" replaces the groups; any other value keeps the previous
                // chineseCodeLevelTwoList.
                final JSONObject jsonObject = new JSONObject(response);
                final EventBrandResultBean bean = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(jsonObject);
                if (bean.getErrorNum().equals("0")) {
                    this.chineseCodeLevelTwoList = bean.getChineseCodes();//update the chineseCodeLevelTwo list
                    for (ChineseCodeLevelTwo tmpItem : chineseCodeLevelTwoList) {
                        for (ChineseCodeBean bean2 : tmpItem.getSizeWithStocks()) {
                            // Each size takes its group's second category as prefixFirst, which
                            // the tag listener uses to find the group again.
                            bean2.setPrefixFirst(tmpItem.getSecondCategory());
                            // A loaded size starts checked when any selected size shares its
                            // Chinese code, so the seeded selection shows in the list.
                            for (ChineseCodeBean bean3 : categoryList) {
                                if (bean3.getChineseCode().equals(bean2.getChineseCode())) {
                                    bean2.setChecked(true);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure closes the screen, yet onFilterCleared below still runs with
                // whatever groups were held before.
                close();
            }
            onFilterCleared();
        }
    }
}
