/*
 * Runs the combined event filter screen. It copies the incoming brand, third-level category and
 * code selections into working lists, shows them as summary rows, and lets the user open a
 * sub-screen for each filter or type a price range. Each sub-screen is started for
 * REQUEST_CODE_FILTER and returns its lists to onActivityResult. That method replaces the working
 * lists and re-requests the other two filters, so the on...Loaded handlers can prune choices the
 * response no longer offers. Confirming returns the working lists and typed prices, while back,
 * the close icon and the left header return the lists the screen started with.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.common.RequestCode;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：品牌分类筛选主页界面
 */
public class EventFilterAllActivity extends BaseFilterAllActivity {
    // 最低价格输入框
    final TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            String tmpStr = edit.toString();
            // When isPriceValid rejects the text, the trimmed text loses its last character. For
            // an entry of two or more characters, this undoes the keystroke that made it invalid.
            if (!isPriceValid(tmpStr)) {
                tmpStr = edit.toString().trim();
                if (!TextUtils.isEmpty(tmpStr)) {
                    if (tmpStr.length() > 1) {
                        // setText fires this watcher again, so the check repeats on the shorter
                        // text until it passes or one character is left. A single invalid
                        // character stays in the field.
                        minPriceInput.setText(tmpStr.substring(0,
                                tmpStr.length() - 1));
                        // Puts the cursor back at the end of the shortened text so typing
                        // continues there.
                        minPriceInput.setSelection(minPriceInput.getText()
                                .length());
                    }
                }
            }
        }
    };
    // 最高价格输入框
    final TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence chars, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            String tmpStr = edit.toString();
            // Same trimming rule as the minimum field, applied to maxPriceInput.
            if (!isPriceValid(tmpStr)) {
                tmpStr = edit.toString().trim();

                if (!TextUtils.isEmpty(tmpStr)) {
                    if (tmpStr.length() > 1) {
                        maxPriceInput.setText(tmpStr.substring(0,
                                tmpStr.length() - 1));
                        maxPriceInput.setSelection(maxPriceInput.getText()
                                .length());
                    }
                }
            }
        }
    };
    /**
     * Each of the three callbacks joins the current brand names, third-level category candidates
     * and codes with commas and passes them to requestEventFilter under its own key; only the key
     * differs. onActivityResult calls the two callbacks other than the one matching the filter
     * that changed.
     */
    protected final BaseFilterAllActivity.FilterCallback filterListener = new BaseFilterAllActivity.FilterCallback() {

        // 品牌筛选确定
        @Override
        public void onBrandSelected() {

            // 品牌名称数组转化成显示字符串
            String brandStr = BrandFilterEntity
                    .getBrandNamesWithSeparator(brandListSource, ",");

            // 3级分类筛选条件转化成显示字符串
            String thirdCategoryStr = ThirdCategoryBean
                    .getThirdCategoryWithSeparator(
                            thirdCategoryCandidates, ",");

            // 中文码/描述筛选条件转化成显示字符串
            String chineseCodeStr = ChineseCodeBean
                    .getChineseCodesWithSeparator(
                            chineseCodeSource, ",");
            // Arguments go as key, codes, brands, categories. The key strings are the same values
            // onActivityResult compares with sourceView.
            requestEventFilter("filter_brand",
                    chineseCodeStr, brandStr,
                    thirdCategoryStr);
        }

        ;

        // 3级分类筛选确定
        @Override
        public void onCategorySelected() {

            // 品牌名称数组转化成显示字符串
            String brandStr = BrandFilterEntity
                    .getBrandNamesWithSeparator(brandListSource, ",");

            // 3级分类筛选条件转化成显示字符串
            String thirdCategoryStr = ThirdCategoryBean
                    .getThirdCategoryWithSeparator(
                            thirdCategoryCandidates, ",");

            // 中文码/描述筛选条件转化成显示字符串
            String chineseCodeStr = ChineseCodeBean
                    .getChineseCodesWithSeparator(
                            chineseCodeSource, ",");

            // Sent after a brand or code change, so category options can be checked against the
            // new brand and code selections.
            requestEventFilter("filter_3rd_category",
                    chineseCodeStr, brandStr,
                    thirdCategoryStr);
        }

        ;

        // 中文码/描述筛选确定
        @Override
        public void onSizeSelected() {

            // 品牌名称数组转化成显示字符串
            String brandStr = BrandFilterEntity
                    .getBrandNamesWithSeparator(brandListSource, ",");

            // 3级分类筛选条件转化成显示字符串
            String thirdCategoryStr = ThirdCategoryBean
                    .getThirdCategoryWithSeparator(
                            thirdCategoryCandidates, ",");

            // 中文码/描述筛选条件转化成显示字符串
            String chineseCodeStr = ChineseCodeBean
                    .getChineseCodesWithSeparator(
                            chineseCodeSource, ",");
            // Sent after a brand or category change, so code options can be checked against the
            // new selections.
            requestEventFilter("filter_size",
                    chineseCodeStr, brandStr,
                    thirdCategoryStr);
        }

        ;
    };

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // The base setup runs before setContentView, and every findViewById below needs the layout
        // to be set first.
        super.initView();
        setContentView(R.layout.activity_show_all_filter);

        headerView = (HeaderView) findViewById(R.id.header_view);
        // The left layout and title are looked up inside the header view, not the whole window.
        topContainer = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);
        // categoryPanel is bound to the clear-all row and chinesePanel to the confirm row. onClick
        // tells them apart by view id, not by field.
        categoryPanel = (RelativeLayout) findViewById(R.id.rlayout_clean_all);
        chinesePanel = (RelativeLayout) findViewById(R.id.rlayout_filter_ok);
        minPriceInput = (EditText) findViewById(R.id.edt_price_min);
        maxPriceInput = (EditText) findViewById(R.id.edt_price_max);

        brandFilterPanel = (LinearLayout) findViewById(R.id.llayout_brand);
        brandIconView = (ImageView) findViewById(R.id.iv_brand_right_arrow);
        brandSelectedText = (TextView) findViewById(R.id.tv_brands_choose_num);
        brandCountText = (TextView) findViewById(R.id.tv_brands);
        // categoryRow is the brand title row, and its click opens the brand sub-screen.
        // brandListContainer below is the brand content that onFilterCleared shows or hides.
        categoryRow = (RelativeLayout) findViewById(R.id.rlayout_brand_title);
        brandListContainer = (LinearLayout) findViewById(R.id.llayout_brand_content);

        categoryPanelView = (LinearLayout) findViewById(R.id.llayout_category);
        categoryIconView = (ImageView) findViewById(R.id.iv_category_right_arrow);
        sizeSelectedText = (TextView) findViewById(R.id.tv_categorys_choose_num);
        priceTitleText = (TextView) findViewById(R.id.tv_categorys);
        // priceTitleText above and priceRangeContainer here belong to the category section. The
        // first shows the category summary, and the second opens the category sub-screen.
        priceRangeContainer = (RelativeLayout) findViewById(R.id.rlayout_category_title);
        thirdCategoryContainer = (LinearLayout) findViewById(R.id.llayout_category_content);

        // brandPanel is the whole size section. sizeTitleText shows the code summary, sizePanel
        // opens the size sub-screen, and categoryContainer holds the code content.
        brandPanel = (LinearLayout) findViewById(R.id.llayout_size);
        brandArrowIcon = (ImageView) findViewById(R.id.iv_size_right_arrow);
        chineseSelectedText = (TextView) findViewById(R.id.tv_sizes_choose_num);
        sizeTitleText = (TextView) findViewById(R.id.tv_sizes);
        sizePanel = (RelativeLayout) findViewById(R.id.rlayout_size_title);
        categoryContainer = (LinearLayout) findViewById(R.id.llayout_size_content);
    }

    /**
     * 初始化控件显示
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Every registered row routes to onClick in this activity, which dispatches by view id.
        topContainer.setOnClickListener(this);
        categoryRow.setOnClickListener(this);
        priceRangeContainer.setOnClickListener(this);
        sizePanel.setOnClickListener(this);
        categoryPanel.setOnClickListener(this);
        chinesePanel.setOnClickListener(this);

        topContainer.setVisibility(View.INVISIBLE);

        // The right header text is hidden so that only the image below acts as the right-hand
        // control.
        headerView.getRightText().setVisibility(View.GONE);

        // The header's right image becomes the close control and runs resetFilters through
        // onClick.
        headerView.setRightPic(R.drawable.filter_close);
        headerView.setRightPicClickListener(this);

        // 品牌过滤项
        if (brandEnabled) {
            // brandEnabled, categoryEnabled and sizeEnabled only show or hide whole sections; the
            // working lists below are filled either way.
            brandFilterPanel.setVisibility(View.VISIBLE);
        } else {
            brandFilterPanel.setVisibility(View.GONE);
        }

        // 分类过滤项
        if (categoryEnabled) {
            categoryPanelView.setVisibility(View.VISIBLE);
        } else {
            categoryPanelView.setVisibility(View.GONE);
        }

        // 尺码过滤项
        if (sizeEnabled) {
            brandPanel.setVisibility(View.VISIBLE);
        } else {
            brandPanel.setVisibility(View.GONE);
        }

        // 初始化最小/最大价格输入框
        if (minPrice == null) {
            // A null stored price shows as an empty field.
            minPriceInput.setText("");
        } else {
            minPriceInput.setText(minPrice);
        }

        if (maxPrice == null) {
            maxPriceInput.setText("");
        } else {
            maxPriceInput.setText(maxPrice);
        }

        // The watchers are attached only after the stored prices are written, so the initial
        // values skip the trimming check.
        minPriceInput.addTextChangedListener(minPriceWatcher);
        maxPriceInput.addTextChangedListener(maxPriceWatcher);

        // 品牌筛选源数组
        brandListSource.addAll(brandFilterEntityList);
        // The working lists receive the incoming lists' entries. Later edits change only the
        // working lists, while resetFilters still returns the incoming ones. Summaries use a
        // two-space separator, unlike the comma-joined request strings.
        brandSelectedCount.set(brandListSource.size());
        // 品牌名称数组转化成显示字符串
        brandSelectedStr = BrandFilterEntity
                .getBrandNamesWithSeparator(brandListSource,
                        "  ");

        // 3级分类筛选源数组
        thirdCategoryCandidates.addAll(thirdCategoryBeanList);
        // Categories keep two lists: thirdCategoryCandidates feeds requests and sub-screens, and
        // thirdCategorySource feeds the on-screen summary and its count.
        thirdCategorySource.addAll(thirdCategoryUiList);
        sizeSelectedCount.set(thirdCategorySource.size());
        // 3级分类筛选条件转化成显示字符串

        categorySelectedStr = ThirdCategoryBean
                .getThirdCategoryWithSeparatorForUI(
                        thirdCategorySource, "  ");

        // 中文码/描述筛选源数组
        chineseCodeSource.addAll(chineseCodeBeanList);
        chineseSelectedCount.set(chineseCodeSource.size());
        // 中文码/描述筛选条件转化成显示字符串
        chineseSelectedStr = ChineseCodeBean
                .getChineseCodesWithSeparatorForUI(
                        chineseCodeSource, "  ");
        // Draws all three summary rows from the values just set.
        onFilterCleared();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is skipped, but super.onActivityResult still runs; resultCode is not
        // checked here.
        if (data != null) {
            if (requestCode == RequestCode.REQUEST_CODE_FILTER) {
                // sourceView names the sub-screen that changed its filter and later picks which
                // filters to re-request.
                sourceView = data
                        .getStringExtra("intent_extra_change_from");
                List<BrandFilterEntity> tempList = (List<BrandFilterEntity>) data
                        .getSerializableExtra("intent_extra_brand_fiter_entity_list");
                // A missing list extra keeps the current working list, but the summary and count
                // below are recomputed anyway.
                if (tempList != null) {
                    brandListSource.clear();
                    brandListSource.addAll(tempList);
                }
                brandSelectedStr = BrandFilterEntity
                        .getBrandNamesWithSeparator(brandListSource,
                                "  ");
                brandSelectedCount.set(brandListSource.size());
                // The unchecked casts expect these extras to hold lists of the named bean types.
                List<ThirdCategoryBean> tempCategoryList = (List<ThirdCategoryBean>) data
                        .getSerializableExtra("intent_extra_third_category_bean_list");
                if (tempCategoryList != null) {
                    thirdCategoryCandidates.clear();
                    thirdCategoryCandidates.addAll(tempCategoryList);
                }
                List<ThirdCategoryBean> tempCategoryListUI = (List<ThirdCategoryBean>) data
                        .getSerializableExtra("intent_extra_third_category_bean_ui_list");
                if (tempCategoryListUI != null) {
                    thirdCategorySource.clear();
                    thirdCategorySource.addAll(tempCategoryListUI);
                }
                categorySelectedStr = ThirdCategoryBean
                        .getThirdCategoryWithSeparatorForUI(
                                thirdCategorySource, "  ");
                // Here the category count is taken from the request-side list,
                // thirdCategoryCandidates.
                sizeSelectedCount.set(thirdCategoryCandidates.size());


                List<ChineseCodeBean> tempCodeList = (List<ChineseCodeBean>) data
                        .getSerializableExtra("intent_extra_chinese_code_bean_list");
                if (tempCodeList != null) {
                    chineseCodeSource.clear();
                    chineseCodeSource.addAll(tempCodeList);
                }

                chineseSelectedStr = ChineseCodeBean
                        .getChineseCodesWithSeparatorForUI(
                                chineseCodeSource, "  ");
                chineseSelectedCount.set(chineseCodeSource.size());
                // Redraws with the returned lists before the follow-up requests go out.
                onFilterCleared();
                // 根据改动来源刷新其余筛选项
                if (filterListener != null) {
                    // Re-requests the two filters that did not change. For example, after a brand
                    // change, the category and size requests go out with the new brands so their
                    // handlers can drop selections no longer offered. A null or unknown sourceView
                    // sends no request.
                    if ("filter_brand".equals(sourceView)) {
                        filterListener.onCategorySelected();
                        filterListener.onSizeSelected();
                    } else if ("filter_3rd_category"
                            .equals(sourceView)) {
                        filterListener.onBrandSelected();
                        filterListener.onSizeSelected();
                    } else if ("filter_size"
                            .equals(sourceView)) {
                        filterListener.onBrandSelected();
                        filterListener.onCategorySelected();
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close icon and returns the starting lists instead of only
        // finishing.
        resetFilters();
    }

    /**
     * 关闭筛选页面
     */
    @Override
    protected void resetFilters() {
        // Returns the lists and the minPrice/maxPrice the screen started with, not the working
        // lists or the text in the price fields, so closing discards edits.
        Intent intent = new Intent();
        intent.putExtra("intent_extra_category_id",
                categoryId);
        intent.putExtra("intent_extra_silo_id", siloId);
        intent.putExtra("intent_extra_filter_min_price", minPrice);
        intent.putExtra("intent_extra_filter_max_price", maxPrice);
        intent.putExtra("intent_extra_filter_category_select_all_flag",
                selectAllCategory);
        intent.putExtra("intent_extra_brand_fiter_entity_list",
                (Serializable) brandFilterEntityList);
        intent.putExtra("intent_extra_third_category_bean_ui_list",
                (Serializable) thirdCategoryUiList);
        intent.putExtra("intent_extra_third_category_bean_list",
                (Serializable) thirdCategoryBeanList);
        intent.putExtra("intent_extra_chinese_code_bean_list",
                (Serializable) chineseCodeBeanList);
        // Close, left header and confirm all use RESULT_CODE_FILTER, so the caller cannot tell
        // them apart by result code.
        setResult(ResultCode.RESULT_CODE_FILTER, intent);
        finish();
        // Replaces the default exit animation with a slide to the bottom; the call follows
        // finish().
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_left_layout) {
            // The left-header exit also returns the starting lists. It adds eventId but no
            // select-all flag and keeps the default exit animation.
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id",
                    categoryId);
            intent.putExtra("intent_extra_event_id",
                    eventId);
            intent.putExtra("intent_extra_filter_min_price", minPrice);
            intent.putExtra("intent_extra_filter_max_price", maxPrice);
            intent.putExtra("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandFilterEntityList);
            intent.putExtra("intent_extra_third_category_bean_ui_list",
                    (Serializable) thirdCategoryUiList);
            intent.putExtra("intent_extra_third_category_bean_list",
                    (Serializable) thirdCategoryBeanList);
            intent.putExtra("intent_extra_chinese_code_bean_list",
                    (Serializable) chineseCodeBeanList);

            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        } else if (viewId == R.id.header_right_pic) {
            resetFilters();
        } else if (viewId == R.id.rlayout_brand_title) {
            // Each sub-screen gets the ids and the working lists, not the starting ones, so it
            // opens on the current selections. Its reply arrives in onActivityResult under
            // REQUEST_CODE_FILTER.
            Intent intent = new Intent(getActivity(),
                    EventFilterBrandActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_silo_id",
                    siloId);
            bundle.putString("intent_extra_category_id",
                    categoryId);
            bundle.putString("intent_extra_event_id",
                    eventId);
            // 品牌筛选源数组
            bundle.putSerializable("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandListSource);

            // 3级分类筛选源数组
            bundle.putSerializable("intent_extra_third_category_bean_list",
                    (Serializable) thirdCategoryCandidates);

            // 中文码/描述筛选源数组
            bundle.putSerializable("intent_extra_chinese_code_bean_list",
                    (Serializable) chineseCodeSource);
            intent.putExtras(bundle);
            startActivityForResult(intent,
                    RequestCode.REQUEST_CODE_FILTER);
        } else if (viewId == R.id.rlayout_category_title) {
            // Only the category sub-screen also receives thirdCategorySource, the list behind the
            // category summary.
            Intent intent = new Intent(getActivity(),
                    EventFilterThirdCategoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_silo_id",
                    siloId);
            bundle.putString("intent_extra_category_id",
                    categoryId);
            bundle.putString("intent_extra_event_id",
                    eventId);
            // 品牌筛选源数组
            bundle.putSerializable("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandListSource);

            // 3级分类筛选源数组
            bundle.putSerializable("intent_extra_third_category_bean_ui_list",
                    (Serializable) thirdCategorySource);

            // 3级分类筛选源数组
            bundle.putSerializable("intent_extra_third_category_bean_list",
                    (Serializable) thirdCategoryCandidates);

            // 中文码/描述筛选源数组
            bundle.putSerializable("intent_extra_chinese_code_bean_list",
                    (Serializable) chineseCodeSource);
            intent.putExtras(bundle);
            startActivityForResult(intent,
                    RequestCode.REQUEST_CODE_FILTER);
        } else if (viewId == R.id.rlayout_size_title) {
            Intent intent = new Intent(getActivity(),
                    EventFilterSizeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_silo_id",
                    siloId);
            bundle.putString("intent_extra_category_id",
                    categoryId);
            bundle.putString(
                    "intent_extra_event_id",
                    eventId);
            // Only the size sub-screen receives filterUnit.
            bundle.putString("intent_extra_filter_unit", filterUnit);
            // 品牌筛选源数组
            bundle.putSerializable("intent_extra_brand_fiter_entity_list",
                    (Serializable) brandListSource);

            // 3级分类筛选源数组
            bundle.putSerializable("intent_extra_third_category_bean_list",
                    (Serializable) thirdCategoryCandidates);

            // 中文码/描述筛选源数组
            bundle.putSerializable("intent_extra_chinese_code_bean_list",
                    (Serializable) chineseCodeSource);
            intent.putExtras(bundle);
            startActivityForResult(intent,
                    RequestCode.REQUEST_CODE_FILTER);
        } else if (viewId == R.id.rlayout_clean_all) {
            // 品牌筛选源数组
            brandSelectedCount.set(0);
            // Clear-all empties the working lists only. The starting lists are untouched, so the
            // close icon still returns them.
            brandListSource.clear();
            brandSelectedStr = "";

            // 3级分类筛选源数组
            sizeSelectedCount.set(0);
            thirdCategorySource.clear();
            thirdCategoryCandidates.clear();
            categorySelectedStr = "";

            // 中文码/描述筛选源数组
            chineseSelectedCount.set(0);
            chineseCodeSource.clear();
            chineseSelectedStr = "";

            // Setting empty text fires the price watchers, whose empty check leaves the fields as
            // they are.
            minPriceInput.setText("");
            maxPriceInput.setText("");

            // The screen stays open, and the cleared state reaches the caller only through
            // confirm.
            onFilterCleared();
        } else if (viewId == R.id.rlayout_filter_ok) {
            // When isPriceRangeValid fails, nothing is saved and the screen stays open.
            if (isPriceRangeValid()) {
                // Prices are read from the fields only here; other exits return the stored values.
                minPrice = minPriceInput.getText().toString();
                maxPrice = maxPriceInput.getText().toString();

                Intent intent = new Intent();
                intent.putExtra("intent_extra_silo_id",
                        siloId);
                intent.putExtra("intent_extra_category_id",
                        categoryId);
                intent.putExtra("intent_extra_filter_min_price", minPrice);
                intent.putExtra("intent_extra_filter_max_price", maxPrice);
                intent.putExtra("intent_extra_brand_fiter_entity_list",
                        (Serializable) brandListSource);
                intent.putExtra("intent_extra_third_category_bean_ui_list",
                        (Serializable) thirdCategorySource);
                intent.putExtra("intent_extra_third_category_bean_list",
                        (Serializable) thirdCategoryCandidates);
                intent.putExtra("intent_extra_chinese_code_bean_list",
                        (Serializable) chineseCodeSource);
                setResult(ResultCode.RESULT_CODE_FILTER, intent);
                finish();
                overridePendingTransition(
                        R.anim.anim_fade_in,
                        R.anim.push_bottom_out);
            }
        }
    }

    @Override
    public void onFilterCleared() {
        // The three update methods run first. Then each section's content container is shown only
        // when its list has entries, with the matching summary string as its label.
        updateBrandSelectedText();
        updateSizeSelectedText();
        updateChineseSelectedText();

        if (brandListSource == null || brandListSource.isEmpty()) {
            brandListContainer.setVisibility(View.GONE);
        } else {
            brandListContainer.setVisibility(View.VISIBLE);
            brandCountText.setText(brandSelectedStr);
        }

        // Category visibility follows thirdCategoryCandidates, while the label comes from
        // categorySelectedStr, which is built from thirdCategorySource.
        if (thirdCategoryCandidates == null
                || thirdCategoryCandidates.isEmpty()) {
            thirdCategoryContainer.setVisibility(View.GONE);
        } else {
            thirdCategoryContainer.setVisibility(View.VISIBLE);
            priceTitleText.setText(categorySelectedStr);
        }

        if (chineseCodeSource == null || chineseCodeSource.isEmpty()) {
            categoryContainer.setVisibility(View.GONE);
        } else {
            categoryContainer.setVisibility(View.VISIBLE);
            sizeTitleText.setText(chineseSelectedStr);
        }
    }

    @Override
    public void onBrandFilterLoaded(String result) {
        // A null response changes nothing and skips the redraw.
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                EventBrandResultBean rBean = EventBrandResultBean
                        .getEventBrandResultBeanFromJsonObj(jsonObj);
                // Any errorNum other than "0" keeps the selections as they were, and the redraw
                // below still runs.
                if (rBean.getErrorNum().equals("0")) {
                    List<BrandFilterEntity> temp = new ArrayList<BrandFilterEntity>();
                    // brandFilterList keeps the full response.
                    brandFilterList = rBean.getBrands();
                    // Keeps only the selected brands whose name appears in the response, in
                    // response order. For example, selections [A, C] against response [C, B] leave
                    // [C]. A name listed twice in the response keeps the matching selection twice.
                    for (BrandFilterEntity entity : brandFilterList) {
                        for (BrandFilterEntity tempEntity : brandListSource) {
                            if (tempEntity.getBrandName().equals(entity.getBrandName())) {
                                temp.add(tempEntity);
                            }
                        }
                    }
                    brandListSource.clear();
                    brandListSource.addAll(temp);
                    brandSelectedStr = BrandFilterEntity
                            .getBrandNamesWithSeparator(brandListSource,
                                    "  ");
                    brandSelectedCount.set(brandListSource.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the screen is closed through close(), and onFilterCleared
                // still runs afterwards.
                close();
            }

            onFilterCleared();
        }
    }

    @Override
    public void onThirdCategoryLoaded(String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                EventBrandResultBean rBean = EventBrandResultBean
                        .getEventBrandResultBeanFromJsonObj(jsonObj);
                if (rBean.getErrorNum().equals("0")) {
                    // thirdCategoryMap is keyed by getPrefixs() and thirdCategoryMap1 by
                    // getNameInParam(). Later items with the same key overwrite earlier ones,
                    // which is harmless because only the presence of a key is checked.
                    Map<String, ThirdCategoryBean> thirdCategoryMap = new HashMap<String, ThirdCategoryBean>();
                    Map<String, ThirdCategoryBean> thirdCategoryMap1 = new HashMap<String, ThirdCategoryBean>();
                    List<ThirdCategoryLevelOne> thirdCategoryList = rBean
                            .getThirdCategory();
                    for (ThirdCategoryLevelOne levelTwo : thirdCategoryList) {
                        for (ThirdCategoryLevelTwo categoryLevelTwo : levelTwo
                                .getThirdCategoryLevelTwoList()) {
                            for (ThirdCategoryBean sItem : categoryLevelTwo
                                    .getThirdCategoryBeanList()) {
                                // Both prefixes are set before getPrefixs() is read as the key.
                                sItem.setPrefixFirst(levelTwo.getName());
                                sItem.setPrefixSecond(categoryLevelTwo
                                        .getName());
                                thirdCategoryMap.put(sItem.getPrefixs(),
                                        sItem);
                                thirdCategoryMap1.put(sItem.getNameInParam(),
                                        sItem);
                            }
                        }
                    }

                    // 根据品牌请求筛选到的分类 对数据源里面的分类过滤
                    List<ThirdCategoryBean> newSourceList = new ArrayList<ThirdCategoryBean>();
                    // Request-side candidates are matched by name only, and their order is kept.
                    for (ThirdCategoryBean itemBean : thirdCategoryCandidates) {
                        if (thirdCategoryMap1.get(itemBean.getNameInParam()) != null) {
                            newSourceList.add(itemBean);
                        }
                    }
                    List<ThirdCategoryBean> temp = new ArrayList<ThirdCategoryBean>();
                    for (ThirdCategoryBean entity : thirdCategorySource) {
                        // Summary entries with typeFunction 1 are matched by prefixes and all
                        // others by name. For example, a typeFunction 1 entry stays only if some
                        // response item has the same getPrefixs() value.
                        if (1 == entity.getTypeFunction()) {
                            if (thirdCategoryMap.get(entity.getPrefixs()) != null) {
                                temp.add(entity);
                            }
                        } else {
                            if (thirdCategoryMap1.get(entity.getNameInParam()) != null) {
                                temp.add(entity);
                            }
                        }
                    }
                    thirdCategoryCandidates.clear();
                    thirdCategoryCandidates.addAll(newSourceList);
                    thirdCategorySource.clear();
                    thirdCategorySource.addAll(temp);
                    categorySelectedStr = ThirdCategoryBean
                            .getThirdCategoryWithSeparatorForUI(
                                    thirdCategorySource, "  ");
                    // The count follows the summary list here.
                    sizeSelectedCount.set(thirdCategorySource.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                close();
            }

            onFilterCleared();
        }
    }

    @Override
    public void onSizeFilterLoaded(String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                EventBrandResultBean rBean = EventBrandResultBean
                        .getEventBrandResultBeanFromJsonObj(jsonObj);
                if (rBean.getErrorNum().equals("0")) {
                    List<ChineseCodeBean> temp = new ArrayList<ChineseCodeBean>();
                    // chineseCodeLevelTwoList keeps the full response.
                    chineseCodeLevelTwoList = rBean.getChineseCodes();
                    for (ChineseCodeLevelTwo twoItem : chineseCodeLevelTwoList) {
                        for (ChineseCodeBean sizeItem : twoItem
                                .getSizeWithStocks()) {
                            // The prefix is set on the response item, not on the kept working
                            // entry.
                            sizeItem.setPrefixFirst(twoItem
                                    .getSecondCategory());

                            // Keeps working codes whose nameInParam matches a response item, in
                            // response order. A working entry that matches two response items is
                            // kept twice.
                            for (ChineseCodeBean tempEntity : chineseCodeSource) {
                                if (tempEntity.getNameInParam().equals(sizeItem.getNameInParam())) {
                                    temp.add(tempEntity);
                                }
                            }
                        }
                    }
                    chineseCodeSource.clear();
                    chineseCodeSource.addAll(temp);
                    chineseSelectedStr = ChineseCodeBean
                            .getChineseCodesWithSeparatorForUI(
                                    chineseCodeSource, "  ");
                    chineseSelectedCount.set(chineseCodeSource.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the screen is closed through close(), and onFilterCleared
                // still runs afterwards.
                close();
            }
            onFilterCleared();
        }
    }
}
