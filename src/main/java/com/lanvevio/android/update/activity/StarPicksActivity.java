/*
 * Shows a pull-to-refresh list of star-pick products fetched from one endpoint, with an empty-page
 * tip when the list is empty. bindListeners creates the adapter and starts the first load, so
 * setupViews must already have found the views. Each response goes through handleResponse, which
 * replaces the list on the first page of pageSet or appends to it otherwise. refreshList then
 * pushes the list to the adapter. Product clicks are tracked and open the product detail screen.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.BeautyStarProduct;
import com.lanvevio.android.entity.BeautyStarProductResult;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.update.adapter.StarPicksAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.listener.JsonResponseListener;
import com.lanvevio.android.update.util.HttpRequester;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StarPicksActivity extends BaseActivity {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private StarPicksAdapter adapter;
    private View headerView;
    private RelativeLayout emptyTipLayout;
    private LayoutInflater inflater;

    /**
     * Page position shared by the refresh listener and handleResponse; being on page one makes the
     * next response clear the list.
     */
    private PageSet pageSet = new PageSet();
    /**
     * The single list handed to the adapter; it is changed in place and the adapter is told to
     * redraw.
     */
    private List<BeautyStarProduct> productList = new ArrayList<>();

    /**
     * Body and button taps behave the same: track the click with the event id and id, then open
     * the detail screen with the event id as the category id, plus the product id and image url.
     */
    private final StarPicksAdapter.OnProductClickListener itemListener = new StarPicksAdapter.OnProductClickListener() {
        @Override
        public void onProductClick(View v, int position, BeautyStarProduct product) {
            CommonTracker.trackStarProductClick(activityContext, pageTag,
                    product.getEventId(), product.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", product.getEventId());
            bundle.putString("intent_extra_product_id", product.getProductId());
            bundle.putString("intent_extra_image_url", product.getProductImgUrl());
            ActivityNavigator.startProductDetail(getActivity(), bundle);
        }

        @Override
        public void onProductButtonClick(View v, int position, BeautyStarProduct product) {
            CommonTracker.trackStarProductClick(activityContext, pageTag,
                    product.getEventId(), product.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", product.getEventId());
            bundle.putString("intent_extra_product_id", product.getProductId());
            bundle.putString("intent_extra_image_url", product.getProductImgUrl());
            ActivityNavigator.startProductDetail(getActivity(), bundle);
        }
    };

    /**
     * 下拉刷新
     */
    protected final PullToRefreshBase.OnRefreshListener2 refreshListener =
            new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // Going back to page one makes handleResponse replace the list rather than
                    // append to it.
                    pageSet.pageFirst();
                    loadProducts();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // Loads the next page while pages remain; otherwise the indicator is released
                    // after one second.
                    if (pageSet.getPage() < pageSet.getPageCount()) {
                        pageSet.pageDown();
                        loadProducts();
                    } else {
                        StarPicksActivity.this.refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StarPicksActivity.this.refreshView.onRefreshComplete();
                            }
                        }, 1000);
                    }
                }
            };

    @Override
    protected Map<String, String> appendSourceParam(Map<String, String> params) {
        // The source tag is added only when it is set; the same map is returned.
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            params.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        return params;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setContentView(R.layout.activity_star_picks);
        inflater = LayoutInflater.from(getActivity());
        refreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        listView = refreshView.getRefreshableView();
        headerView = createHeaderView();
        // Added only when createHeaderView returns a view, and before the adapter is set in
        // bindListeners.
        if (headerView != null) {
            listView.addHeaderView(headerView, null, true);
        }
        emptyTipLayout = (RelativeLayout) findViewById(R.id.rl_empty_page_tip);
    }

    @Override
    protected void setupToolbar() {
        initToolbar(R.id.toolbar, R.id.toolbar_title,
                R.string.home_page_beauty_mall_star_picks);
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
    }

    public void handleResponse(JSONObject response) {
        if (response != null) {
            try {
                BeautyStarProductResult productResult = BeautyStarProductResult.getBeautyStarProductResultFromJsonObj(response);
                // errorNum is compared as a string. Any other value shows errorInfo and leaves the
                // list unchanged.
                if ("0".equals(productResult.getErrorNum())) {
                    // Later pages append. Example: page one with 10 items gives 10 rows, and a
                    // next page with 10 gives 20.
                    if (pageSet.isFirstPage()) {
                        productList.clear();
                    }
                    List<BeautyStarProduct> resultList = productResult.getStarProductList();
                    productList.addAll(resultList);
                } else {
                    showToast(productResult.getErrorInfo());
                }
            } catch (Exception e) {
                // Parse failures are logged under pageTag, and the current list is kept.
                Log.e(pageTag, e.toString());
                e.printStackTrace();
            }
            // Runs after success, an error code or an exception alike, so the empty tip matches
            // productList; a null response skips it.
            refreshList();
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        adapter = new StarPicksAdapter(getActivity());
        adapter.setOnProductClickListener(itemListener);
        listView.setAdapter(adapter);
        refreshView.setOnRefreshListener(refreshListener);
        // Only pull-down is enabled.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadProducts();
    }

    @Override
    protected void afterLoad() {
        super.afterLoad();
    }

    /**
     * Returns null, so no header is added; a subclass can override it to supply one.
     */
    public View createHeaderView() {
        return null;
    }

    public void refreshList() {
        adapter.setData(productList);
        adapter.notifyDataSetChanged();

        // The empty tip shows only when the list has no products.
        if (productList.isEmpty()) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    public void loadProducts() {
        HttpRequester.request(ApiUrls.getStarPicksUrl(),
                new JsonResponseListener() {
                    @Override
                    public void onErrorResponse(r error) {
                        super.onErrorResponse(error);
                        // Ending the refresh on failure releases the pull indicator; the list
                        // keeps its old content.
                        refreshView.onRefreshComplete();
                    }

                    @Override
                    public void onJsonResponse(JSONObject result) {
                        super.onJsonResponse(result);
                        // The list is updated before the indicator is released.
                        handleResponse(result);
                        refreshView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        // The raw body is only logged here.
                        Log.i("TAG", "星品推荐主页：" + s);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
