/*
 * Shows a full-screen brand picker: a server-supplied brand list with an index side bar, a strip
 * of chosen brands, a count label, and clear and OK buttons that hand the choice to a
 * FilterOperationItemClickListener. setEventData or setCategoryData seeds the selection and fires
 * a GET request. The matching response handler parses the brands, re-checks those whose names are
 * already selected, sorts them and refreshes the list. List taps and strip deletions edit
 * workingBrands (newest first), then copy it into checkedBrands and mirror checkedCount into
 * SelectionLimitUtil's category counter before both views redraw. setSearchKeyword and
 * setSearchSuggest must run before setCategoryData, because that call sends its request at once.
 */
package com.lanvevio.android.view.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.BrandFilterAdapter2;
import com.lanvevio.android.adapter.BrandMessageAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.resources.R;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.BaseFilterOperationView;
import com.lanvevio.android.view.IndexSideBar;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.view.stickylistview.ExpandableStickyListHeadersListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandFilterPopupWindow extends BaseFilterPopupWindow implements View.OnClickListener{
    /**
     * Passed as the source tag to both PageEvent brand-click calls, so a subclass reports under
     * its own simple class name.
     */
    protected final String tag = getClass().getSimpleName();

    private View rootView;

    protected RelativeLayout cleanLayout;

    protected RelativeLayout okLayout;

    protected LinearLayout selectionLayout;

    protected TextView chooseNumText;

    protected HListView brandGrid;

    protected  RelativeLayout noProductTip;

    protected ExpandableStickyListHeadersListView brandListView;

    protected IndexSideBar indexSideBar;

    protected BrandFilterAdapter2 brandIndexAdapter;

    private Context context;

    /**
     * Forwarded to ApiActions.ApiApp_SecondCategoryBrand as its last argument; only setEventData
     * sets it.
     */
    protected boolean isEventMode = false;

    protected String siloId;

    protected String categoryId;

    protected String eventId;

    /**
     * Used both as the request's from argument and as the value each response callback checks;
     * only "filter_brand" responses reach the parsers, and setupWindow writes the same value
     * again.
     */
    protected String changeFrom = "filter_brand";

    /**
     * Brands returned by the server and shown in the indexed list. Each successful response
     * replaces it wholesale, and the checked flags set on its entities drive the list's check
     * marks.
     */
    protected List<BrandFilterEntity> brandList = new ArrayList<>();

    /**
     * Preselection handed in by setEventData or setCategoryData; a null argument becomes an empty
     * list, so it is never null after either call.
     */
    protected List<BrandFilterEntity> initialBrands = new ArrayList<>();

    // checked brands
    protected List<BrandFilterEntity> checkedBrands = new ArrayList<>();

    // working brands
    protected List<BrandFilterEntity> workingBrands = new ArrayList<>();

    // number of checked brands
    protected AtomicInteger checkedCount = new AtomicInteger(0);

    /**
     * Backs the horizontal strip of chosen brands and is always fed checkedBrands, so an index it
     * reports is an index into checkedBrands.
     */
    protected BrandMessageAdapter gridAdapter;

    protected List<ThirdCategoryBean> thirdCategories = new ArrayList<>();

    protected List<ChineseCodeBean> chineseCodes = new ArrayList<>();

    /**
     * Comma-joined value built from thirdCategories by either data setter; only setCategoryData's
     * request sends it.
     */
    protected String thirdCategoryIds;

    protected String chineseCodeIds;

    protected String categoryIds;

    protected String sortType;

    protected String searchKeyword;

    /**
     * Read together with searchKeyword when requestSearchBrands builds its URL, so both must be
     * set before setCategoryData.
     */
    protected SearchSuggestInfo.SearchSuggestBean searchSuggest;

    protected BaseFilterOperationView.FilterOperationItemClickListener operationListener;

    private RelativeLayout mainContent;

    /**
     * findViews must run before setupWindow, because setupWindow attaches listeners and adapters
     * to the views it finds.
     */
    public BrandFilterPopupWindow(Context context) {
        super();
        this.context = context;
        findViews();
        setupWindow();
    }

    protected void findViews(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // size comes from setupWindow instead.
        rootView =  inflater.inflate(R.layout.popup_window_filter_brand, null);
        mainContent = (RelativeLayout) rootView.findViewById(R.id.rl_main_content);
        cleanLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_brand_clean);
        okLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_brand_ok);
        selectionLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_selection);
        chooseNumText = (TextView) rootView.findViewById(R.id.tv_choose_num);
        brandGrid = (HListView) rootView.findViewById(R.id.grv_brandfilter);
        noProductTip = (RelativeLayout) rootView.findViewById(R.id.rl_no_product_tip);
        brandListView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.eslh_list_view);
        indexSideBar = (IndexSideBar) rootView.findViewById(R.id.isb_brand);
    }

    protected void setupWindow(){
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background is what lets setOutsideTouchable dismiss a PopupWindow on older
        // platform versions; colour 0 keeps it fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        // A click that lands on mainContent itself dismisses the window through onClick.
        mainContent.setOnClickListener(this);
        changeFrom = "filter_brand";
        cleanLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        gridAdapter = new BrandMessageAdapter(context);
        brandGrid.setAdapter(gridAdapter);
        // Delete taps on strip items come back through gridItemListener.
        gridAdapter.setListener(gridItemListener);
        // init brand list and index list
        brandIndexAdapter = new BrandFilterAdapter2(context);
        brandListView.setOnItemClickListener(brandItemClickListener);
        brandListView.setAdapter(brandIndexAdapter);
        brandListView.setSelector(R.color.transparent);
        indexSideBar.setOnSelectListener(sideBarListener);
        // The side bar shares brandIndexAdapter with the list; picking a section scrolls the list
        // through sideBarListener.
        indexSideBar.setAdapter(brandIndexAdapter);
    }

    protected final BrandMessageAdapter.BrandDeleteListener gridItemListener = new BrandMessageAdapter.BrandDeleteListener() {
        @Override
        public void onDeleteClick(View convertView, int index) {
            // The index comes from the strip, whose items are checkedBrands, so the brand must be
            // read before checkedBrands is rebuilt from workingBrands below.
            BrandFilterEntity brand = checkedBrands.get(index);
            checkedCount.decrementAndGet();
            removeBrand(brand);
            checkedBrands.clear();
            checkedBrands.addAll(workingBrands);
            // Matched by brand name rather than identity, because brandList entities come from a
            // server response and may be different objects from the selected ones.
            for (BrandFilterEntity brandFilterEntity : brandList) {
                if (brand.getBrandName().equals(brandFilterEntity.getBrandName())) {
                    brandFilterEntity.setChecked(false);
                }
            }
            updateChooseNum();
            refreshSelection();
            // SelectionLimitUtil's category counter is set to checkedCount after every change,
            // here and in the other selection paths.
            SelectionLimitUtil.getCategoryCount().set(checkedCount.get());
            refreshBrandList();
        }
    };

    protected final AdapterView.OnItemClickListener brandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BrandFilterEntity brand = (BrandFilterEntity) parent.getItemAtPosition(position);
            // SelectionLimitUtil.canSelectBrand gates the whole toggle, including unchecking. When
            // it refuses, nothing changes, not even the analytics event. Null items are ignored.
            if (brand != null && SelectionLimitUtil.canSelectBrand(brand)) {
                // An empty searchKeyword reports a second-category brand click; otherwise a
                // search-filter brand click is reported.
                if (TextUtils.isEmpty(searchKeyword)) {
                    PageEvent.onSecondCategoryFilterBrandClick(context, tag, brand.getBrandName());
                } else {
                    PageEvent.onSearchFilterBrandClick(context, tag, brand.getBrandName());
                }
                // The toggle keeps the entity's flag, checkedCount and workingBrands in step. For
                // example, checking A then B gives workingBrands [B, A] and a count of 2; tapping
                // A again leaves [B] and a count of 1.
                if (brand.isChecked()) {
                    checkedCount.decrementAndGet();
                    brand.setChecked(false);
                    removeBrand(brand);
                } else {
                    checkedCount.incrementAndGet();
                    brand.setChecked(true);
                    addBrand(brand);
                    selectionLayout.setVisibility(View.VISIBLE);
                }
                // checkedBrands is rebuilt as a copy of workingBrands after each toggle, so the
                // strip and the OK result share that newest-first order.
                checkedBrands.clear();
                checkedBrands.addAll(workingBrands);
                updateChooseNum();
                refreshSelection();
                SelectionLimitUtil.getCategoryCount().set(checkedCount.get());
                refreshBrandList();
            }

        }
    };

    protected final IndexSideBar.OnSelectListener sideBarListener = new IndexSideBar.OnSelectListener() {
        @Override
        public void onSelected(int section) {
            // Adds the header row count so that section positions, which count adapter rows only,
            // land on the right row.
            brandListView.setSelection(brandListView.getHeaderViewsCount() + section);
        }
    };

    public void setOperationListener(BaseFilterOperationView.FilterOperationItemClickListener listener) {
        this.operationListener = listener;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void setSearchSuggest(SearchSuggestInfo.SearchSuggestBean suggest) {
        this.searchSuggest = suggest;
    }

    /**
     * Seeds the selection from brands, then requests second-category brands with empty keywords
     * and businessIds and with sortType as the categoryIds argument. The reply is applied by
     * onSecondCategoryResponse.
     */
    public void setEventData(final String siloId, final String categoryId, boolean isEventMode, List<BrandFilterEntity> brands,
                             List<ThirdCategoryBean> thirdCategories, List<ChineseCodeBean> chineseCodes, String sortType) {
        this.siloId = siloId;
        this.categoryId = categoryId;
        this.isEventMode = isEventMode;
        this.initialBrands = brands;
        if (this.initialBrands == null) {
            this.initialBrands = new ArrayList<>();
        }
        this.thirdCategories = thirdCategories;
        if (this.thirdCategories == null) {
            this.thirdCategories = new ArrayList<>();
        }
        this.chineseCodes = chineseCodes;
        if (this.chineseCodes == null) {
            this.chineseCodes = new ArrayList<>();
        }
        // Both selection lists and the counter are appended from the initial brands; for example,
        // two initial brands give checkedCount 2 and a visible strip of two.
        checkedBrands.addAll(this.initialBrands);
        checkedCount.set(checkedBrands.size());
        workingBrands.addAll(checkedBrands);
        updateChooseNum();
        refreshSelection();
        this.sortType = sortType;
        this.thirdCategoryIds = ThirdCategoryBean.getThirdCategoryWithSeparator(this.thirdCategories, ",");
        this.chineseCodeIds = ChineseCodeBean.getChineseCodesWithSeparator(this.chineseCodes, ",");
        requestSecondCategoryBrands(changeFrom, "", "", this.sortType);
    }

    /**
     * Seeds the selection like setEventData, then requests search brands. It passes chineseCodeIds
     * as keywords, the categoryIds field as businessIds and thirdCategoryIds as categoryIds. The
     * reply is applied by onEventBrandResponse.
     */
    public void setCategoryData(List<BrandFilterEntity> brands, List<ThirdCategoryBean> thirdCategories, List<ChineseCodeBean> chineseCodes) {
        this.initialBrands = brands;
        if (this.initialBrands == null) {
            this.initialBrands = new ArrayList<>();
        }
        this.thirdCategories = thirdCategories;
        if (this.thirdCategories == null) {
            this.thirdCategories = new ArrayList<>();
        }
        this.chineseCodes = chineseCodes;
        if (this.chineseCodes == null) {
            this.chineseCodes = new ArrayList<>();
        }
        checkedBrands.addAll(this.initialBrands);
        checkedCount.set(checkedBrands.size());
        workingBrands.addAll(checkedBrands);
        updateChooseNum();
        refreshSelection();
        this.thirdCategoryIds = ThirdCategoryBean.getThirdCategoryIdsWithSeparator(this.thirdCategories, ",");
        this.chineseCodeIds = ChineseCodeBean.getChineseCodesWithSeparator(this.chineseCodes, ",");
        requestSearchBrands(changeFrom, chineseCodeIds, categoryIds, thirdCategoryIds);

    }



    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        // A backdrop tap closes without reporting; the selection lists keep whatever was changed
        // so far.
        if (viewId == R.id.rl_main_content) {
            dismiss();
        } else if (viewId == R.id.rlayout_brand_clean) {
            // Clearing resets the counter, both selection lists and every check mark, and keeps
            // SelectionLimitUtil's counter equal to checkedCount.
            chooseNumText.setText("");
            selectionLayout.setVisibility(View.GONE);
            checkedCount.set(0);
            SelectionLimitUtil.getCategoryCount().set(checkedCount.get());
            checkedBrands.clear();
            workingBrands.clear();
            refreshSelection();
            if (brandList != null) {
                for (BrandFilterEntity brand : brandList) {
                    brand.setChecked(false);
                }
            }
            refreshBrandList();
        } else if (viewId == R.id.rlayout_brand_ok) {
            // OK passes checkedBrands to operationListener, if one is set, and then dismisses; the
            // listener receives the live list, not a copy.
            SelectionLimitUtil.getCategoryCount().set(checkedCount.get());
            Intent data = new Intent();
            data.putExtra("intent_extra_silo_id", siloId);
            data.putExtra("intent_extra_category_id", categoryId);
            data.putExtra("intent_extra_event_id", eventId);
            data.putExtra("intent_extra_change_from", "filter_brand");
            data.putExtra("intent_extra_brand_fiter_entity_list", (Serializable)checkedBrands);
            if (operationListener != null) {
                operationListener.onBrandFilterClick(view, checkedBrands);
            }
            dismiss();
        }
    }


    /**
     * Inserting at index 0 puts the most recent pick first in the strip; a null brand is ignored.
     */
    public void addBrand(BrandFilterEntity brand) {
        if (brand != null && workingBrands != null) {
            workingBrands.add(0, brand);
        }
    }

    /**
     * Removes the first workingBrands entry whose name equals the brand's. The match is by name
     * because a toggled list entity may be a different object from a preselected one. Removal
     * happens after the loop, because removing inside a for-each over the same list would throw
     * ConcurrentModificationException.
     */
    public void removeBrand(BrandFilterEntity brand) {
        if (brand != null && workingBrands != null) {
            BrandFilterEntity temp = null;
            for (BrandFilterEntity b : workingBrands) {
                if (b.getBrandName().equals(brand.getBrandName())) {
                    temp = b;
                    break;
                }
            }
            if (temp != null) {
                workingBrands.remove(temp);
            }
        }
    }

    protected void updateChooseNum() {
        // filter_selected is formatted with the current count, so the label always shows
        // checkedCount.
        String selectNum = context.getString(R.string.filter_selected,
                checkedCount.get());
        int len = selectNum.length();
        SpannableString sbSelectNum = new SpannableString(selectNum);
        // Colours characters from index 3 up to len - 2. This assumes the formatted text has a
        // three-character prefix and a two-character suffix around the number; for example, a
        // seven-character result colours indices 3 and 4.
        sbSelectNum.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(
                        R.color.primary_red_tomato)), 3, len - 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        chooseNumText.setText(sbSelectNum);
    }

    /**
     * refresh selected items
     */
    public void refreshSelection() {
        // The strip is shown only when checkedBrands is non-empty. The adapter is refreshed in
        // both cases, so emptying the list also clears the strip's items.
        if (checkedBrands == null || checkedBrands.isEmpty()) {
            selectionLayout.setVisibility(View.GONE);
        } else {
            selectionLayout.setVisibility(View.VISIBLE);
        }
        gridAdapter.setItems(checkedBrands);
        gridAdapter.refresh();
    }

    /**
     * refresh brand list
     */
    public void refreshBrandList() {
        // A null or empty brandList shows the no-product tip; the adapter still receives the list
        // and refreshes.
        if (brandList == null || brandList.isEmpty()) {
            noProductTip.setVisibility(View.VISIBLE);
        } else {
            noProductTip.setVisibility(View.GONE);
        }
        brandIndexAdapter.setItems(brandList);
        brandIndexAdapter.refresh();
    }


    /**
     * the brands should be sorted by alphabet, and put 0~9 and other letters to the tail
     */
    protected void sortBrands(List<BrandFilterEntity> brands) {
        // Empty-named brands sort first. Next come names whose first character
        // StringUtils2.isLetters accepts, compared case-insensitively, and then all others, also
        // case-insensitively. For example, if isLetters accepts "a" and "Z" but not "3", then
        // ["3M", "Zara", "apple", ""] sorts to ["", "apple", "Zara", "3M"].
        if (brands != null)
            Collections.sort(brands, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareBrands((BrandFilterEntity) o1, (BrandFilterEntity) o2);
                }

                public int compareBrands(BrandFilterEntity left, BrandFilterEntity right) {
                    int ret = -1;

                    String leftName = left.getBrandName();
                    String rightName = right.getBrandName();

                    // An empty left name returns -1 whatever the right name is; an empty right
                    // name is placed first only when the left name is non-empty.
                    if (TextUtils.isEmpty(left.getBrandName())) {
                        ret = -1;
                    } else {
                        if (TextUtils.isEmpty(right.getBrandName())) {
                            ret = 1;
                        } else {
                            // The first character decides the group, and only names in the same
                            // group are compared in full.
                            String leftInitial = leftName.substring(0, 1);
                            String rightInitial = rightName.substring(0, 1);
                            if (StringUtils2.isLetters(leftInitial)) {
                                if (StringUtils2.isLetters(rightInitial)) {
                                    ret = left.getBrandName().compareToIgnoreCase(right.getBrandName());
                                } else {
                                    ret = -1;
                                }
                            } else {
                                if (StringUtils2.isLetters(rightInitial)) {
                                    ret = 1;
                                } else {
                                    ret = left.getBrandName().compareToIgnoreCase(right.getBrandName());
                                }
                            }
                        }
                    }
                    return ret;
                }
            });
    }

    /**
     * A null response does nothing. Otherwise only an errorNum of "0" replaces brandList,
     * re-checks entries whose names appear in checkedBrands, and sorts. refreshBrandList still
     * runs after a JSON error or a non-zero errorNum, redrawing the previous brandList.
     */
    public void onSecondCategoryResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                SecondCategoryBrandResultBean secondBrandResultBean = SecondCategoryBrandResultBean.getSecondBrandResultBeanFromJsonObj(jsonObj);
                if (secondBrandResultBean.getErrorNum().equals("0")) {
                    brandList = secondBrandResultBean.getBrands();
                    // Checked state is restored by a name match, because the new entities carry no
                    // selection from earlier responses; the loops cost brands times checked
                    // comparisons.
                    for (BrandFilterEntity brand : brandList) {
                        for (BrandFilterEntity brand2 : checkedBrands) {
                            if (brand2.getBrandName().equals(brand.getBrandName())) {
                                brand.setChecked(true);
                            }
                        }
                    }
                    sortBrands(brandList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshBrandList();
        }
    }

    /**
     * Follows the same flow as onSecondCategoryResponse but parses with EventBrandResultBean;
     * requestSearchBrands routes its replies here.
     */
    public void onEventBrandResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                EventBrandResultBean eventBrandResultBean = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(jsonObj);
                if (eventBrandResultBean.getErrorNum().equals("0")) {
                    brandList = eventBrandResultBean.getBrands();
                    for (BrandFilterEntity brand : brandList) {
                        for (BrandFilterEntity brand2 : checkedBrands) {
                            if (brand2.getBrandName().equals(brand.getBrandName())) {
                                brand.setChecked(true);
                            }
                        }
                    }
                    sortBrands(brandList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshBrandList();
        }

    }

    /**
     * Sends a GET built by ApiActions. Only onResponse does work of its own, and only when from is
     * "filter_brand"; the other callbacks defer to ResponseListener's default handling.
     */
    protected void requestSecondCategoryBrands(final String from, final String keywords, final String businessIds, final String categoryIds) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_SecondCategoryBrand(siloId, categoryId, from, keywords, businessIds, categoryIds,
                isEventMode), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if ("filter_brand".equals(from)) {
                    onSecondCategoryResponse(response);
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int statusCode, String errorInfo) {
                super.onErrorCode(statusCode, errorInfo);
            }
        });
    }

    /**
     * Same pattern for the search endpoint; searchKeyword and searchSuggest are read when the URL
     * is built, not when the reply arrives.
     */
    protected void requestSearchBrands(final String from, final String keywords, final String businessIds, final String categoryIds) {
        RequestDispatcher.sendGet(SearchApiActions.ApiApp_SearchBrandAndChs(searchKeyword, from, keywords, businessIds, categoryIds,
                searchSuggest), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if ("filter_brand".equals(from)) {
                    onEventBrandResponse(response);
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int statusCode, String errorInfo) {
                super.onErrorCode(statusCode, errorInfo);
            }
        });
    }

}
