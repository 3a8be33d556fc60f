/*
 * Lists star pick products from the server in a pull-to-refresh list, and each item or image tap
 * opens the merchandise page. setViewStatus wires the adapter, the refresh listener and the click
 * listener, then starts the first load. loadProducts sends a GET, and its JSON reply goes to
 * handleProductResult, which clears or appends to products depending on pageSet. updateList then
 * pushes products to the adapter and toggles the empty tip. Pulling down resets pageSet to the
 * first page and reloads. Pulling up advances the page only while pages remain.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.BeautyStarPicksAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BeautyStarProduct;
import com.lanvevio.android.entity.BeautyStarProductResult;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.guide.R;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 明星单品
 */
@Route(path = "/guide/StarPicksActivity")
public class StarPicksActivity extends BaseActivity {

    private LayoutInflater inflater;
    private RelativeLayout emptyTipLayout;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View headerView;
    private BeautyStarPicksAdapter adapter;
    private PageSet pageSet = new PageSet();

    /**
     * Owned by the activity and handed to the adapter on each updateList. It is cleared only when
     * a successful reply arrives for the first page.
     */
    private List<BeautyStarProduct> products = new ArrayList<BeautyStarProduct>();

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_star_picks);
        inflater = LayoutInflater.from(getActivity());
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        listView = refreshListView.getRefreshableView();
        headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView, null, true);
        }

        emptyTipLayout = (RelativeLayout) findViewById(R.id.rl_empty_page_tip);
    }

    /**
     * Returns null, so initView adds no list header. An override that returns a view gets it added
     * as a selectable header.
     */
    public View createHeaderView() {
        return null;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.home_page_beauty_mall_star_picks);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        adapter = new BeautyStarPicksAdapter(getActivity());
        adapter.setClickListener(productClickListener);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(refreshListener);
        // Only pull-down from the top of the list is enabled.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Item and image taps do the same thing. They log a click event with the product's event and
     * id, then open the merchandise page with its category, product id and image URL.
     */
    private final BeautyStarPicksAdapter.StarProductClickListener productClickListener = new BeautyStarPicksAdapter.StarProductClickListener() {

        @Override
        public void onItemClick(View v, int position, BeautyStarProduct product) {
            PageEvent.onBeautyStarPicksProductClick(mContext, TAG, product.getEventId(), product.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", product.getEventId());
            bundle.putString("intent_extra_product_id", product.getProductId());
            bundle.putString("intent_extra_image_url", product.getProductImgUrl());
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }

        @Override
        public void onImageClick(View v, int position, BeautyStarProduct product) {
            PageEvent.onBeautyStarPicksProductClick(mContext, TAG, product.getEventId(), product.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", product.getEventId());
            bundle.putString("intent_extra_product_id", product.getProductId());
            bundle.putString("intent_extra_image_url", product.getProductImgUrl());
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }
    };

    /**
     * The empty tip shows whenever products is empty, for example after a failed first load or an
     * empty server list.
     */
    public void updateList() {
        adapter.setItems(products);
        adapter.notifyDataSetChanged();

        if (products.isEmpty()) {
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    public void handleProductResult(JSONObject data) {
        // A null reply leaves the list and its view untouched. Any other reply ends in updateList,
        // even after an exception.
        if (null != data) {
            try {
                BeautyStarProductResult beautyStarProductResult = BeautyStarProductResult
                        .getBeautyStarProductResultFromJsonObj(data);
                // A non-"0" errorNum shows the server's error text and keeps the current products.
                if ("0".equals(beautyStarProductResult.getErrorNum())) {
                    // Clearing only on the first page makes a pull-down replace the list, while
                    // later pages append to it.
                    if (pageSet.isFirstPage()) {
                        products.clear();
                    }
                    List<BeautyStarProduct> list = beautyStarProductResult.getStarProductList();
                    products.addAll(list);
                } else {
                    showToast(beautyStarProductResult.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            updateList();
        }
    }

    public void loadProducts() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_BeautyStarProduct(),
                new ResponseListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Ends the refresh indicator on a network error, so the spinner does not
                        // hang.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.getInstance().info("TAG", "星品推荐主页：" + response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject data) {
                        super.onJsonResponse(data);
                        handleProductResult(data);
                        // The refresh indicator is ended after the list is updated.
                        refreshListView.onRefreshComplete();
                    }

                });
    }

    protected final PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageSet.pageFirst();
            loadProducts();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // When no pages remain, it only ends the refresh indicator after 1000 ms, so the
            // spinner shows briefly instead of vanishing.
            if (pageSet.getPage() < pageSet.getPageCount()) {
                pageSet.pageDown();
                loadProducts();
            } else {
                refreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        // Adds meventsource to the page properties only when the native source is non-empty, and
        // returns the same map.
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            properties.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        return properties;
    }
}
