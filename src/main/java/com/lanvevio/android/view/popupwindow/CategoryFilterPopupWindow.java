/*
 * Shows a full-screen popup where the user picks product categories on three levels, fetched from
 * the search API, and reports the picks to a FilterOperationItemClickListener. setCategoryData
 * seeds the starting selection and sends the request. parseCategoryResponse then flattens the
 * response tree into adapterItems: for each level one, a title row and its "all" row, then each
 * level two with its own "all" row first. Rows found in initialSelectedMap are marked as checked.
 * Taps on the list or on the horizontal strip of chosen items change the checked flags on the
 * shared beans and the allSelectedItems list; selectedItems is then rebuilt from that list, and
 * the header, strip, SelectionLimitUtil count and category list are refreshed. The OK button
 * expands "all" rows into their third-level beans before calling back and dismissing.
 */
package com.lanvevio.android.view.popupwindow;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CategoryExpandAdapter;
import com.lanvevio.android.adapter.SelectedCategoryAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter2;
import com.lanvevio.android.adapter.tree.base.CategoryItem;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.view.BaseFilterOperationView;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFilterPopupWindow extends BaseFilterPopupWindow implements View.OnClickListener {

    /**
     * Passed to every PageEvent analytics call as the page name.
     */
    protected final String tag = getClass().getSimpleName();

    private View contentView;

    private RelativeLayout mainContentLayout;

    // 筛选API入参
    protected String requestKey = "filter_3rd_category";

    // 当前已选择的品牌筛选项
    protected List<BrandFilterEntity> brandFilters = new ArrayList<BrandFilterEntity>();
    protected List<BrandFilterEntity> selectedBrandFilters = new ArrayList<BrandFilterEntity>();
    // 当前已选择的分类
    protected List<ThirdCategoryBean> categoryBeans = new ArrayList<ThirdCategoryBean>();
    protected List<ThirdCategoryBean> selectedCategoryBeans = new ArrayList<ThirdCategoryBean>();
    // 保存各级分类的“全部”项
    protected HashMap<String, ThirdCategoryBean> categoryBeanMap = new HashMap<String, ThirdCategoryBean>();
    /**
     * Mirror of allSelectedItems given to the horizontal strip; it is cleared and refilled from
     * allSelectedItems after each change, so strip positions index into it.
     */
    protected List<ThirdCategoryBean> selectedItems = new ArrayList<ThirdCategoryBean>();
    /**
     * Rebuilt on each OK press from the checked flags in the fetched tree, with checked "all" rows
     * expanded into their whole bean lists.
     */
    protected List<ThirdCategoryBean> checkedItems = new ArrayList<ThirdCategoryBean>();
    /**
     * Master list of chosen beans, newest first because addSelectedItem inserts at index 0;
     * removal matches by getNameInParam().
     */
    protected List<ThirdCategoryBean> allSelectedItems = new ArrayList<ThirdCategoryBean>();

    /**
     * Value shown in the header; after a list tap it is reset to allSelectedItems.size(), and it
     * is copied into SelectionLimitUtil's code count so the selection limit check sees it.
     */
    protected AtomicInteger selectedCount = new AtomicInteger(0);

    /**
     * Starting selection keyed by getNameInParam(); parseCategoryResponse reads it to pre-check
     * rows of the fetched tree.
     */
    protected HashMap<String, ThirdCategoryBean> initialSelectedMap = new HashMap<String, ThirdCategoryBean>();

    protected List<ChineseCodeBean> chineseCodeList = new ArrayList<ChineseCodeBean>();
    protected String brandNames;
    protected String chineseCodes;
    protected SearchSuggestInfo.SearchSuggestBean searchSuggestBean;

    // 点击确定按钮后，回调接口给调用方
    protected BaseFilterOperationView.FilterOperationItemClickListener filterListener;

    // 一级分类
    protected ThirdCategoryLevelOne selectedCategory;
    /**
     * Tree from the last successful response, null until one arrives; the methods that walk it
     * check for null first.
     */
    protected List<ThirdCategoryLevelOne> thirdCategoryLevelOneList;
    /**
     * Flattened list rows; the same instance is handed to CategoryExpandAdapter in setupViews and
     * again through updateItems.
     */
    protected List<CategoryItem> adapterItems = new ArrayList<CategoryItem>();

    // 当前搜索的关键字
    protected String searchKeyword;

    // 已选择的分类项，采用横滚方式显示，包括一级、二级分类的选择项以及三级分类
    protected HListView gridView;
    protected RelativeLayout noProductTip;

    // 三级商品分类
    protected ListView listView;

    protected SelectedCategoryAdapter gridAdapter;
    protected CategoryExpandAdapter listAdapter;

    private Context context;
    protected LinearLayout contentLayout;
    // 清除、确定按钮
    protected RelativeLayout clearButtonLayout;
    protected RelativeLayout okButtonLayout;
    protected TextView selectedCountText;

    /**
     * initViews must run before setupViews, which sets listeners and adapters on the views it
     * found; context is stored first because both use it.
     */
    public CategoryFilterPopupWindow(Context context) {
        this.context = context;
        initViews();
        setupViews();
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup size comes from setWidth and setHeight in
        // setupViews rather than the layout root.
        contentView = inflater.inflate(R.layout.popup_window_filter_category, null);

        // 1、初始化主要控件
        mainContentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_content);
        clearButtonLayout = (RelativeLayout) contentView.findViewById(R.id.rlayout_category_clean);
        okButtonLayout = (RelativeLayout) contentView.findViewById(R.id.rlayout_category_ok);
        selectedCountText = (TextView) contentView.findViewById(R.id.tv_choose_num);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.llayout_category_content);
        gridView = (HListView) contentView.findViewById(R.id.grv_categoryfilter);
        listView = (ListView) contentView.findViewById(R.id.select_category_list_view);
        noProductTip = (RelativeLayout) contentView.findViewById(R.id.rl_no_product_tip);
    }

    /**
     * Fills the screen, takes focus and accepts outside touches; tapping the root layout
     * rl_main_content dismisses it (see onClick).
     */
    protected void setupViews() {
        // 2、初始化控件的属性
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds are visible.
        setBackgroundDrawable(new ColorDrawable(0));
        mainContentLayout.setOnClickListener(this);

        requestKey = "filter_3rd_category";

        clearButtonLayout.setOnClickListener(this);
        okButtonLayout.setOnClickListener(this);

        gridAdapter = new SelectedCategoryAdapter(context);
        gridView.setAdapter(gridAdapter);
        gridAdapter.setListener(gridItemClickListener);

        listAdapter = new CategoryExpandAdapter(listView, context, adapterItems, 0);
        listAdapter.setListener(listItemClickListener);
        listView.setAdapter(listAdapter);
    }

    public void setOnFilterListener(BaseFilterOperationView.FilterOperationItemClickListener listener) {
        this.filterListener = listener;
    }

    /**
     * Set before setCategoryData: the request reads the keyword when it builds the URL, and an
     * empty keyword also selects the non-search analytics event.
     */
    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * Also read when the request URL is built, so it must be set before setCategoryData.
     */
    public void setSearchSuggest(SearchSuggestInfo.SearchSuggestBean suggestBean) {
        this.searchSuggestBean = suggestBean;
    }

    /**
     * 设置数据
     * @param brandFilters              品牌过滤项
     * @param allCategories             已选择的分类，用于初始化选中状态
     * @param selectedCategories        分类项
     * @param chineseCodeList              中文条码
     */
    public void setCategoryData(List<BrandFilterEntity> brandFilters,
                                List<ThirdCategoryBean> allCategories, List<ThirdCategoryBean> selectedCategories,
                                List<ChineseCodeBean> chineseCodeList) {
        // A null argument becomes an empty list, so later loops need no null checks. The
        // allCategories list, not selectedCategories, seeds initialSelectedMap, the strip and the
        // count.
        this.brandFilters = brandFilters;
        if (this.brandFilters == null) {
            this.brandFilters = new ArrayList<BrandFilterEntity>();
        }
        this.categoryBeans = allCategories;
        if (this.categoryBeans == null) {
            this.categoryBeans = new ArrayList<ThirdCategoryBean>();
        }
        this.selectedCategoryBeans = selectedCategories;
        if (this.selectedCategoryBeans == null) {
            this.selectedCategoryBeans = new ArrayList<ThirdCategoryBean>();
        }
        this.chineseCodeList = chineseCodeList;
        if (this.chineseCodeList == null) {
            this.chineseCodeList = new ArrayList<ChineseCodeBean>();
        }

        // Keyed by getNameInParam() so that parseCategoryResponse can pre-check fetched beans with
        // the same key; with duplicate keys the last bean wins.
        initialSelectedMap.clear();
        for (ThirdCategoryBean b : categoryBeans) {
            initialSelectedMap.put(b.getNameInParam(), b);
        }

        // The count starts at the number of seeded categories; for example, three beans show 3
        // before any response arrives.
        selectedItems.addAll(categoryBeans);
        selectedCount.set(selectedItems.size());

        allSelectedItems.addAll(selectedItems);

        updateSelectedCountText();
        refreshSelectedList();

        // Brand names and Chinese codes are each joined with commas.
        brandNames = BrandFilterEntity.getBrandNamesWithSeparator(this.brandFilters, ",");
        chineseCodes = ChineseCodeBean.getChineseCodesWithSeparator(this.chineseCodeList, ",");

        // 请求三级分类展示数据
        requestFilterData(requestKey, "", "", "");
    }

    // 选择/取消选择所属一级分类的“全部”项
    private void setAllItemChecked(ThirdCategoryBean item, boolean isChecked) {
        if (item == null) {
            return;
        }

        // Rebuilds the categoryBeanMap key of the level-one "all" row from the parts
        // parseCategoryResponse gives that row: both prefixes are the level-one name, and its name
        // is filter_category_all formatted with that name. Only getPrefixFirst() is read, so any
        // row under that level one finds the same "all" row.
        String key = item.getPrefixFirst() + "--" + item.getPrefixFirst() + "--";
        key += context.getString(R.string.filter_category_all, item.getPrefixFirst());
        // A missing key, because the tree is not loaded yet or there is no such level one, leaves
        // every flag unchanged.
        ThirdCategoryBean allItem = categoryBeanMap.get(key);
        if (allItem != null) {
            allItem.setChecked(isChecked);
        }
    }

    // 判断所属一级分类的“全部”项是否选中
    private boolean isAllItemChecked(ThirdCategoryBean item) {
        if (item == null) {
            return false;
        }

        // Same key as in setAllItemChecked; an absent row counts as unchecked.
        String key = item.getPrefixFirst() + "--" + item.getPrefixFirst() + "--";
        key += context.getString(R.string.filter_category_all, item.getPrefixFirst());
        ThirdCategoryBean allItem = categoryBeanMap.get(key);
        if (allItem != null) {
            return allItem.isChecked();
        } else {
            return false;
        }
    }

    // 选择/取消选择所属二级分类的“全部”项
    private void setAllItemCheckedByPrefix(ThirdCategoryBean item, boolean isChecked) {
        if (item == null) {
            return;
        }

        // Key of the level-two "all" row: getPrefixs() plus filter_category_all formatted with the
        // item's second-level prefix, matching the parts assigned to each level-two "all" row.
        String key =  item.getPrefixs() + context.getString(R.string.filter_category_all, item.getPrefixSecond());
        ThirdCategoryBean allItem = categoryBeanMap.get(key);
        if (allItem != null) {
            allItem.setChecked(isChecked);
        }
    }

    // 判断所属二级分类的“全部”项是否选中
    private boolean isAllItemCheckedByPrefix(ThirdCategoryBean item) {
        if (item == null) {
            return false;
        }

        // Same key as in setAllItemCheckedByPrefix; returns false when no such row is stored.
        String key = item.getPrefixs() + context.getString(R.string.filter_category_all, item.getPrefixSecond());
        ThirdCategoryBean allItem = categoryBeanMap.get(key);
        if (allItem != null) {
            return allItem.isChecked();
        } else {
            return false;
        }
    }


    /**
     * Returns the level-two "all" row of the item's branch, or null when it is unknown; callers
     * use it to deselect that row or to compare it with a deleted strip item.
     */
    private ThirdCategoryBean getAllItemBean(ThirdCategoryBean item) {
        if (item == null) {
            return null;
        }

        String key = item.getPrefixs() + context.getString(R.string.filter_category_all, item.getPrefixSecond());
        ThirdCategoryBean allItem = categoryBeanMap.get(key);
        return allItem;
    }

    /**
     * Finds the third-level beans of the item's level two by matching prefixFirst and prefixSecond
     * case-insensitively against the fetched tree. The returned list is the tree's own, so checked
     * flags set on its beans change the shared state; a fresh empty list is returned when nothing
     * matches.
     */
    private List<ThirdCategoryBean> getBeansOfSecondLevel(ThirdCategoryBean item) {
        List<ThirdCategoryBean> emptyList = new ArrayList<ThirdCategoryBean>();

        if (item == null) {
            return emptyList;
        }

        if (thirdCategoryLevelOneList == null) {
            return emptyList;
        }

        String prefixFirst = item.getPrefixFirst();
        String prefixSecond = item.getPrefixSecond();

        for (ThirdCategoryLevelOne levelOne : thirdCategoryLevelOneList) {
            if (levelOne.getName().equalsIgnoreCase(prefixFirst)) {
                for (ThirdCategoryLevelTwo levelTwo : levelOne.getThirdCategoryLevelTwoList()) {
                    if (levelTwo.getName().equalsIgnoreCase(prefixSecond)) {

                        return levelTwo.getThirdCategoryBeanList();
                    }
                }
            }
        }

        return emptyList;
    }

    /**
     * Unchecks and deselects everything in the item's level one. The level-one "all" row is only
     * removed from the selection, and its checked flag is left to the caller; every level-two
     * "all" row and third-level bean is both unchecked and removed. Only the first level one with
     * a matching name is handled, and the item itself is removed at the end even when no level
     * matched.
     */
    private void clearCategoryChecked(ThirdCategoryBean item) {
        if (item == null) {
            return;
        }

        if (thirdCategoryLevelOneList == null) {
            return;
        }

        String prefixFirst = item.getPrefixFirst();
        for (ThirdCategoryLevelOne levelOne : thirdCategoryLevelOneList) {
            if (!levelOne.getName().equalsIgnoreCase(prefixFirst)) {
                continue;
            }

            removeSelectedItem(levelOne.getSelectedAllItem());
            for (ThirdCategoryLevelTwo levelTwo : levelOne.getThirdCategoryLevelTwoList()) {
                levelTwo.getSelectedAllItem().setChecked(false);
                removeSelectedItem(levelTwo.getSelectedAllItem());
                for (ThirdCategoryBean bean : levelTwo.getThirdCategoryBeanList()) {
                    bean.setChecked(false);
                    removeSelectedItem(bean);
                }
            }

            break;
        }
        removeSelectedItem(item);
    }

    /**
     * Handles the delete button of a chip in the horizontal strip; position indexes selectedItems
     * as of the last refresh.
     */
    protected final ThirdCategoryAdapter2.ThirdCategoryDeleteListener gridItemClickListener = new ThirdCategoryAdapter2.ThirdCategoryDeleteListener() {
        @Override
        public void onDeleteClick(View view, int position) {
            ThirdCategoryBean item = selectedItems.get(position);

            // Here the count is decremented rather than recomputed from allSelectedItems, as the
            // list handler does.
            selectedCount.decrementAndGet();
            removeSelectedItem(item);

            // Clears the checked flag on any bean with the same name in the item's level two, then
            // on that branch's level-two "all" row if that row is the deleted item, so the list
            // rows show the deletion.
            List<ThirdCategoryBean> list = getBeansOfSecondLevel(item);
            for (ThirdCategoryBean tmp : list) {
                if (item.getName().equals(tmp.getName())) {
                    tmp.setChecked(false);
                }
            }
            ThirdCategoryBean all = getAllItemBean(item);
            if (all != null && all.getNameInParam().equalsIgnoreCase(item.getNameInParam())) {
                all.setChecked(false);
            }

            // Rebuilds the strip from the master list, then syncs the header, the strip, the limit
            // count and the category list.
            selectedItems.clear();
            selectedItems.addAll(allSelectedItems);
            updateSelectedCountText();
            refreshSelectedList();
            SelectionLimitUtil.getCodeCount().set(selectedCount.get());
            refreshCategoryList();
        }
    };

    /**
     * Handles a tap on a list row. The value 2 marks a level-one "all" row and 1 a level-two "all"
     * row, both assigned in parseCategoryResponse; 0 is the third-level case.
     */
    protected CategoryExpandAdapter.CategoryItemClickListener listItemClickListener = new CategoryExpandAdapter.CategoryItemClickListener() {
        @Override
        public void onCategoryClick(View view, int position, ThirdCategoryBean item) {
            if (item == null) {
                return;
            }

            // Rows refused by SelectionLimitUtil change nothing, and no analytics event is sent
            // for them.
            if (!SelectionLimitUtil.canSelectThirdCategory(item)) {
                return;
            }

            // 如果是从搜索过来的，需要调用onSearchXxxx相关的埋点方法
            if (TextUtils.isEmpty(searchKeyword)) {
                PageEvent.onSecondCategoryFilterCategoryClick(context, tag, item.getName());
            } else {
                PageEvent.onSearchFilterCategoryClick(context, tag, item.getName());
            }

            // A checked level-one "all" row replaces every finer pick in its level: the level is
            // cleared before the row is checked, and cleared again when it is unchecked.
            if (2 == item.getTypeFunction()) {
                // 一级分类的“全部”项
                if (item.isChecked()) {
                    item.setChecked(false);
                    clearCategoryChecked(item);

                    contentLayout.setVisibility(View.GONE);
                } else {
                    clearCategoryChecked(item);

                    item.setChecked(true);
                    addSelectedItem(item);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            } else if (1 == item.getTypeFunction()) {
                // 二级分类的“全部”项
                if (isAllItemChecked(item)) {
                    setAllItemChecked(item, false);
                    selectedCount.decrementAndGet();
                    clearCategoryChecked(item);
                }

                if (item.isChecked()) {
                    item.setChecked(false);
                    removeSelectedItem(item);

                    contentLayout.setVisibility(View.GONE);
                } else {
                    // 选择当前“全部”项时，取消该二级分类下所有三级分类项的选择
                    List<ThirdCategoryBean> list = getBeansOfSecondLevel(item);
                    for (ThirdCategoryBean tmp : list) {
                        tmp.setChecked(false);
                        removeSelectedItem(tmp);
                    }

                    item.setChecked(true);
                    addSelectedItem(item);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            } else if (0 == item.getTypeFunction()) {
                // 三级分类项
                if (isAllItemChecked(item)) {
                    setAllItemChecked(item, false);
                    selectedCount.decrementAndGet();
                    clearCategoryChecked(item);
                }

                if (isAllItemCheckedByPrefix(item)) {
                    setAllItemCheckedByPrefix(item, false);
                    selectedCount.decrementAndGet();
                    removeSelectedItem(getAllItemBean(item));
                }

                // Toggles the bean itself: a checked bean is unchecked and removed, an unchecked
                // one is checked and added at the front of the selection.
                if (item.isChecked()) {
                    selectedCount.decrementAndGet();
                    item.setChecked(false);
                    removeSelectedItem(item);
                } else {
                    selectedCount.incrementAndGet();
                    item.setChecked(true);
                    addSelectedItem(item);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }

            // The count is taken from allSelectedItems, so the decrements and increments above are
            // overwritten. Example: with A's level-one "all" chosen (size 1), tapping bean x under
            // A clears A, adds x, and the count is set to 1. refreshSelectedList then sets
            // contentLayout's visibility from the rebuilt list, overriding the settings made
            // above.
            selectedCount.set(allSelectedItems.size());
            selectedItems.clear();
            selectedItems.addAll(allSelectedItems);
            updateSelectedCountText();
            refreshSelectedList();
            SelectionLimitUtil.getCodeCount().set(selectedCount.get());
            refreshCategoryList();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the root layout closes the popup without calling the listener.
        if (id == R.id.rl_main_content) {
            dismiss();
        } else if (id == R.id.rlayout_category_clean) {
            // Clear resets the header text, the count, the limit counter, both selection lists and
            // every checked flag in the tree; the listener is not called and the popup stays open.
            selectedCountText.setText("");
            contentLayout.setVisibility(View.GONE);

            selectedCount.set(0);
            SelectionLimitUtil.getCodeCount().set(0);
            selectedItems.clear();
            allSelectedItems.clear();
            refreshSelectedList();

            // Without a loaded tree only the lists and counters are reset, and the category list
            // is not redrawn.
            if (thirdCategoryLevelOneList != null) {
                for (ThirdCategoryLevelOne levelOne : thirdCategoryLevelOneList) {
                    levelOne.getSelectedAllItem().setChecked(false);
                    for (ThirdCategoryLevelTwo twe : levelOne.getThirdCategoryLevelTwoList()) {
                        twe.getSelectedAllItem().setChecked(false);
                        for (ThirdCategoryBean bean : twe.getThirdCategoryBeanList()) {
                            bean.setChecked(false);
                        }
                    }
                }

                refreshCategoryList();
            }
        } else if (id == R.id.rlayout_category_ok) {
            // Builds checkedItems from the top down: a checked level-one "all" takes every
            // third-level bean in that level; otherwise a checked level-two "all" takes its whole
            // list; otherwise individually checked beans are taken.
            checkedItems.clear();
            // OK does nothing, and does not dismiss, until a response has filled the tree.
            if (thirdCategoryLevelOneList != null) {
                for (ThirdCategoryLevelOne levelOne : thirdCategoryLevelOneList) {
                    if (levelOne.getSelectedAllItem().isChecked()) {
                        for (ThirdCategoryLevelTwo twe : levelOne.getThirdCategoryLevelTwoList()) {
                            checkedItems.addAll(twe.getThirdCategoryBeanList());
                        }
                    } else {
                        for (ThirdCategoryLevelTwo twe : levelOne.getThirdCategoryLevelTwoList()) {
                            if (twe.getSelectedAllItem().isChecked()) {
                                checkedItems.addAll(twe.getThirdCategoryBeanList());
                            } else {
                                for (ThirdCategoryBean bean : twe.getThirdCategoryBeanList()) {
                                    if (bean.isChecked()) {
                                        checkedItems.add(bean);
                                    }
                                }
                            }
                        }
                    }
                }

                SelectionLimitUtil.getCodeCount().set(selectedCount.get());

                if (filterListener != null) {
                    // Receives the chosen rows as shown in the strip together with the expanded
                    // third-level beans.
                    filterListener.onCategoryFilterClick(v, selectedItems, checkedItems);
                }
                dismiss();
            }
        }
    }

    /**
     * Colors the text from index 3 up to two characters before the end in red, with the end
     * excluded; for example, a 10-character string colors indices 3 to 7. The filter_selected
     * format must therefore give at least five characters, or the span end falls before its start.
     */
    protected void updateSelectedCountText() {
        String select = context.getString(R.string.filter_selected, selectedCount.get());
        int end = select.length() - 2;

        SpannableString sp = new SpannableString(select);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 3, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        selectedCountText.setText(sp);
    }

    /**
     * Inserts at the front so the newest pick heads the strip; duplicates are not checked here.
     */
    public void addSelectedItem(ThirdCategoryBean bean) {
        if (bean == null || allSelectedItems == null) {
            return;
        }
        allSelectedItems.add(0, bean);
    }

    /**
     * Matches by getNameInParam() rather than by identity, so another instance of the same
     * category also removes the entry, and only the first match is removed. The removal happens
     * after the loop so the list is not changed while it is being iterated.
     */
    public void removeSelectedItem(ThirdCategoryBean bean) {
        if (bean == null || allSelectedItems == null) {
            return;
        }

        ThirdCategoryBean itemBean = null;
        for (ThirdCategoryBean item : allSelectedItems) {
            if (item.getNameInParam().equals(bean.getNameInParam())) {
                itemBean = item;
                break;
            }
        }

        if (itemBean != null) {
            allSelectedItems.remove(itemBean);
        }
    }

    /**
     * The strip container is shown only when selectedItems has entries; the adapter then gets the
     * list and redraws.
     */
    public void refreshSelectedList() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }

        gridAdapter.setItems(selectedItems);
        gridAdapter.refresh();
    }

    /**
     * Shows the "no products" tip when there are no rows, then redraws the list so changed checked
     * flags appear.
     */
    public void refreshCategoryList() {
        // 如果为空，则显示“没有商品”
        if (adapterItems == null || adapterItems.isEmpty()) {
            noProductTip.setVisibility(View.VISIBLE);
        } else {
            noProductTip.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void parseCategoryResponse(String response) {
        if (response == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            EventBrandResultBean bizResultBean = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(jsonObject);
            // Only an errorNum of "0" loads the tree; any other value leaves the rows as they are,
            // and refreshCategoryList still runs.
            if (bizResultBean.getErrorNum().equals("0")) {
                // 请求成功，则加载分类列表
                thirdCategoryLevelOneList = bizResultBean.getThirdCategory();
                // A success without category data returns early and skips refreshCategoryList.
                if (thirdCategoryLevelOneList == null) {
                    return;
                }

                for (ThirdCategoryLevelOne levelOne : thirdCategoryLevelOneList) {
                    // 父分类的字符串：标题类型
                    CategoryItem item = new CategoryItem<>(levelOne.getName(), "", "", levelOne);

                    // A level-one row whose name matches selectedCategory case-insensitively
                    // starts out checked.
                    if (selectedCategory != null && !TextUtils.isEmpty(selectedCategory.getName())) {
                        if (selectedCategory.getName().equalsIgnoreCase(levelOne.getName())) {
                            item.setChecked(true);
                        }
                    }

                    adapterItems.add(item);

                    // 一级分类的“全部”项：设置前缀、类型和名称
                    ThirdCategoryBean firstLevelTwoItem = levelOne.getSelectedAllItem();
                    firstLevelTwoItem.setPrefixFirst(levelOne.getName());
                    firstLevelTwoItem.setPrefixSecond(levelOne.getName());
                    firstLevelTwoItem.setTypeFunction(2);
                    firstLevelTwoItem.setName(context.getString(R.string.filter_category_all, levelOne.getName()));
                    firstLevelTwoItem.setCategoryId(levelOne.getCategoryId());
                    if (initialSelectedMap.get(firstLevelTwoItem.getNameInParam()) != null) {
                        firstLevelTwoItem.setChecked(true);
                    }

                    // 保存一级分类的“全部”项
                    categoryBeanMap.put(firstLevelTwoItem.getNameInParam(), firstLevelTwoItem);
                    // Row ids are the level-one name plus "-all", with the level-one name as the
                    // parent id.
                    adapterItems.add(new CategoryItem<>(levelOne.getName() + "-all", levelOne.getName(), "", firstLevelTwoItem));

                    for (ThirdCategoryLevelTwo levelTwo : levelOne.getThirdCategoryLevelTwoList()) {
                        // 为三级分类添加一级、二级分类的前缀
                        for (ThirdCategoryBean b : levelTwo.getThirdCategoryBeanList()) {
                            b.setPrefixFirst(levelOne.getName());
                            b.setPrefixSecond(levelTwo.getName());
                            if (initialSelectedMap.get(b.getNameInParam()) != null) {
                                b.setChecked(true);
                            }
                        }

                        // 添加"全部"子项到子分类中
                        ThirdCategoryBean selectedAllItem = levelTwo.getSelectedAllItem();
                        selectedAllItem.setPrefixFirst(levelOne.getName());
                        selectedAllItem.setPrefixSecond(levelTwo.getName());
                        selectedAllItem.setTypeFunction(1);
                        selectedAllItem.setName(context.getString(R.string.filter_category_all, levelTwo.getName()));
                        selectedAllItem.setCategoryId(levelTwo.getCategoryId());
                        if (initialSelectedMap.get(selectedAllItem.getNameInParam()) != null) {
                            selectedAllItem.setChecked(true);
                        }

                        // 保存二级分类的“全部”项
                        categoryBeanMap.put(selectedAllItem.getNameInParam(), selectedAllItem);

                        // The level-two "all" row is inserted at index 0 of a deep copy, and that
                        // copy is what the list row shows, so "all" is listed first.
                        ThirdCategoryLevelTwo tmp = levelTwo.deepCopy();
                        tmp.getThirdCategoryBeanList().add(0, selectedAllItem);

                        // The row id is the level-one name, "-", then the level-two name.
                        CategoryItem<ThirdCategoryLevelTwo> item2 = new CategoryItem<>(levelOne.getName() + "-" + tmp.getName(), levelOne.getName(), "", tmp);
                        adapterItems.add(item2);

                        listAdapter.updateItems(adapterItems, 1);
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed response is only logged, and the list refresh below still runs.
            e.printStackTrace();
        }

        refreshCategoryList();
    }

    /**
     * Builds a GET from the keyword, the key, the ids and the suggestion bean. Only a response for
     * the filter_3rd_category key is parsed, and errors are left to ResponseListener's default
     * handling.
     */
    protected void requestFilterData(final String key, final String genderId, final String categoryId,
                                     final String brandIds) {
        RequestParams2 url = SearchApiActions.ApiApp_SearchBrandAndChs(searchKeyword, key, genderId, categoryId, brandIds,
                searchSuggestBean);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                if ("filter_3rd_category".equals(key)) {
                    parseCategoryResponse(response);
                }
            }
            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }
            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }
}
