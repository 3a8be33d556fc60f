/*
 * Screen for picking third-level categories inside a filter. setViewStatus turns the categories
 * passed in into tags and requests the category list. onSecondThirdCategoryLoaded then fills a
 * grid headed by an "all" entry built on the client. Grid taps and tag delete taps both edit
 * selectedThirdCategories through addThirdCategory and removeThirdCategory, copy it into
 * thirdCategorySource and adjust sizeSelectedCount, so the tags, the count and the grid's checked
 * states move together. The "all" entry and specific categories push each other out. Confirm
 * returns the chosen list with the all-flag, while back or the left header returns the list held
 * on entry.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.SelectCategoryAdapter;
import com.lanvevio.android.adapter.SelectedCategoryAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter2;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCategoryFilterThirdCategoryActivity extends BaseFilterActivity {
    /**
     * Categories from the last response whose error number was "0", without the "all" entry; null
     * until then, so the loops over it in the grid handler rely on the grid having loaded.
     */
    protected List<ThirdCategoryBean> thirdCategoryList;
    protected GridView categoryGridView;
    /**
     * Marked by typeFunction 1 and null until a response with error number "0" arrives; the
     * confirm handler picks its branch on that null.
     */
    protected ThirdCategoryBean selectAllBean;
    protected SelectCategoryAdapter categoryAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_second_category_filter_category);
        // The back area and title are looked up inside headerView, not the activity root, because
        // they belong to the header's own layout.
        headerView = (HeaderView) findViewById(R.id.header_view);
        topContainer = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);
        categorySectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_clean);
        chineseSectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_ok);
        sizeSelectedText = (TextView) findViewById(R.id.tv_choose_num);
        thirdCategoryContainer = (LinearLayout) findViewById(R.id.llayout_category_content);
        brandHorizontalList = (HListView) findViewById(R.id.grv_categoryfilter);
        categoryGridView = (GridView) findViewById(R.id.select_category_grid_view);
        // Holds the empty-list tip that refreshUi shows when the grid has nothing to list.
        priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (null != intent) {
            // A missing name becomes empty, so the "all" label formatted from it later shows no
            // name rather than the text null.
            if (TextUtils.isEmpty(thirdCategoryName)) {
                thirdCategoryName = "";
            }
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The same key is sent with the request below and returned as the change-from value on
        // both exits.
        brandFilterKey = "filter_3rd_category";

        topContainer.setOnClickListener(this);
        categorySectionContainer.setOnClickListener(this);
        chineseSectionContainer.setOnClickListener(this);
        thirdCategoryLevelAdapter = new SelectedCategoryAdapter(getActivity());
        brandHorizontalList.setAdapter(thirdCategoryLevelAdapter);
        thirdCategoryLevelAdapter.setListener(tagClickListener);
        categoryAdapter = new SelectCategoryAdapter(this);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(gridItemClickListener);
        // When the caller did not choose "all", the categories passed in become the starting tags,
        // count and selection; with "all" they are not seeded here and the response adds the "all"
        // tag instead.
        if (!selectAllCategory) {
            thirdCategorySource.addAll(thirdCategoryBeanList);
            sizeSelectedCount.set(thirdCategorySource.size());
            selectedThirdCategories.addAll(thirdCategorySource);
        }
        refreshThirdCategoryAdapter();
        updateSizeSelectedText();
        // Brand names and second-level codes are joined with commas for the request;
        // sThirdCategoryCodes is passed as the base class holds it.
        brandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterEntityList, ",");

        sCategoryCodes = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeBeanList, ",");
        requestSecondCategoryFilter(brandFilterKey, sCategoryCodes, brandNames, sThirdCategoryCodes);
    }

    @Override
    public void onSecondThirdCategoryLoaded(String responseString) {
        // A null response does nothing, not even a redraw.
        if (null != responseString) {
            try {
                JSONObject jObject = new JSONObject(responseString);
                SecondCategoryBrandResultBean resultBean = SecondCategoryBrandResultBean
                        .getSecondBrandResultBeanFromJsonObj(jObject);
                String error = resultBean.getErrorNum();
                // Only an error number of exactly "0" fills the grid; any other value leaves
                // thirdCategoryAdapterList unchanged, yet the tags, count and UI are still refreshed below.
                if (error.equals("0")) {
                    thirdCategoryList = resultBean.getThirdCategory();
                    // 恢复已选中的三级分类
                    for (ThirdCategoryBean bean : thirdCategoryList) {
                        // Matching is by name, not identity, because thirdCategorySource holds
                        // beans from an earlier screen while the server returns fresh objects; two
                        // entries with the same name both become checked.
                        for(ThirdCategoryBean threeBean:thirdCategorySource){
                            if(threeBean.getName().equals(bean.getName())){
                                bean.setChecked(true);
                            }
                        }
                    }
                    // 在客户端手动添加一个“全部”选项
                    selectAllBean = new ThirdCategoryBean();
                    selectAllBean.setTypeFunction(1);
                    // “全部”的选中状态取自传入的全选标志
                    selectAllBean.setChecked(selectAllCategory);
                    // The label is the all-string formatted with thirdCategoryName, which
                    // initIntentParam made non-null.
                    selectAllBean.setName(getString(R.string.filter_category_all, thirdCategoryName));
                    // Added first so "all" sits at grid position 0, ahead of the server's
                    // categories.
                    thirdCategoryAdapterList.add(selectAllBean);
                    thirdCategoryAdapterList.addAll(thirdCategoryList);

                    // “全部”选中时，只保留“全部”这一项
                    if (selectAllBean.isChecked()) {
                        // 取消下面每个cell的选中状态
                        for (ThirdCategoryBean bean : thirdCategoryList) {
                            bean.setChecked(false);
                        }

                        // Example: entering with selectAllCategory true, the tags become just
                        // [all] and the count 1, whatever the restore loop above had checked.
                        selectedThirdCategories.clear();
                        addThirdCategory(selectAllBean);
                        sizeSelectedCount.set(selectedThirdCategories.size());
                        thirdCategorySource.clear();
                        thirdCategorySource.addAll(selectedThirdCategories);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                close();
            }

            // Refreshing runs even after a JSON error, so the tags and count restored in setViewStatus
            // still show.
            refreshThirdCategoryAdapter();
            updateSizeSelectedText();
            refreshUi();
        }
    }

    /**
     * Leaves without applying changes: the result carries the all-flag and thirdCategoryBeanList
     * as they were on entry, not thirdCategorySource, so the caller gets its own selection back.
     */
    protected void finishWithResult() {
        if (!interceptBack()) {
            Intent intent = new Intent();
            // 类别ID
            intent.putExtra("intent_extra_category_id", categoryId);
            // Silo ID
            intent.putExtra("intent_extra_silo_id", siloId);
            // 是否全部选择
            intent.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategory);
            intent.putExtra("intent_extra_change_from", "filter_3rd_category");
            // 传回进入页面时的三级分类
            intent.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryBeanList);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    /**
     * Back is swallowed while the screen is already finishing, so the result is not set twice.
     */
    protected boolean interceptBack() {
        return isFinishing();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same path as the header's left button.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // While offline every click, header back included, only shows the no-network notice.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ActivityNavigator.showNoNetwork(getActivity());
        } else {
            switch (v.getId()) {
                case R.id.ll_left_layout: {
                    finishWithResult();

                    break;
                }

                // 清空选项
                case R.id.rlayout_category_clean:
                    // 清空选择的个数
                    sizeSelectedText.setText("");
                    // Hides the tag row and empties both selection lists; once the grid has
                    // loaded, the next confirm returns an empty list with the all-flag false.
                    thirdCategoryContainer.setVisibility(View.GONE);
                    // 记录点选的数量清零
                    sizeSelectedCount.set(0);
                    // 清空数据
                    thirdCategorySource.clear();
                    selectedThirdCategories.clear();
                    updateSizeSelectedText();
                    // 恢复下面的每个cell的选中状态
                    if (null != thirdCategoryAdapterList) for (ThirdCategoryBean bean : thirdCategoryAdapterList) {
                        bean.setChecked(false);
                    }
                    // 刷新列表
                    refreshUi();
                    break;

                // 确定
                case R.id.rlayout_category_ok: {
                    // 选中“全部”时返回所有三级分类，否则返回已选中的
                    // Before the grid loads there is no "all" entry: the all-flag held on entry
                    // and the tags shown are returned.
                    if (null == selectAllBean) {
                        thirdCategoryCandidates.clear();
                        thirdCategoryCandidates.addAll(selectAllCategory ? thirdCategoryBeanList : thirdCategorySource);
                    } else if (selectAllBean.isChecked()) {
                        thirdCategoryCandidates.clear();
                        // With "all" checked the whole server list is returned, not the tag list,
                        // which then holds only the "all" entry.
                        thirdCategoryCandidates.addAll(thirdCategoryList);
                    } else {
                        thirdCategoryCandidates.clear();
                        thirdCategoryCandidates.addAll(thirdCategorySource);
                    }


                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_category_id", categoryId);
                    intent.putExtra("intent_extra_silo_id", siloId);
                    intent.putExtra("intent_extra_filter_category_select_all_flag", null == selectAllBean ? selectAllCategory : selectAllBean.isChecked());
                    intent.putExtra("intent_extra_change_from", "filter_3rd_category");
                    intent.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
                    setResult(ResultCode.RESULT_CODE_FILTER, intent);
                    finish();
                    break;
                }
            }
        }
    }


    /**
     * Shows the empty tip when the grid list is null or empty, then hands that same list object to
     * the grid adapter and redraws.
     */
    public void refreshUi() {
        if (null != thirdCategoryAdapterList && !thirdCategoryAdapterList.isEmpty()) {
            priceContainer.setVisibility(View.GONE);
        } else {
            priceContainer.setVisibility(View.VISIBLE);
        }
        categoryAdapter.setItems(thirdCategoryAdapterList);
        categoryAdapter.refresh();
    }

    /**
     * A grid tap takes one of two branches: the "all" entry toggles between nothing selected and
     * "all" alone, and any other cell first drops "all" if it is checked, then toggles itself.
     * Both branches end by copying selectedThirdCategories into thirdCategorySource and redrawing
     * the tags, count and grid.
     */
    protected final GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThirdCategoryBean bean = (ThirdCategoryBean) parent.getItemAtPosition(position);
            if (null != bean) {
                if (1 == bean.getTypeFunction()) {
                    // 点击底下列表中的“全部”
                    if (bean.isChecked()) {
                        // 如果已经是选中的，就取消选中并清空
                        bean.setChecked(false);
                        // 恢复下面的每个cell的选中状态
                        for (ThirdCategoryBean cellBean : thirdCategoryList) {
                            cellBean.setChecked(false);
                        }

                        // 移除数据
                        selectedThirdCategories.clear();
                        // Example: with "all" checked and the tags [all], a tap unchecks it and
                        // leaves no tags and a count of 0.
                        sizeSelectedCount.set(selectedThirdCategories.size());
                        thirdCategoryContainer.setVisibility(View.GONE);
                    } else {
                        // 先取消所有的选中状态
                        bean.setChecked(false);
                        // 恢复下面的每个cell的选中状态
                        for (ThirdCategoryBean cellBean : thirdCategoryList) {
                            cellBean.setChecked(false);
                        }

                        // 移除数据
                        selectedThirdCategories.clear();
                        sizeSelectedCount.set(selectedThirdCategories.size());
                        // 选中全部
                        bean.setChecked(true);
                        // 添加“全部”
                        addThirdCategory(bean);
                        // The count is set from the list size, not incremented, so it ends at 1
                        // whatever it held before.
                        sizeSelectedCount.set(selectedThirdCategories.size());
                        thirdCategoryContainer.setVisibility(View.VISIBLE);
                    }
                    // 复制数据给selectedCategories
                    thirdCategorySource.clear();
                    thirdCategorySource.addAll(selectedThirdCategories);
                } else {
                    // 点击的是具体的三级分类
                    if (selectAllBean.isChecked()) {
                        // 如果全部选中，取消“全部”的选中状态，移除“全部”
                        selectAllBean.setChecked(false);
                        // The count is decremented here and again when a checked cell is
                        // unchecked, so one click can lower it by two; the count must stay in step
                        // with selectedThirdCategories.
                        sizeSelectedCount.decrementAndGet();
                        removeThirdCategory(selectAllBean);
                    }

                    // Example: with "all" checked and a count of 1, tapping an unchecked cell
                    // drops the count to 0 for "all" and raises it to 1 for the cell, leaving the
                    // tags [cell].
                    if (bean.isChecked()) {
                        // 如果已经是选中的，则取消选中，移除数据
                        sizeSelectedCount.decrementAndGet();
                        bean.setChecked(false);
                        removeThirdCategory(bean);
                    } else {
                        // 如果没有选中，则选中，添加数据
                        sizeSelectedCount.incrementAndGet();
                        bean.setChecked(true);
                        addThirdCategory(bean);
                        thirdCategoryContainer.setVisibility(View.VISIBLE);
                    }
                    // 复制数据给selectedCategories
                    thirdCategorySource.clear();
                    thirdCategorySource.addAll(selectedThirdCategories);
                }

                refreshThirdCategoryAdapter();
                updateSizeSelectedText();
                refreshUi();
            }
        }
    };
    /**
     * Deleting a tag drops its bean from selectedThirdCategories, rebuilds thirdCategorySource
     * from it and unchecks the grid cell with the same name.
     */
    protected final ThirdCategoryAdapter2.ThirdCategoryDeleteListener tagClickListener = new ThirdCategoryAdapter2.ThirdCategoryDeleteListener() {
        @Override
        public void onDeleteClick(View view, int position) {
            // The position indexes thirdCategorySource, so it must match the order the tag adapter
            // was last given.
            final ThirdCategoryBean bean = thirdCategorySource.get(position);
            // Exactly one is taken off the count for each deleted tag.
            sizeSelectedCount.decrementAndGet();
            removeThirdCategory(bean);
            thirdCategorySource.clear();
            thirdCategorySource.addAll(selectedThirdCategories);
            // 标签消失，取消列表中选中该类别的状态
            for (ThirdCategoryBean cellBean : thirdCategoryAdapterList) {
                // A removed tag is unchecked in the grid by name, which covers "all" too since it
                // sits in thirdCategoryAdapterList.
                if (bean.getName().equals(cellBean.getName())) {
                    cellBean.setChecked(false);
                }
            }

            refreshThirdCategoryAdapter();
            updateSizeSelectedText();
            refreshUi();
        }
    };
}
