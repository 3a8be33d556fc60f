/*
 * Drives a paged, two-column product list in a pull-to-refresh ListView. Intent extras set the
 * silo, category, title and search mode, and setViewStatus wires the adapter over the shared
 * products list together with the pull listeners. Every reload, whether from a pull, the price
 * sort or a filter result, goes through the subclass's loadProducts. Replies are parsed by
 * handleProductResponse or handleSearchResponse, which both end in handlePage. The values
 * handlePage stores (the page count, isShoes and filterUnit) and the filter fields set in
 * onActivityResult feed the next filter screen and, through isProductList, the choice between the
 * plain list and the search.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.MultiColumnAdapter;
import com.lanvevio.android.adapter.ProductListAdapter;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SecondCategoryProcuct;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The product list of a second-level category (opened by ActivityRouter.openSecondCategory): the
 * silo in intent_extra_silo_id, the category in intent_extra_category_id, its name as title. The
 * subclass loads a page with loadProducts; the bottom bar sorts by price and opens the filter
 * screen (SecondCategoryFilterAllActivity), whose choices switch the list to the filtered search.
 */
public abstract class BaseSecondCategoryActivity extends BaseActivity {
    /**
     * Request code for the filter screen; onActivityResult ignores results for any other code.
     */
    private static final int REQUEST_FILTER = 600;

    protected String categoryId;
    protected String secondCategoryId;
    protected String categoryName;
    /**
     * Set only from the intent, so when it is true isProductList stays false for the whole life of
     * the screen.
     */
    protected boolean secondCategorySearch;
    /** whether the list is the cross-border one */
    protected boolean sourceParam;
    /** the sort field ("price", or empty for the default order) and its direction (asc/desc) */
    protected String sortKey = "";
    protected String sortOrder = "";
    /**
     * Filter values as used by the search, each one joined with commas from the lists below; an
     * empty value means no filter of that kind.
     */
    protected String filterBrand = "";
    protected String filterSize = "";
    protected String filterThirdCategory = "";
    protected String filterMinPrice = "";
    protected String filterMaxPrice = "";
    /**
     * Selection state that round-trips through the filter screen: it is sent as extras and
     * replaced by the result, and a missing list becomes a new empty one.
     */
    protected List<BrandFilterEntity> brandFilterList = new ArrayList<>();
    protected List<ThirdCategoryBean> thirdCategoryList = new ArrayList<>();
    protected List<ThirdCategoryBean> thirdCategoryUiList = new ArrayList<>();
    protected List<ChineseCodeBean> chineseCodeList = new ArrayList<>();
    /**
     * Taken from each page reply; the size filter is offered only when this is true, and
     * filterUnit is passed along with it.
     */
    protected boolean isShoes;
    protected String filterUnit = "";

    /**
     * Holds the current page and the page count; the pull, sort and filter actions move it before
     * they load.
     */
    protected final PageSet pageHelper = new PageSet();
    /**
     * The adapter is given this same list, so handlePage changes it in place and then notifies.
     */
    protected final ArrayList<ProductBean> products = new ArrayList<>();
    protected ProductListAdapter productAdapter;

    protected HeaderView headerView;
    protected PullToRefreshListView refreshLayout;
    protected View errorView;
    protected View listContainer;
    protected View bottomBar;
    protected TextView emptyView;
    protected TextView priceSortView;

