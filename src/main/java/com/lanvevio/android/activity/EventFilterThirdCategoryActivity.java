/*
 * Lets the user pick third-level categories for an event filter, one entry at a time or a whole
 * second-level group through a select-all entry, and returns them to the calling screen.
 * setViewStatus indexes the incoming UI selection in thirdCategoryMap, seeds thirdCategorySource
 * and thirdCategoryAllBeans from it, and requests the category tree. onThirdCategoryLoaded
 * flattens the tree into filterItems for the list adapter, builds one select-all bean per group,
 * registers it in selectAllBeanMap and pre-checks entries found in thirdCategoryMap. The click and
 * tag-removal listeners keep the checked flags in categoryLevelOnes, the select-all beans and
 * thirdCategoryAllBeans in step. The OK button turns those flags into the returned candidate list.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BrandFilterAdapter;
import com.lanvevio.android.adapter.CategoryLevelAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter2;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFilterThirdCategoryActivity extends BaseFilterThirdCategoryActivity {
    /**
     * Vertical list of level-one rows and level-two groups, backed by thirdCategoryAdapter.
     */
    protected ListView categoryListView;
    /**
     * Tree from the last successful response, and null until one arrives. getSiblingBeans and the
     * clean and OK buttons read and set checked flags through it.
     */
    protected List<ThirdCategoryLevelOne> categoryLevelOnes;
    /**
     * Holds the select-all bean of each level-two group, keyed by its nameInParam. The three
     * lookup helpers rebuild that key from a bean's prefixes and the formatted select-all label,
     * so the key must match what onThirdCategoryLoaded stores.
     */
    protected HashMap<String, ThirdCategoryBean> selectAllBeanMap = new HashMap<>();

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_event_filter_category);

        headerView = (HeaderView) findViewById(R.id.header_view);
        topContainer = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);

        categorySectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_clean);
        chineseSectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_ok);
        sizeSelectedText = (TextView) findViewById(R.id.tv_choose_num);
        thirdCategoryContainer = (LinearLayout) findViewById(R.id.llayout_category_content);

        brandHorizontalList = (HListView) findViewById(R.id.grv_categoryfilter);
        categoryListView = (ListView) findViewById(R.id.select_category_list_view);
        priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Key that tags both the request and the result as the third-category filter.
        brandFilterKey = "filter_3rd_category";
        topContainer.setOnClickListener(this);
        categorySectionContainer.setOnClickListener(this);
        chineseSectionContainer.setOnClickListener(this);

        thirdCategoryListAdapter = new BrandFilterAdapter(getActivity());
        brandHorizontalList.setAdapter(thirdCategoryListAdapter);
        thirdCategoryListAdapter.setListener(categoryTagRemoveListener);

        thirdCategoryAdapter = new CategoryLevelAdapter(this);
        thirdCategoryAdapter.setListener(categoryItemClickListener);
        categoryListView.setAdapter(thirdCategoryAdapter);

        // Indexes the incoming UI selection by nameInParam. onThirdCategoryLoaded tests every
        // loaded entry and select-all bean against this map, so it has to be filled before the
        // response arrives.
        thirdCategoryMap.clear();
        for (ThirdCategoryBean uiBean : thirdCategoryUiList) {
            thirdCategoryMap.put(uiBean.getNameInParam(), uiBean);
        }

        // thirdCategorySource is what the tag row shows and thirdCategoryAllBeans is the working
        // selection. Both start as the incoming UI list, and the counter starts at its size.
        thirdCategorySource.addAll(thirdCategoryUiList);//update UI list
        sizeSelectedCount.set(thirdCategorySource.size());//update selected count

        thirdCategoryAllBeans.addAll(thirdCategorySource);

        updateSizeSelectedText();
        refreshThirdCategoryList();
        sBrandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterEntityList, ",");
        // Brand names and Chinese size codes are joined with commas for the request;
        // sThirdCategoryCodes is sent as already held and is not rebuilt here.
        sCategoryCodes = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeBeanList, ",");
        requestEventFilter(brandFilterKey, sCategoryCodes, sBrandNames, sThirdCategoryCodes);
    }

    /********************************
     * 事件响应 *
     ******************************/
    protected final ThirdCategoryAdapter2.ThirdCategoryDeleteListener categoryTagRemoveListener = new ThirdCategoryAdapter2.ThirdCategoryDeleteListener() {
        @Override
        public void onDeleteClick(View v, int position) {
            // position indexes thirdCategorySource, so it is read before that list is rebuilt from
            // thirdCategoryAllBeans below.
            final ThirdCategoryBean ed = thirdCategorySource.get(position);
            sizeSelectedCount.decrementAndGet();
            removeThirdCategory(ed);
            // Entries in the same group with the same name are unchecked. Before the response
            // arrives, getSiblingBeans yields an empty list and nothing changes.
            for (ThirdCategoryBean bean : getSiblingBeans(ed)) {
                if (ed.getName().equals(bean.getName())) {
                    bean.setChecked(false);
                }
            }
            final ThirdCategoryBean selectAllBean = getSelectAllBean(ed);
            // The group's select-all bean is unchecked only when the removed tag is that
            // select-all entry itself, judged by equal nameInParam ignoring case. Removing a
            // single entry leaves select-all as it is.
            if (selectAllBean != null && selectAllBean.getNameInParam().equalsIgnoreCase(ed.getNameInParam())) {
                selectAllBean.setChecked(false);
            }
            thirdCategorySource.clear();
            thirdCategorySource.addAll(thirdCategoryAllBeans);//update UI list

            updateSizeSelectedText();
            refreshThirdCategoryList();
            onFilterCleared();
        }
    };

    @Override
    public void onBackPressed() {
        // Back leaves through resetFilters, so it skips the network check in onClick.
        resetFilters();
    }

    /********************************
     * 事件响应 *
     ******************************/

    @Override
    protected void resetFilters() {
        // Unless the guide shows, the incoming thirdCategoryUiList, thirdCategoryBeanList and
        // select-all flag go back instead of the working lists, tagged as from
        // filter_3rd_category.
        if (!showSizeFilterGuideIfNeeded()) {
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_event_id", eventId);
            intent.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategory);
            intent.putExtra("intent_extra_change_from", "filter_3rd_category");

            intent.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
            intent.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryBeanList);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    /**
     * Handles a tap on an entry. Beans with typeFunction 1 are the select-all beans made in
     * onThirdCategoryLoaded; all others are single entries.
     */
    protected CategoryLevelAdapter.CategoryClickListener categoryItemClickListener = new CategoryLevelAdapter.CategoryClickListener() {
        @Override
        public void onCategoryClick(View v, int groupPostion, ThirdCategoryBean bean) {
            if (bean != null) {
                if (bean.getTypeFunction() == 1) {
                    // Unchecking select-all removes its tag and hides the whole tag row, whatever
                    // else is selected.
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                        removeThirdCategory(bean);
                        thirdCategoryContainer.setVisibility(View.GONE);
                    } else {
                        // Checking select-all first unchecks and removes every single entry of its
                        // group. For example, picks X and Y in one group are replaced by one
                        // select-all tag.
                        for (ThirdCategoryBean thirdCategoryBean : getSiblingBeans(bean)) {
                            thirdCategoryBean.setChecked(false);
                            removeThirdCategory(thirdCategoryBean);
                        }
                        bean.setChecked(true);
                        addThirdCategory(bean);
                        thirdCategoryContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If the group's select-all is checked, its tag is dropped first. The group's
                    // entries were unchecked when select-all was picked, so the tap then checks
                    // this entry: select-all over three entries becomes just the tapped one.
                    if (isSelectAllChecked(bean)) {
                        setSelectAllChecked(bean, false);
                        sizeSelectedCount.decrementAndGet();
                        removeThirdCategory(getSelectAllBean(bean));
                    }
                    if (bean.isChecked()) {
                        sizeSelectedCount.decrementAndGet();
                        bean.setChecked(false);
                        removeThirdCategory(bean);
                    } else {
                        sizeSelectedCount.incrementAndGet();
                        bean.setChecked(true);
                        addThirdCategory(bean);
                        thirdCategoryContainer.setVisibility(View.VISIBLE);
                    }
                }
                // The counter is reset from thirdCategoryAllBeans, so the increments and
                // decrements above matter only until this line.
                sizeSelectedCount.set(thirdCategoryAllBeans.size());//update selected count by UI list

                thirdCategorySource.clear();
                thirdCategorySource.addAll(thirdCategoryAllBeans);//update UI list

                updateSizeSelectedText();
                refreshThirdCategoryList();
                onFilterCleared();

            }
        }
    };

    /**
     * Sets the flag of the select-all bean for the given bean's group. Nothing happens for a null
     * bean or a group not yet in the map.
     */
    private void setSelectAllChecked(ThirdCategoryBean bean, boolean isChecked) {
        if (bean != null) {
            final String key = bean.getPrefixs() + getString(R.string.filter_category_all, bean.getPrefixSecond());
            final ThirdCategoryBean selectAllBean = selectAllBeanMap.get(key);
            if (selectAllBean != null)
                selectAllBean.setChecked(isChecked);
        }
    }

    /**
     * Returns false for a null bean or when no select-all bean is registered for the group.
     */
    private boolean isSelectAllChecked(ThirdCategoryBean bean) {
        if (bean == null) return false;
        final String key = bean.getPrefixs() + getString(R.string.filter_category_all, bean.getPrefixSecond());
        final ThirdCategoryBean selectAllBean = selectAllBeanMap.get(key);
        return selectAllBean == null ? false : selectAllBean.isChecked();
    }

    /**
     * Returns null for a null bean or an unknown group. The callers first check isSelectAllChecked
     * or test for null.
     */
    private ThirdCategoryBean getSelectAllBean(ThirdCategoryBean bean) {
        if (bean == null) return null;
        final String key = bean.getPrefixs() + getString(R.string.filter_category_all, bean.getPrefixSecond());
        return selectAllBeanMap.get(key);
    }

    // beans of the level-two category the given bean belongs to
    private List<ThirdCategoryBean> getSiblingBeans(ThirdCategoryBean bean) {
        // A group matches only when both the level-one and level-two names equal the bean's
        // prefixes, ignoring case. Callers set checked flags on the returned beans, which the
        // clean and OK buttons read back through the same getter.
        final List<ThirdCategoryBean> list = new ArrayList<>();
        if (bean != null && categoryLevelOnes != null) {
            final String prefixFirst = bean.getPrefixFirst();
            final String prefixSecond = bean.getPrefixSecond();
            // categoryLevelOnes is null until the response arrives; until then no group matches.
            for (ThirdCategoryLevelOne level1 : categoryLevelOnes) {
                if (level1.getName().equalsIgnoreCase(prefixFirst)) {
                    for (ThirdCategoryLevelTwo level2 : level1.getThirdCategoryLevelTwoList()) {
                        if (level2.getName().equalsIgnoreCase(prefixSecond)) {
                            return level2.getThirdCategoryBeanList();
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // With no network, every click only opens the network page.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ActivityRouter.openNetworkPage(getActivity());
            return;
        }
        final int vId = v.getId();
        if (vId == R.id.ll_left_layout) {
            resetFilters();
        }//return to parent category
        else if (vId == R.id.rlayout_category_clean) {//clear the original data
            // Clearing empties the counter, the tag row and both working lists, and unchecks every
            // entry and select-all bean in the tree. filterItems is kept, so the list redraws with
            // nothing selected.
            sizeSelectedText.setText("");
            thirdCategoryContainer.setVisibility(View.GONE);
            sizeSelectedCount.set(0);
            thirdCategorySource.clear();
            thirdCategoryAllBeans.clear();
            refreshThirdCategoryList();
            if (categoryLevelOnes != null) {
                for (ThirdCategoryLevelOne level1 : categoryLevelOnes) {
                    final List<ThirdCategoryLevelTwo> levelTwos = level1.getThirdCategoryLevelTwoList();
                    for (ThirdCategoryLevelTwo level2 : levelTwos) {
                        level2.getSelectedAllItem().setChecked(false);//select all item status cleanup
                        for (ThirdCategoryBean item : level2.getThirdCategoryBeanList()) {//each item status cleanup
                            item.setChecked(false);
                        }
                    }
                }
            }
            onFilterCleared();
        } else if (vId == R.id.rlayout_category_ok) {
            // The result comes from the tree's flags, not from thirdCategoryAllBeans. A checked
            // select-all adds every entry of its group, otherwise only checked entries are added,
            // so a three-entry group under select-all yields all three.
            thirdCategoryCandidates.clear();
            if (categoryLevelOnes != null) {
                for (ThirdCategoryLevelOne level1 : categoryLevelOnes) {
                    final List<ThirdCategoryLevelTwo> levelTwos = level1.getThirdCategoryLevelTwoList();
                    for (ThirdCategoryLevelTwo level2 : levelTwos) {
                        if (level2.getSelectedAllItem().isChecked()) {//if this item is checked,add all items to candidate list
                            thirdCategoryCandidates.addAll(level2.getThirdCategoryBeanList());
                        } else {
                            for (ThirdCategoryBean item : level2.getThirdCategoryBeanList()) {
                                if (item.isChecked()) {//if item is checked,add it to candidate list
                                    thirdCategoryCandidates.add(item);
                                }
                            }
                        }
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("intent_extra_silo_id", siloId);
            intent.putExtra("intent_extra_category_id", categoryId);
            intent.putExtra("intent_extra_event_id", eventId);
            intent.putExtra("intent_extra_change_from", "filter_3rd_category");
            // The tag list is returned as the UI list, and the expanded candidates as the bean
            // list.
            intent.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategorySource);
            intent.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
            setResult(ResultCode.RESULT_CODE_FILTER, intent);
            finish();
        }
    }

    @Override
    public void onFilterCleared() {
        // filterItems mixes level-one rows and level-two copies; when it is null or empty, the
        // no-product tip shows.
        if (filterItems != null && !filterItems.isEmpty()) {
            priceContainer.setVisibility(View.GONE);
        } else {
            priceContainer.setVisibility(View.VISIBLE);
        }
        thirdCategoryAdapter.setItems(filterItems);
        thirdCategoryAdapter.refresh();
    }

    @Override
    public void onThirdCategoryLoaded(String response) {
        if (response != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final EventBrandResultBean bean = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(jsonObject);
                // Only an errorNum of "0" replaces categoryLevelOnes; other codes leave the tree
                // and filterItems as they were.
                if (bean.getErrorNum().equals("0")) {
                    categoryLevelOnes = bean.getThirdCategory();
                    for (ThirdCategoryLevelOne levelOne : categoryLevelOnes) {
                        // filterItems is filled in display order, each level-one row followed by
                        // its level-two groups, and the entries are appended to what it already
                        // holds.
                        filterItems.add(levelOne);
                        for (ThirdCategoryLevelTwo levelTwo : levelOne.getThirdCategoryLevelTwoList()) {
                            for (ThirdCategoryBean item : levelTwo.getThirdCategoryBeanList()) {
                                // Each entry takes its level-one and level-two names as prefixes,
                                // which getSiblingBeans and the select-all key use to find its
                                // group.
                                item.setPrefixFirst(levelOne.getName());
                                item.setPrefixSecond(levelTwo.getName());
                                if (thirdCategoryMap.get(item.getNameInParam()) != null) {//the checked UI list are checked
                                    item.setChecked(true);
                                }
                            }
                            final ThirdCategoryBean selectAllBean = levelTwo.getSelectedAllItem();//select All Bean of each category
                            selectAllBean.setPrefixFirst(levelOne.getName());
                            selectAllBean.setPrefixSecond(levelTwo.getName());
                            // typeFunction 1 marks this bean as select-all for the click listener.
                            // Its name is the formatted label built with the group name, the same
                            // label the helpers use to rebuild the map key.
                            selectAllBean.setTypeFunction(1);
                            selectAllBean.setName(getString(R.string.filter_category_all, levelTwo.getName()));
                            if (thirdCategoryMap.get(selectAllBean.getNameInParam()) != null) {//if selectAllBean is exists at checked list
                                selectAllBean.setChecked(true);
                            }
                            // Registered under the key that isSelectAllChecked,
                            // setSelectAllChecked and getSelectAllBean look up.
                            selectAllBeanMap.put(selectAllBean.getNameInParam(), selectAllBean);

                            // The select-all bean is inserted only into the copy's list, at index
                            // 0, so it heads its group in the adapter.
                            final ThirdCategoryLevelTwo tmpTwo = levelTwo.deepCopy();//deep copy here
                            tmpTwo.getThirdCategoryBeanList().add(0, selectAllBean);//adding the select-all bean
                            filterItems.add(tmpTwo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure closes the screen, yet onFilterCleared below still runs.
                close();
            }
            onFilterCleared();
        }
    }
}
