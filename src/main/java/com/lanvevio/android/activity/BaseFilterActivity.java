/*
 * Holds the shared state and helpers behind the filter screens. Intent extras are read into
 * fields, and the selected brands, third-level categories and Chinese codes are kept in lists: new
 * picks go to the front, and removal matches by name. Atomic counters feed the highlighted
 * "selected" labels, but nothing here changes them, so callers must keep them in step with the
 * lists. Filter requests go out either per event or per second-level category, and each response
 * is routed by its send type to a hook method that is empty here. The refresh methods show or hide
 * a section's container depending on whether its list is empty, then push that list into the
 * section's adapter.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.BrandFilterAdapter;
import com.lanvevio.android.adapter.BrandFilterAdapter2;
import com.lanvevio.android.adapter.BrandMessageAdapter;
import com.lanvevio.android.adapter.CategoryExpandAdapter;
import com.lanvevio.android.adapter.CategoryLevelAdapter;
import com.lanvevio.android.adapter.DefaultGridAdapter;
import com.lanvevio.android.adapter.SizeFilterAdapter;
import com.lanvevio.android.adapter.SizeGridAdapter2;
import com.lanvevio.android.adapter.SizeLevelTwoAdapter;
import com.lanvevio.android.adapter.SelectedCategoryAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.IndexSideBar;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.view.stickylistview.ExpandableStickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 筛选页面基类
 */
public class BaseFilterActivity extends BaseActivity implements View.OnClickListener {

    protected String siloId; // 当前Silo ID
    protected String eventId; // 当前活动ID
    protected String categoryId; // 二级类目id
    protected String thirdCategoryName; //  三级类目名称
    protected String filterUnit;
    protected boolean crossBorder = false;
    protected String brandFilterKey = "filter_brand";
    protected String filterUnitSale;
    protected String unusedText;
    protected String unusedTextTwo;
    protected String unusedTextThree;
    protected String unusedTextFour;

    protected BrandFilterAdapter2 brandAdapter;
    protected CategoryExpandAdapter sizeAdapter;
    protected CategoryLevelAdapter chineseCodeAdapter;
    protected BrandFilterAdapter thirdCategoryListAdapter;
    protected SelectedCategoryAdapter thirdCategoryLevelAdapter;
    protected SizeGridAdapter2 sizeGridAdapter2;

    protected SizeLevelTwoAdapter allFilterAdapter;
    protected SizeFilterAdapter categoryAdapter;
    protected RelativeLayout sizeContainer;
    protected LinearLayout topContainer;
    protected RelativeLayout priceContainer;
    //品牌筛选
    protected TextView titleText; // 标题
    protected RelativeLayout brandContainer;

    //横向scrolllistView
    protected HListView brandHorizontalList; // 横向滚动的列表
    protected BrandMessageAdapter brandListAdapter; // 横向列表适配器

    //品牌部分
    protected ExpandableStickyListHeadersListView stickyCategoryList; // 品牌/类目 列表
    protected IndexSideBar indexSideBar; // 按字母查询
    protected RelativeLayout brandSectionContainer;
    protected TextView brandSelectedText; // 品牌选中
    protected LinearLayout brandListContainer;
    protected TextView sizeSelectedText;
    protected RelativeLayout sizeSectionContainer;
    protected RelativeLayout categorySectionContainer;
    protected RelativeLayout chineseSectionContainer;
    protected TextView chineseSelectedText;
    protected LinearLayout categoryContainer; // 类目列表
    protected LinearLayout thirdCategoryContainer; // 类目列表

    protected List<BrandFilterEntity> brandFilterList = new ArrayList<>();
    protected List<BrandFilterEntity> brandFilterEntityList = new ArrayList<BrandFilterEntity>();  // 上个页面获取
    protected List<BrandFilterEntity> brandListSource = new ArrayList<BrandFilterEntity>(); // 品牌列表数据源
    protected List<BrandFilterEntity> selectedBrands = new ArrayList<BrandFilterEntity>();  // 已经选中的品牌
    /**
     * Read only by updateBrandSelectedText. Nothing in this class increments or resets it, so code
     * that adds or removes a brand must update it too, or the label count drifts from
     * selectedBrands.
     */
    protected AtomicInteger brandSelectedCount = new AtomicInteger(0);  // 选中品牌数量


