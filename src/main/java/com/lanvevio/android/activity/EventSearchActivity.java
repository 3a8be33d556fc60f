/*
 * Keeps one search state and one paged list of rows. The state is the key, an optional suggestion
 * bean, five filter strings and the filter page's lists. Pull-down and a new filter result go back
 * to the first page, pull-up moves on while pages remain, and every path ends in loadProducts. Its
 * answer goes to handlePage, which either replaces the rows or adds to them. The filter page
 * receives the whole state and returns it, so the lists and the joined filter strings stay in step
 * between the two pages.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.MultiColumnAdapter;
import com.lanvevio.android.adapter.SecondHandProductAdapter;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SearchEventInfo;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.view.HeaderView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The search result page that the search box opens, with the typed key in
 * intent_extra_app_search_key or a picked suggestion in intent_extra_app_search_bean: the goods the
 * server finds for it (the second-hand block first when the answer has one), page by page; the
 * filter entry opens the search filter (EventSearchFilterActivity) with the key, whose choices
 * narrow the search.
 */
@Route(path = "/guide/EventSearchActivity")
public class EventSearchActivity extends BaseActivity {
    /**
     * Matched in onActivityResult; other request codes are ignored there.
     */
    private static final int REQUEST_FILTER = 600;

    private String searchKey;
    private SearchSuggestInfo.SearchSuggestBean searchBean;
    /**
     * The five filter strings stay empty until the filter page returns, and every search sends
     * them as they are.
     */
    private String filterBrand = "";
    private String filterSize = "";
    private String filterThirdCategory = "";
    private String filterMinPrice = "";
    private String filterMaxPrice = "";
    /**
     * The filter page receives these lists and sends them back, so reopening it starts from the
     * last choices.
     */
    private List<BrandFilterEntity> brandFilterList = new ArrayList<>();
    private List<ThirdCategoryBean> thirdCategoryList = new ArrayList<>();
    private List<ThirdCategoryBean> thirdCategoryUiList = new ArrayList<>();
    private List<ChineseCodeBean> chineseCodeList = new ArrayList<>();

