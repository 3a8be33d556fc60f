/*
 * Runs a size filter screen: a grid of sizes loaded from the server, a horizontal row of chips for
 * the sizes chosen so far, and footer buttons to clear or confirm. setViewStatus seeds the chips,
 * the selected set and the counter from chineseCodeBeanList, then requests the size list.
 * onSecondSizeLoaded stores the sizes in chineseCodeList and pre-checks those whose code matches a
 * chip. Grid taps and chip deletes first update selectedChineseCodes and chineseSelectedCount,
 * then rebuild categoryList from that set and redraw the grid through onFilterCleared. Confirm
 * returns categoryList to the caller; back returns the list the screen was opened with.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.ChineseCodeAdapter;
import com.lanvevio.android.adapter.SizeFilterAdapter;
import com.lanvevio.android.adapter.SizeGridAdapter2;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCategoryFilterSizeActivity extends BaseFilterSizeActivity {
    /**
     * Shows chineseCodeList, the sizes from the server; its tap handler is itemClickListener.
     */
    protected GridView sizeGridView;
    /**
     * Despite its name, this is a SizeGridAdapter2 for the grid; onFilterCleared refills it from
     * chineseCodeList.
     */
    protected SizeGridAdapter2 chineseCodeAdapter;

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_second_category_filter_size);
        headerView = (HeaderView) findViewById(R.id.header_view);
        topContainer = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);

        // foot part
        brandContainer = (RelativeLayout) findViewById(R.id.rlayout_size_clean);
        // By its id and the onClick branches, brandContainer acts as the clear-all button and
        // sizeContainer as the confirm button.
        sizeContainer = (RelativeLayout) findViewById(R.id.rlayout_size_ok);
        chineseSelectedText = (TextView) findViewById(R.id.tv_choose_num);

        // size top view
        categoryContainer = (LinearLayout) findViewById(R.id.llayout_size_content);
        brandHorizontalList = (HListView) findViewById(R.id.grv_sizefilter);

        // size content view
        sizeGridView = (GridView) findViewById(R.id.select_size_grid_view);
        // 无商品提示（当前品类下无任何商品）
        priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Set before requestSecondCategoryFilter below, which receives it as its first argument.
        brandFilterKey = "filter_size";

        // init views
        topContainer.setOnClickListener(this);
        brandContainer.setOnClickListener(this);
        sizeContainer.setOnClickListener(this);

        // The unit appears as a bracketed second title line, for example "(cm)", and that line is
        // hidden when no unit is set.
        if (!TextUtils.isEmpty(filterUnit)) {
            headerView.getMidTextSecondLine().setVisibility(View.VISIBLE);
            headerView.setMidTextSecondLine("(" + filterUnit + ")");
        } else
            headerView.getMidTextSecondLine().setVisibility(View.GONE);

        categoryAdapter = new SizeFilterAdapter(getActivity());
        brandHorizontalList.setAdapter(categoryAdapter);
        categoryAdapter.setListener(sizeClickListener);
        chineseCodeAdapter = new SizeGridAdapter2(this);
        sizeGridView.setAdapter(chineseCodeAdapter);
        sizeGridView.setOnItemClickListener(itemClickListener);
        // Everything starts selected from the incoming list, so three incoming sizes give three
        // chips, a count of 3 and a selected set of three.
        categoryList.addAll(chineseCodeBeanList);
        chineseSelectedCount.set(categoryList.size());
        selectedChineseCodes.addAll(categoryList);
        updateChineseSelectedText();
        refreshCategoryList();

        // Brand names and third categories are joined with commas to form the request arguments.
        unusedTextTwo = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterEntityList, ",");
        unusedStringI = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryBeanList, ",");
        requestSecondCategoryFilter(
                brandFilterKey,
                unusedStringK,
                unusedTextTwo,
                unusedStringI
        );

    }

    /**
     * Removes a chip; position indexes categoryList because that list backs the chip row.
     */
    protected final ChineseCodeAdapter.ChineseCodeDeleteListener sizeClickListener = new ChineseCodeAdapter.ChineseCodeDeleteListener() {
        @Override
        public void onDeleteClick(View view, int position) {
            ChineseCodeBean chineseCode = categoryList.get(position);
            chineseSelectedCount.decrementAndGet();
            removeChineseCode(chineseCode);
            // Rebuilding from selectedChineseCodes, rather than removing by index, keeps the chip
            // order identical to the selection set.
            categoryList.clear();
            categoryList.addAll(selectedChineseCodes);
            // Matches on the code string rather than the object, because grid items come from the
            // server response and are different instances from the chips. The loop is skipped while
            // chineseCodeList is still null, for example before the response arrives.
            if (chineseCodeList != null) {
                for (ChineseCodeBean code : chineseCodeList) {
                    if (chineseCode.getChineseCode().equals(code.getChineseCode()))
                        code.setChecked(false);
                }
            }
            updateChineseSelectedText();
            refreshCategoryList();
            // Redraws the grid so the size just unchecked is shown unselected.
            onFilterCleared();
        }
    };


    /**
     * Toggles a grid size and keeps the chips, the counter and the grid in step.
     */
    protected final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChineseCodeBean item = (ChineseCodeBean) parent.getItemAtPosition(position);
            if (item != null) {
                // Sizes with a stock of zero or less ignore taps, so they can never be selected.
                if (item.getStockQty() <= 0)
                    return;
                if (item.isChecked()) {
                    chineseSelectedCount.decrementAndGet();
                    item.setChecked(false);
                    removeChineseCode(item);
                } else {
                    chineseSelectedCount.incrementAndGet();
                    item.setChecked(true);
                    addChineseCode(item);
                    // The chip row becomes visible on any selection, but removing selections never
                    // hides it; only clear-all does.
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
    protected void resetFilters() {
        if (!showSizeFilterGuideIfNeeded()) {
            Intent intent = new Intent();
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeBeanList);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, back included, is blocked and sent to the network page while offline.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ActivityRouter.openNetworkPage(getActivity());
            return;
        }
        final int viewId = view.getId();
        if (viewId == R.id.ll_left_layout) {
            resetFilters();
        } else if (viewId == R.id.iv_size_right_arrow)
            return;
        else if (viewId == R.id.rlayout_size_clean) {
            // Clear-all empties the text, the counter, the chips and the selected set, then
            // unchecks every loaded size.
            chineseSelectedText.setText("");
            categoryContainer.setVisibility(View.GONE);
            chineseSelectedCount.set(0);
            categoryList.clear();
            selectedChineseCodes.clear();
            refreshCategoryList();

            if (chineseCodeList != null) {
                for (ChineseCodeBean codeBean : chineseCodeList) {
                    codeBean.setChecked(false);
                }
            }
            onFilterCleared();
        } else if (viewId == R.id.rlayout_size_ok) {
            // chineseCodeSource is overwritten with the current chips, and "filter_size" in the
            // change-from extra tells the caller which filter changed.
            chineseCodeSource.clear();
            chineseCodeSource.addAll(categoryList);
            Intent intent = new Intent();
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_change_from", "filter_size");
            intent.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    @Override
    public void onFilterCleared() {
        if (chineseCodeList == null || chineseCodeList.isEmpty()) {
            priceContainer.setVisibility(View.VISIBLE);
        } else {
            priceContainer.setVisibility(View.GONE);
        }

        chineseCodeAdapter.setItems(chineseCodeList);
        chineseCodeAdapter.refresh();
    }

    @Override
    public void onSecondSizeLoaded(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                SecondCategoryBrandResultBean brandResultBean = SecondCategoryBrandResultBean.getSecondBrandResultBeanFromJsonObj(jsonObject);
                if (brandResultBean.getErrorNum().equals("0")) {
                    chineseCodeList = brandResultBean.getChineseCodes();
                    // Matching is by code string, because the grid items are new instances; each
                    // server size is compared against every chip.
                    for (ChineseCodeBean chineseCodeBean : chineseCodeList) {
                        for (ChineseCodeBean codeBean : categoryList) {
                            if (codeBean.getChineseCode().equals(chineseCodeBean.getChineseCode()))
                                chineseCodeBean.setChecked(true);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse failure, close() runs, and the redraw on the next line still
                // follows.
                close();
            }
            onFilterCleared();
        }
    }
}