    protected DefaultGridAdapter chineseCodeListAdapter;
    protected List<ChineseCodeBean> chineseCodeList = new ArrayList<>();
    protected List<ChineseCodeBean> chineseCodeBeanList = new ArrayList<>(); // 上个页面获取
    protected List<ChineseCodeBean> categoryList = new ArrayList<>();
    protected List<ChineseCodeBean> chineseCodeSource = new ArrayList<>();
    protected List<ChineseCodeBean> selectedChineseCodes = new ArrayList<>();
    protected AtomicInteger chineseSelectedCount = new AtomicInteger(0);
    protected List<ChineseCodeLevelTwo> chineseCodeLevelTwoList = new ArrayList<>();

    protected List<ThirdCategoryBean> thirdCategoryList = new ArrayList<>();
    protected List<ThirdCategoryBean> thirdCategoryUiList = new ArrayList<>();
    protected List<ThirdCategoryBean> thirdCategoryBeanList = new ArrayList<>();  // filter的三级类目列表 上个页面获取
    protected List<ThirdCategoryBean> thirdCategorySource = new ArrayList<>();
    protected List<ThirdCategoryBean> thirdCategoryAdapterList = new ArrayList<>();
    protected List<ThirdCategoryBean> selectedThirdCategories = new ArrayList<>();  // 已经选中的三级类目
    protected AtomicInteger categorySelectedCount = new AtomicInteger(0);
    protected boolean selectAllCategory = false;
    protected boolean selectAllCategoryCopy = false;
    protected List<Object> headerList = new ArrayList<Object>();
    protected HashMap<String, ThirdCategoryBean> thirdCategoryMap = new HashMap<String, ThirdCategoryBean>();
    protected List<ThirdCategoryLevelOne> levelOneList = new ArrayList<>(); // 一级类目列表
    protected List<ThirdCategoryLevelOne> levelOneSelected = new ArrayList<>();
    protected List<ThirdCategoryLevelOne> levelOneSelectedCopy = new ArrayList<>();
    protected HashMap<String, ThirdCategoryBean> levelOneMap = new HashMap<String, ThirdCategoryBean>();
    protected List<ThirdCategoryBean> thirdCategoryCandidates = new ArrayList<>(); // 待提交的三级类目
    /**
     * Both fields refer to one list object, so an add or remove through either name shows up in
     * the other. Assigning a new list to either field silently breaks that link.
     */
    protected List<ThirdCategoryBean> thirdCategoryAllBeans = selectedThirdCategories; // the selection addThirdCategory/removeThirdCategory keep
    protected List<ThirdCategoryLevelOne> levelOneCandidates = new ArrayList<>();
    protected AtomicInteger sizeSelectedCount = new AtomicInteger(0);
    protected String sBrandNames;
    protected String sCategoryCodes;
    protected String sThirdCategoryCodes;
    protected String brandNames;
    protected String unusedStringI;
    protected String unusedStringK;
    protected String unusedStringL;

    protected HeaderView headerView;