    /**
     * Starts the request for the given page, passed as text.
     */
    public abstract void loadProducts(String p);

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        categoryId = intent.getStringExtra("intent_extra_silo_id");
        secondCategoryId = intent.getStringExtra("intent_extra_category_id");
        categoryName = intent.getStringExtra("intent_extra_category_name");
        secondCategorySearch = intent.getBooleanExtra("intent_extra_second_category_search", false);
        // opened as a search (the sort page's or a link's third category): the named third category's goods
        filterThirdCategory = secondCategorySearch ? nz(categoryName) : "";
        sourceParam = intent.getBooleanExtra("intent_extra_cross_border", false);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_second_category);
        headerView = (HeaderView) findViewById(R.id.header_view);
        refreshLayout = (PullToRefreshListView) findViewById(R.id.second_category_list);
        errorView = findViewById(R.id.second_category_error);
        listContainer = findViewById(R.id.second_category_list_container);
        bottomBar = findViewById(R.id.second_category_bottom_bar);
        emptyView = (TextView) findViewById(R.id.second_category_empty);
        priceSortView = (TextView) findViewById(R.id.second_category_sort_price);
        // Both bottom-bar views route their clicks to onClick below.
        findViewById(R.id.second_category_filter).setOnClickListener(this);
        priceSortView.setOnClickListener(this);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // A missing category name leaves the title blank.
        headerView.setMidText(categoryName == null ? "" : categoryName);
        productAdapter = new ProductListAdapter(getActivity());
        productAdapter.setColumnCount(2);
        productAdapter.setItems(products);
        productAdapter.setOnItemClickListener(new MultiColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The detail extras come from the bean at the clicked position in products.
                ProductBean bean = products.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", bean.getEventId());
                bundle.putString("intent_extra_product_id", bean.getProductId());
                bundle.putString("intent_extra_image_url", bean.getImageUrl());
                bundle.putBoolean("intent_extra_cross_border", bean.isCrossBorder());
                // Opens the detail screen by its route path, passing the event, product, image and
                // cross-border flag.
                ARouter.getInstance().build("/trade/MerchandiseActivity").with(bundle).navigation();
            }
        });
        ListView listView = refreshLayout.getRefreshableView();
        listView.setAdapter(productAdapter);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                // pageFirst runs before the load, so that when the page is at 1 or below,
                // handlePage clears the list instead of appending to it.
                pageHelper.pageFirst();
                loadProducts("0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Another page is requested only while the current page is below the count from
                // the last reply; for example, on page 3 of 3 the pull indicator just ends and no
                // request is sent.
                if (pageHelper.getPage() < pageHelper.getPageCount()) {
                    pageHelper.pageDown();
                    loadProducts("" + pageHelper.getPage());
                } else {
                    refreshLayout.onRefreshComplete();
                }
            }
        });
    }

    /** The plain category list; the filtered search once a filter is chosen or when opened as a search. */
    protected boolean isProductList() {
        // When opened as a search this stays false, even after every filter is cleared.
        return !secondCategorySearch && TextUtils.isEmpty(filterBrand) && TextUtils.isEmpty(filterSize)
                && TextUtils.isEmpty(filterThirdCategory) && TextUtils.isEmpty(filterMinPrice) && TextUtils.isEmpty(filterMaxPrice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.second_category_sort_price) {
            // The first tap sorts by price ascending, each further tap turns the direction.
            sortKey = "price";
            sortOrder = "asc".equals(sortOrder) ? "desc" : "asc";
            // The price view is marked selected only for descending order.
            priceSortView.setSelected("desc".equals(sortOrder));
            // A new sort restarts at page 1, so the reply replaces the list.
            pageHelper.pageFirst();
            loadProducts("1");
        } else if (id == R.id.second_category_filter) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_silo_id", categoryId);
            bundle.putString("intent_extra_category_id", secondCategoryId);
            bundle.putString("intent_extra_filter_min_price", filterMinPrice);
            bundle.putString("intent_extra_filter_max_price", filterMaxPrice);
            // The current selections and price bounds go out under the same keys that
            // onActivityResult reads back.
            bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandFilterList);
            bundle.putSerializable("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
            bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryList);
            bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeList);
            bundle.putBoolean("intent_extra_filter_brand_enable", true);
            bundle.putBoolean("intent_extra_filter_category_enable", true);
            // The size filter is enabled only after a page reply has marked the category as shoes.
            bundle.putBoolean("intent_extra_filter_size_enable", isShoes);
            bundle.putString("intent_extra_filter_unit", filterUnit);
            bundle.putBoolean("intent_extra_cross_border", sourceParam);
            Intent intent = new Intent(getActivity(), SecondCategoryFilterAllActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_FILTER);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent leaves the filters unchanged; resultCode is not checked.
        if (requestCode != REQUEST_FILTER || data == null) {
            return;
        }
        filterMinPrice = nz(data.getStringExtra("intent_extra_filter_min_price"));
        filterMaxPrice = nz(data.getStringExtra("intent_extra_filter_max_price"));
        brandFilterList = orEmpty((List<BrandFilterEntity>) data.getSerializableExtra("intent_extra_brand_fiter_entity_list"));
        thirdCategoryUiList = orEmpty((List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_ui_list"));
        thirdCategoryList = orEmpty((List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_list"));
        chineseCodeList = orEmpty((List<ChineseCodeBean>) data.getSerializableExtra("intent_extra_chinese_code_bean_list"));
        // The string filters are rebuilt from the returned lists, each joined with commas.
        filterBrand = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterList, ",");
        filterThirdCategory = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryList, ",");
        // When opened as a search and no third category was picked, the search stays on the named
        // category instead of widening.
        if (TextUtils.isEmpty(filterThirdCategory) && secondCategorySearch) {
            filterThirdCategory = nz(categoryName);
        }
        filterSize = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeList, ",");
        // Any accepted filter result restarts the list from page 1.
        pageHelper.pageFirst();
        loadProducts("1");
    }

    protected void handleProductResponse(String response) {
        handlePage(response);
    }

    protected void handleSearchResponse(String response) {
        handlePage(response);
    }

    /** Page 1 replaces the list, later pages add to it; errorNum other than "0" shows the server's message. */
    private void handlePage(String response) {
        SecondCategoryProcuct page;
        try {
            page = SecondCategoryProcuct.getSecondCategoryProcuctFromJsonObj(new JSONObject(response));
        } catch (JSONException e) {
            // A reply that cannot be parsed is dropped, and neither the list nor the page helper
            // changes.
            e.printStackTrace();
            return;
        }
        if (!"0".equals(page.getErrorNum())) {
            // The page helper is moved with pageUp before the message is shown, and the list keeps
            // what it already holds.
            pageHelper.pageUp();
            showToast(page.getErrorInfo());
            return;
        }
        // The page count from each good reply bounds the next pull-up.
        pageHelper.setPageCount(page.getTotalPages());
        isShoes = page.isShoes();
        filterUnit = page.getUnit();
        // For example, page 1 clears the list and refills it, while page 2 appends to what page 1
        // loaded.
        if (pageHelper.getPage() <= 1) {
            products.clear();
        }
        // A reply with no product list still counts as success: it updates the views and leaves
        // the current products in place.
        if (page.getProducts() != null) {
            products.addAll(page.getProducts());
        }
        productAdapter.setPageIndex(pageHelper.getPage());
        productAdapter.notifyDataSetChanged();
        errorView.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // The list container stays visible, and the empty message shows over it when no product is
        // left.
        emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns null into the empty string so the filter fields and the title are never null.
     */
    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns the given list itself when it is present, and otherwise a new empty one.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