    /**
     * Holds the page number: pageFirst on refresh or a new filter, pageDown before a load-more,
     * and pageUp on the failure paths.
     */
    protected final PageSet pageHelper = new PageSet();
    /** the rows: the second-hand block (when sent), then the products of the pages so far */
    protected final ArrayList<Object> items = new ArrayList<>();
    protected SecondHandProductAdapter productAdapter;
    protected PullToRefreshListView refreshLayout;
    protected TextView emptyView;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        searchKey = intent.getStringExtra("intent_extra_app_search_key");
        Object bean = intent.getSerializableExtra("intent_extra_app_search_bean");
        // A bean of another type is ignored; a picked suggestion's name becomes the key only when
        // no key was typed.
        if (bean instanceof SearchSuggestInfo.SearchSuggestBean) {
            searchBean = (SearchSuggestInfo.SearchSuggestBean) bean;
            if (TextUtils.isEmpty(searchKey)) {
                searchKey = searchBean.getName();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_event_search);
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        // A null key gives an empty title.
        headerView.setMidText(searchKey == null ? "" : searchKey);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (PullToRefreshListView) findViewById(R.id.event_search_list);
        emptyView = (TextView) findViewById(R.id.event_search_empty);
        findViewById(R.id.event_search_filter).setOnClickListener(this);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        productAdapter = new SecondHandProductAdapter(getActivity());
        productAdapter.setKeyword(searchKey);
        // handlePage changes items in place and then calls notifyDataSetChanged, so the adapter is
        // handed this list only once.
        productAdapter.setItems(items);
        productAdapter.setOnItemClickListener(new MultiColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // position indexes items directly; the second-hand block row is not a ProductBean,
                // so this listener ignores taps on it.
                Object item = items.get(position);
                Bundle bundle = new Bundle();
                if (item instanceof ProductBean) {
                    bundle.putString("intent_extra_category_id", ((ProductBean) item).getEventId());
                    bundle.putString("intent_extra_product_id", ((ProductBean) item).getProductId());
                    ActivityRouter.openMerchandise(getActivity(), bundle);
                }
            }
        });
        ListView listView = refreshLayout.getRefreshableView();
        listView.setAdapter(productAdapter);
        // BOTH turns on pull-down refresh and pull-up load-more.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                pageHelper.pageFirst();
                loadProducts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Example: on page 2 of 3 it moves on and loads; on page 3 of 3 it only ends the
                // pull, because no request will end it.
                if (pageHelper.getPage() < pageHelper.getPageCount()) {
                    pageHelper.pageDown();
                    loadProducts();
                } else {
                    refreshLayout.onRefreshComplete();
                }
            }
        });
        // The first page loads as soon as the list is set up.
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.event_search_filter) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_app_search_key", searchKey);
            // The filter page gets the key, the bean and all current choices, with brand, category
            // and size filtering all turned on.
            bundle.putSerializable("intent_extra_app_search_bean", searchBean);
            bundle.putString("intent_extra_filter_min_price", filterMinPrice);
            bundle.putString("intent_extra_filter_max_price", filterMaxPrice);
            bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandFilterList);
            bundle.putSerializable("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
            bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryList);
            bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeList);
            bundle.putBoolean("intent_extra_filter_brand_enable", true);
            bundle.putBoolean("intent_extra_filter_category_enable", true);
            bundle.putBoolean("intent_extra_filter_size_enable", true);
            Intent intent = new Intent(getActivity(), EventSearchFilterActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_FILTER);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read: any returned data is taken, while a missing intent keeps
        // the old filters.
        if (requestCode != REQUEST_FILTER || data == null) {
            return;
        }
        // Missing extras become empty strings and empty lists, so the joins below and the next
        // filter launch never get null.
        filterMinPrice = nz(data.getStringExtra("intent_extra_filter_min_price"));
        filterMaxPrice = nz(data.getStringExtra("intent_extra_filter_max_price"));
        brandFilterList = orEmpty((List<BrandFilterEntity>) data.getSerializableExtra("intent_extra_brand_fiter_entity_list"));
        thirdCategoryUiList = orEmpty((List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_ui_list"));
        thirdCategoryList = orEmpty((List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_list"));
        chineseCodeList = orEmpty((List<ChineseCodeBean>) data.getSerializableExtra("intent_extra_chinese_code_bean_list"));
        // Each list is joined with commas into the string that the search query carries.
        filterBrand = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterList, ",");
        filterThirdCategory = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryList, ",");
        filterSize = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeList, ",");
        // A new filter starts again at the first page, so handlePage replaces the old rows.
        pageHelper.pageFirst();
        loadProducts();
    }

    /** Asks the server for the page pageHelper is on. */
    public void loadProducts() {
        // The progress dialog is shown only for the first page; later pages rely on the list's own
        // pull indicator.
        if (pageHelper.getPage() <= 1) {
            initProgressDialog();
        }
        // The page number goes into the query as text.
        RequestDispatcher.sendGet(SearchApiActions.ApiApp_SearchKey(searchKey, searchBean, "" + pageHelper.getPage(),
                filterMinPrice, filterMaxPrice, filterBrand, filterThirdCategory, filterSize), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                handlePage(response);
                // Success and failure both end with close() and onRefreshComplete, so the pull
                // indicator stops either way.
                close();
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network failure steps the page back through pageUp.
                pageHelper.pageUp();
                close();
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /** Page 1 replaces the rows, later pages add their products; errorNum other than 0 shows the server's message. */
    private void handlePage(String response) {
        SearchEventInfo page;
        try {
            page = new SearchEventInfo(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A server error also steps the page back and shows errorInfo, leaving the rows as they
        // were.
        if (page.errorNum != 0) {
            pageHelper.pageUp();
            showToast(page.errorInfo);
            return;
        }
        // totalPages sets the limit that onPullUpToRefresh compares against.
        pageHelper.setPageCount(page.totalPages);
        if (pageHelper.getPage() <= 1) {
            items.clear();
            // The second-hand block heads the list only on the first page, and only when it has
            // products.
            if (page.secondHandProducts != null && !page.secondHandProducts.productList.isEmpty()) {
                items.add(page.secondHandProducts);
            }
        }
        // Example: page 1 with a block and 20 products gives 21 rows; page 2 with 20 more gives
        // 41.
        items.addAll(page.products);
        productAdapter.notifyDataSetChanged();
        // The empty text shows only when there is not a single row.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }
}