    @Override
    protected void initIntentParam(Intent intent) {
        // The parent runs first, so anything it sets up is in place before the filter fields are
        // filled.
        super.initIntentParam(intent);
        // With a null intent every field keeps its initializer: empty lists, false flags and null
        // strings.
        if (intent != null) {
            siloId = intent.getStringExtra("intent_extra_silo_id");
            categoryId = intent.getStringExtra("intent_extra_category_id");
            eventId = intent.getStringExtra("intent_extra_event_id");
            thirdCategoryName = intent.getStringExtra("intent_extra_third_category_name");
            filterUnit = intent.getStringExtra("intent_extra_filter_unit");
            crossBorder = intent.getBooleanExtra("intent_extra_cross_border", false);
            selectAllCategory = intent.getBooleanExtra("intent_extra_filter_category_select_all_flag", false);
            // Keeps the value as received, so later code can compare against, or go back to, the
            // incoming select-all state after selectAllCategory changes.
            selectAllCategoryCopy = selectAllCategory;
            // Each serializable extra is cast unchecked to a typed list. A missing extra gives
            // null, which is replaced with an empty list so later code can iterate without null
            // checks.
            brandFilterEntityList = (List<BrandFilterEntity>) intent.getSerializableExtra("intent_extra_brand_fiter_entity_list");
            if (brandFilterEntityList == null) {
                brandFilterEntityList = new ArrayList<BrandFilterEntity>();
            }
            thirdCategoryBeanList = (List<ThirdCategoryBean>) intent.getSerializableExtra("intent_extra_third_category_bean_list");
            if (thirdCategoryBeanList == null) {
                thirdCategoryBeanList = new ArrayList<>();
            }
            thirdCategoryUiList = (List<ThirdCategoryBean>) intent.getSerializableExtra("intent_extra_third_category_bean_ui_list");
            if (thirdCategoryUiList == null) {
                thirdCategoryUiList = new ArrayList<>();
            }
            chineseCodeBeanList = (List<ChineseCodeBean>) intent.getSerializableExtra("intent_extra_chinese_code_bean_list");
            if (chineseCodeBeanList == null) {
                chineseCodeBeanList = new ArrayList<>();
            }
        }
    }

    protected boolean showSizeFilterGuideIfNeeded() {
        // The guide is due only when the stored flag is false or absent.
        final boolean showGuideLayer = !PreferenceUtils.getBoolean("size_filter_guide", false, true);
        if (showGuideLayer) {
            // The flag is written before the landing screen starts, so the guide shows once even
            // if that screen is dismissed at once.
            PreferenceUtils.putBoolean("size_filter_guide", true, true);
            Intent intent = new Intent(getApplicationContext(), SizeFilterLandingActivity.class);
            startActivity(intent);
        }
        // True only on the call that found the flag unset and launched the guide; every later call
        // returns false.
        return showGuideLayer;
    }

    public void addBrandFilter(BrandFilterEntity entity) {
        if (entity != null && selectedBrands != null) {
            // Prepends, so the newest pick is first. No duplicate check is made, so adding the
            // same brand twice keeps two entries.
            selectedBrands.add(0, entity);
        }
    }

    public void removeBrandFilter(BrandFilterEntity entity) {
        BrandFilterEntity removeItem = null;
        if (entity != null && selectedBrands != null) {
            // The loop only records the match and breaks; removing after the loop avoids changing
            // the list while iterating it. Only the first entry with that name is removed.
            for (BrandFilterEntity cursor : selectedBrands) {
                // Matches by brand name, not by identity, so a different instance with the same
                // name removes the stored one.
                if (cursor.getBrandName().equals(entity.getBrandName())) {
                    removeItem = cursor;
                    break;
                }
            }
            if (removeItem != null) {
                selectedBrands.remove(removeItem);
            }
        }
    }

    public void addThirdCategory(ThirdCategoryBean entity) {
        // Same front-insertion rule as addBrandFilter.
        if (entity != null && selectedThirdCategories != null) {
            selectedThirdCategories.add(0, entity);
        }
    }

    public void removeThirdCategory(ThirdCategoryBean entity) {
        ThirdCategoryBean removeItem = null;
        if (entity != null && selectedThirdCategories != null) {
            for (ThirdCategoryBean cursor : selectedThirdCategories) {
                // Matches on getNameInParam. As with brands, only the first match is removed.
                if (cursor.getNameInParam().equals(entity.getNameInParam())) {
                    removeItem = cursor;
                    break;
                }
            }
            if (removeItem != null) {
                selectedThirdCategories.remove(removeItem);
            }
        }
    }

