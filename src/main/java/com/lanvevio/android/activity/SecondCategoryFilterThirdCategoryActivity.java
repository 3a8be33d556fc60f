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
import com.lanvevio.android.adapter.TagListAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick third-level categories under one second-level category, with a client-side
 * "all" entry at the top; the selection goes back to the caller as an activity result.
 */
public class SecondCategoryFilterThirdCategoryActivity extends BaseFilterActivity {
    protected List<ThirdCategoryBean> thirdCategoryList;
    protected GridView categoryGridView;
    protected ThirdCategoryBean selectAllBean;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_second_category_filter_category);
        mTitleBarView = (HeaderView) findViewById(R.id.header_view);
        mLeftLayout = (LinearLayout) mTitleBarView.findViewById(R.id.ll_left_layout);
        mCenterTV = (TextView) mTitleBarView.findViewById(R.id.middleText);
        cleanLayout = (RelativeLayout) findViewById(R.id.rlayout_category_clean);
        okLayout = (RelativeLayout) findViewById(R.id.rlayout_category_ok);
        chooseNumText = (TextView) findViewById(R.id.tv_choose_num);
        chooseContentLayout = (LinearLayout) findViewById(R.id.llayout_category_content);
        tagListView = (HListView) findViewById(R.id.grv_categoryfilter);
        categoryGridView = (GridView) findViewById(R.id.select_category_grid_view);
        noProductTipLayout = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        if (null != intent) {
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = "";
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        filterType = "filter_3rd_category";

        mLeftLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        tagAdapter = new ThirdCategoryAdapter(getActivity());
        tagListView.setAdapter(tagAdapter);
        tagAdapter.setOnTagClickListener(tagClickListener);
        categoryAdapter = new SelectCategoryAdapter(this);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(gridItemClickListener);
        if (!selectAllFlag) {
            selectedCategories.addAll(originalCategories);
            selectedCount.set(selectedCategories.size());
            checkedCategories.addAll(selectedCategories);
        }
        refreshSelectedTags();
        refreshSelectedCount();
        brandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandFilters, ",");

        chineseCodes = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeBeans, ",");
        requestCategoryData(filterType, chineseCodes, brandNames, filterParams);
    }

    @Override
    public void onCategoryResponse(String responseString) {
        if (null != responseString) {
            try {
                JSONObject jObject = new JSONObject(responseString);
                SecondCategoryBrandResultBean resultBean = SecondCategoryBrandResultBean
                        .getSecondBrandResultBeanFromJsonObj(jObject);
                String error = resultBean.getErrorNum();
                // Only an error number of exactly "0" fills the grid; any other value leaves
                // categoryItems unchanged, yet the tags, count and UI are still refreshed below.
                if (error.equals("0")) {
                    thirdCategoryList = resultBean.getThirdCategory();
                    // 恢复已选中的三级分类
                    for (ThirdCategoryBean bean : thirdCategoryList) {
                        // Matching is by name, not identity, because selectedCategories holds
                        // beans from an earlier screen while the server returns fresh objects; two
                        // entries with the same name both become checked.
                        for(ThirdCategoryBean threeBean:selectedCategories){
                            if(threeBean.getName().equals(bean.getName())){
                                bean.setChecked(true);
                            }
                        }
                    }
                    // 在客户端手动添加一个“全部”选项
                    selectAllBean = new ThirdCategoryBean();
                    // Type function 1 marks the "all" entry; the grid click handler uses it to
                    // tell this item apart from real categories.
                    selectAllBean.setTypeFunction(1);
                    // “全部”的选中状态取自传入的全选标志
                    selectAllBean.setChecked(selectAllFlag);
                    selectAllBean.setName(getString(R.string.filter_category_all, categoryName));
                    // "All" goes in first, so it is always grid position 0 ahead of the server
                    // list.
                    categoryItems.add(selectAllBean);
                    categoryItems.addAll(thirdCategoryList);

                    // “全部”选中时，只保留“全部”这一项
                    if (selectAllBean.isChecked()) {
                        // 取消下面每个cell的选中状态
                        for (ThirdCategoryBean bean : thirdCategoryList) {
                            bean.setChecked(false);
                        }

                        // With "all" checked, the selection becomes just that one entry: checked
                        // holds only "all", the count is 1, and selected is rebuilt from checked.
                        checkedCategories.clear();
                        addSelectedCategory(selectAllBean);
                        selectedCount.set(checkedCategories.size());
                        selectedCategories.clear();
                        selectedCategories.addAll(checkedCategories);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onDataError();
            }

            // Refreshing runs even after a JSON error, so the tags and count restored in initData
            // still show.
            refreshSelectedTags();
            refreshSelectedCount();
            refreshUi();
        }
    }

    @Override
    protected void finishWithResult() {
        // Leaving without confirming returns the categories held on entry and the incoming
        // all-flag, so backing out leaves the caller's filter unchanged.
        if (!interceptBack()) {
            Intent intent = new Intent();
            // 类别ID
            intent.putExtra("intent_extra_category_id", categoryId);
            // Silo ID
            intent.putExtra("intent_extra_silo_id", siloId);
            // 是否全部选择
            intent.putExtra("intent_extra_filter_category_select_all_flag", selectAllFlag);
            intent.putExtra("intent_extra_change_from", "filter_3rd_category");
            // 传回进入页面时的三级分类
            intent.putExtra("intent_extra_third_category_bean_list", (Serializable) originalCategories);
            // Result code 600 is shared with the confirm path; the caller tells the two apart only
            // by the extras.
            setResult(600, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // With no network, every click, even the back arrow, only shows the no-network notice and
        // does nothing else.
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
                    chooseNumText.setText("");
                    chooseContentLayout.setVisibility(View.GONE);
                    // 记录点选的数量清零
                    selectedCount.set(0);
                    // 清空数据
                    selectedCategories.clear();
                    checkedCategories.clear();
                    refreshSelectedCount();
                    // 恢复下面的每个cell的选中状态
                    if (null != categoryItems) for (ThirdCategoryBean bean : categoryItems) {
                        bean.setChecked(false);
                    }
                    // 刷新列表
                    refreshUi();
                    break;

                // 确定
                case R.id.rlayout_category_ok: {
                    // 选中“全部”时返回所有三级分类，否则返回已选中的
                    if (selectAllBean.isChecked()) {
                        resultCategories.clear();
                        // "All" expands to every real third-level category; the synthetic "all"
                        // entry is not sent back.
                        resultCategories.addAll(thirdCategoryList);
                    } else {
                        resultCategories.clear();
                        resultCategories.addAll(selectedCategories);
                    }


                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_category_id", categoryId);
                    intent.putExtra("intent_extra_silo_id", siloId);
                    intent.putExtra("intent_extra_filter_category_select_all_flag", selectAllBean.isChecked());
                    intent.putExtra("intent_extra_change_from", "filter_3rd_category");
                    intent.putExtra("intent_extra_third_category_bean_list", (Serializable) resultCategories);
                    setResult(600, intent);
                    finish();
                    break;
                }
            }
        }
    }


    @Override
    public void refreshUi() {
        if (null != categoryItems && !categoryItems.isEmpty()) {
            noProductTipLayout.setVisibility(View.GONE);
        } else {
            noProductTipLayout.setVisibility(View.VISIBLE);
        }
        categoryAdapter.setData(categoryItems);
        categoryAdapter.refresh();
    }

    protected final GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ThirdCategoryBean bean = (ThirdCategoryBean) parent.getItemAtPosition(position);
            if (null != bean) {
                // Clicking "all" always clears every real cell first, so "all" and individual
                // categories are never checked together.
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
                        checkedCategories.clear();
                        selectedCount.set(checkedCategories.size());
                        chooseContentLayout.setVisibility(View.GONE);
                    } else {
                        // 先取消所有的选中状态
                        bean.setChecked(false);
                        // 恢复下面的每个cell的选中状态
                        for (ThirdCategoryBean cellBean : thirdCategoryList) {
                            cellBean.setChecked(false);
                        }

                        // 移除数据
                        checkedCategories.clear();
                        selectedCount.set(checkedCategories.size());
                        // 选中全部
                        bean.setChecked(true);
                        // 添加“全部”
                        addSelectedCategory(bean);
                        selectedCount.set(checkedCategories.size());
                        chooseContentLayout.setVisibility(View.VISIBLE);
                    }
                    // 复制数据给selectedCategories
                    selectedCategories.clear();
                    selectedCategories.addAll(checkedCategories);
                } else {
                    // 点击的是具体的三级分类
                    if (selectAllBean.isChecked()) {
                        // 如果全部选中，取消“全部”的选中状态，移除“全部”
                        selectAllBean.setChecked(false);
                        // The count is decremented here and again when a checked cell is
                        // unchecked, so one click can lower it by two; the count must stay in step
                        // with checkedCategories.
                        selectedCount.decrementAndGet();
                        removeSelectedCategory(selectAllBean);
                    }

                    if (bean.isChecked()) {
                        // 如果已经是选中的，则取消选中，移除数据
                        selectedCount.decrementAndGet();
                        bean.setChecked(false);
                        removeSelectedCategory(bean);
                    } else {
                        // 如果没有选中，则选中，添加数据
                        selectedCount.incrementAndGet();
                        bean.setChecked(true);
                        addSelectedCategory(bean);
                        chooseContentLayout.setVisibility(View.VISIBLE);
                    }
                    // 复制数据给selectedCategories
                    selectedCategories.clear();
                    selectedCategories.addAll(checkedCategories);
                }

                refreshSelectedTags();
                refreshSelectedCount();
                refreshUi();
            }
        }
    };
    protected final TagListAdapter.OnTagClickListener tagClickListener = new TagListAdapter.OnTagClickListener() {
        @Override
        public void onTagRemoved(View view, int position) {
            // The position indexes selectedCategories, so it must match the order the tag adapter
            // was last given.
            final ThirdCategoryBean bean = selectedCategories.get(position);
            selectedCount.decrementAndGet();
            removeSelectedCategory(bean);
            selectedCategories.clear();
            selectedCategories.addAll(checkedCategories);
            // 标签消失，取消列表中选中该类别的状态
            for (ThirdCategoryBean cellBean : categoryItems) {
                // A removed tag is unchecked in the grid by name, which covers "all" too since it
                // sits in categoryItems.
                if (bean.getName().equals(cellBean.getName())) {
                    cellBean.setChecked(false);
                }
            }

            refreshSelectedTags();
            refreshSelectedCount();
            refreshUi();
        }
    };
}
