/*
 * Shows the home-page recommended products on top of the shared product-list screen. setupViews
 * hides the progress view, the bottom bar and the footer, then loads page "1". The request uses
 * pageSet's current page, and its raw response goes to parseProducts. A failed request shows the
 * empty view instead of the list. refreshUi switches between the empty view and the list and
 * clears each product's recommend flag before handing the products to the adapter. Most of the
 * other overrides only call super.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONObject;

public class RecommendListActivity extends BaseProductListActivity

{
    @Override
    public void setupViews() {
        super.setupViews();
        progressView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        loadPage("1");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void loadPage(String page) {
        // The page argument only decides whether to show the loading view; it is shown for "1"
        // alone.
        if ("1".equals(page)) {
            showLoading();
        }
        // The page sent to the server comes from pageSet, not from the page argument.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageRecommendList(pageSet.getPage() + ""), new ResponseListener() {

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                parseProducts(response);
                hideLoading();
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onErrorCode(int statusCode, String errorMsg) {
                super.onErrorCode(statusCode, errorMsg);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hideLoading();
                refreshLayout.onRefreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                productListView.setVisibility(View.GONE);
            }
        });
        // Hides the loading view after 30 seconds whether or not the request has finished, so the
        // overlay cannot stay up indefinitely.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 30000);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void refreshUi() {
        // The header's right picture is shown only when rightPicUrl is set.
        if (rightPicUrl == null) {
            header.getRightPic().setVisibility(View.GONE);
        } else {
            header.getRightPic().setVisibility(View.VISIBLE);
        }

        // Both null and empty product lists show the no-results text in place of the list.
        if (products == null || products.size() == 0) {
            emptyText.setText(R.string.no_searched_product_tip);
            emptyView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            productListView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
        }
        if (null != products) {
            for (ProductBean productBean : products) {
                // Each product's recommend flag is set to an empty string before it reaches the
                // adapter.
                productBean.setIsRecommend("");
            }
        }
        productAdapter.setData(products);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