    public void addChineseCode(ChineseCodeBean entity) {
        // Same front-insertion rule as the other selection lists.
        if (entity != null && selectedChineseCodes != null) {
            selectedChineseCodes.add(0, entity);
        }
    }

    public void removeChineseCode(ChineseCodeBean entity) {
        ChineseCodeBean removeItem = null;
        if (entity != null && selectedChineseCodes != null) {
            for (ChineseCodeBean cursor : selectedChineseCodes) {
                // Removal matches by getNameInParam and takes out only the first hit.
                if (cursor.getNameInParam().equals(entity.getNameInParam())) {
                    removeItem = cursor;
                    break;
                }
            }
            if (removeItem != null) {
                selectedChineseCodes.remove(removeItem);
            }
        }
    }


    protected void updateBrandSelectedText() {
        // Formats the current count into the shared "selected" string resource.
        final String brandText = getString(com.lanvevio.android.res.R.string.filter_selected, brandSelectedCount.get());
        final SpannableString ss1 = new SpannableString(brandText);
        final int colorPrimary = mContext.getResources().getColor(com.lanvevio.android.res.R.color.primary_red_tomato);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorPrimary);
        // Colors characters from index 3 up to, but not including, length minus 2. For example, a
        // 12-character text gets indices 3 through 9 colored. A formatted string shorter than 5
        // characters would give an invalid span range.
        ss1.setSpan(colorSpan, 3, brandText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        brandSelectedText.setText(ss1);
    }

    /**
     * Shows sizeSelectedCount in the size row.
     */
    protected void updateSizeSelectedText() {
        // Same layout and span range as the brand label, but colored with plain Color.RED instead
        // of the theme resource.
        final String sizeText = getString(com.lanvevio.android.res.R.string.filter_selected, sizeSelectedCount.get());
        final SpannableString ss1 = new SpannableString(sizeText);
        final int colorPrimary = Color.RED;
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorPrimary);
        ss1.setSpan(colorSpan, 3, sizeText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sizeSelectedText.setText(ss1);
    }

    protected void updateChineseSelectedText() {
        // Uses the same resource and span range, driven by chineseSelectedCount.
        final String chineseText = getString(com.lanvevio.android.res.R.string.filter_selected, chineseSelectedCount.get());
        final SpannableString ss1 = new SpannableString(chineseText);
        final int colorPrimary = Color.RED;
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorPrimary);
        ss1.setSpan(colorSpan, 3, chineseText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        chineseSelectedText.setText(ss1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes straight to the parent; nothing is handled at this level.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty here; has no effect unless a subclass overrides it.
     */
    protected void resetFilters() {

    }

    @Override
    public void onClick(View v) {
        // When offline, sends the user to the network page. No other click handling happens at
        // this level.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) { // 网络不可用
            ActivityRouter.openNetworkPage(getActivity());
        }
    }

    public void refreshBrandList() {
        // A null or empty source hides the whole brand strip. The adapter is still given the list
        // and refreshed either way.
        if (brandListSource != null && !brandListSource.isEmpty()) {
            brandListContainer.setVisibility(View.VISIBLE);
        } else {
            brandListContainer.setVisibility(View.GONE);
        }
        brandListAdapter.setItems(brandListSource);
        brandListAdapter.refresh();
    }

    public void refreshCategoryList() {
        // Feeds categoryList into categoryAdapter. refreshCategoryAdapter uses the same list and
        // container but feeds chineseCodeAdapter.
        if (categoryList != null && !categoryList.isEmpty()) {
            categoryContainer.setVisibility(View.VISIBLE);
        } else {
            categoryContainer.setVisibility(View.GONE);
        }
        categoryAdapter.setItems(categoryList);
        categoryAdapter.refresh();
    }

    public void refreshThirdCategoryList() {
        // Feeds thirdCategorySource into thirdCategoryListAdapter. refreshThirdCategoryAdapter
        // uses the same list and container with thirdCategoryLevelAdapter.
        if (thirdCategorySource != null && !thirdCategorySource.isEmpty()) {
            thirdCategoryContainer.setVisibility(View.VISIBLE);
        } else {
            thirdCategoryContainer.setVisibility(View.GONE);
        }
        thirdCategoryListAdapter.setItems(thirdCategorySource);
        thirdCategoryListAdapter.refresh();
    }

    public void refreshThirdCategoryAdapter() {
        // Same visibility rule as refreshThirdCategoryList, with a different adapter.
        if (thirdCategorySource != null && !thirdCategorySource.isEmpty()) {
            thirdCategoryContainer.setVisibility(View.VISIBLE);
        } else {
            thirdCategoryContainer.setVisibility(View.GONE);
        }
        thirdCategoryLevelAdapter.setItems(thirdCategorySource);
        thirdCategoryLevelAdapter.refresh();
    }

    public void refreshCategoryAdapter() {
        // Same visibility rule as refreshCategoryList, but feeds chineseCodeAdapter.
        if (categoryList != null && !categoryList.isEmpty()) {
            categoryContainer.setVisibility(View.VISIBLE);
        } else {
            categoryContainer.setVisibility(View.GONE);
        }
        chineseCodeAdapter.setItems(categoryList);
        chineseCodeAdapter.refresh();
    }

    /**
     * sendType is final so the anonymous listener can use it to pick a hook when the response
     * arrives.
     */
    protected void requestEventFilter(final String sendType, String deeplink, String categoryId, String brandId) {
        RequestParams2 url = ApiActions.ApiApp_EventBrand(siloId, eventId, sendType, deeplink, categoryId, brandId);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Literal-first equals also handles a null sendType. For example, "filter_size"
                // goes to onSizeFilterLoaded, while any unlisted type drops the response.
                if ("filter_brand".equals(sendType)) { // 品牌
                    onBrandFilterLoaded(response);
                } else if ("filter_size".equals(sendType)) { // size
                    onSizeFilterLoaded(response);
                } else if ("filter_3rd_category".equals(sendType)) { // 三级类目
                    onThirdCategoryLoaded(response);
                } else if ("filter_all".equals(sendType)) { // 返回所有 品牌 三级类目 尺码
                    onAllFilterLoaded(response);

                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMessage) {
                super.onErrorCode(errorCode, errorMessage);
            }
        });
    }

    protected void requestSecondCategoryFilter(final String sendType, String deeplink, String categoryId, String brandId) {
        // Sends the field this.categoryId as the second-level category, alongside the categoryId
        // parameter, which shadows it. The crossBorder flag from the intent is also included.
        RequestParams2 url = ApiActions.ApiApp_SecondCategoryBrand(siloId, this.categoryId, sendType, deeplink, categoryId, brandId, crossBorder);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Same routing as requestEventFilter, but to the onSecond* hooks.
                if ("filter_brand".equals(sendType)) {
                    onSecondBrandLoaded(response);
                } else if ("filter_size".equals(sendType)) {
                    onSecondSizeLoaded(response);
                } else if ("filter_3rd_category".equals(sendType)) {
                    onSecondThirdCategoryLoaded(response);
                } else if ("filter_all".equals(sendType)) {
                    onSecondAllLoaded(response);
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMessage) {
                super.onErrorCode(errorCode, errorMessage);
            }
        });
    }

    /**
     * This and the following load hooks are empty here and do nothing unless a subclass overrides
     * them.
     */
    public void onFilterCleared() {

    }

    public void onBrandFilterLoaded(String response) {

    }

    public void onThirdCategoryLoaded(String response) {

    }

    public void onSizeFilterLoaded(String response) {

    }

    public void onAllFilterLoaded(String response) {

    }

    public void onSecondBrandLoaded(String response) {

    }

    public void onSecondThirdCategoryLoaded(String response) {

    }

    public void onSecondSizeLoaded(String response) {

    }

    public void onSecondAllLoaded(String response) {

    }


}
