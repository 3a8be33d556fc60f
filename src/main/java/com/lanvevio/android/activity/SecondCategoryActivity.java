/*
 * Loads products for a second-level category page, starting from page "1" when the view state is
 * set. Each load picks one of two GET endpoints: a plain product list, or a search with sort and
 * filter parameters, the latter also recording an A/B test flag from the reply. Parsing, paging
 * state, the dialog and the layout views come from the base class. A timer closes the progress
 * dialog after 30 seconds in case no reply arrives.
 */
package com.lanvevio.android.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ABTestUtils;

import java.util.Map;

import org.json.JSONObject;

@Route(path = "/guide/SecondCategoryActivity")
public class SecondCategoryActivity extends BaseSecondCategoryActivity {

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        loadProducts("1");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void loadProducts(String p) {
        // Nothing is requested without a category id; no dialog and no close timer are set up.
        if (!TextUtils.isEmpty(categoryId)) {
            // p only decides whether to show the progress dialog; the page actually sent comes
            // from pageHelper.
            if ("1".equals(p)) {
                initProgressDialog();
            }
            // The base class decides which endpoint to use. Only the search branch sends price,
            // brand, third-category and size filters.
            if (isProductList()) {
                RequestDispatcher.sendGet(ApiActions.ApiApp_SecondCategoryProduct(categoryId, secondCategoryId, "" + pageHelper.getPage(), sortOrder, sortKey, sourceParam), new ResponseListener(){
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        handleProductResponse(response);
                        // The dialog is closed and the pull-to-refresh ended after the response is
                        // handled, on both branches.
                        close();
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onJsonResponse(JSONObject json) {
                        super.onJsonResponse(json);

                    }

                    @Override
                    public void onErrorCode(int statusCode, String error) {
                        super.onErrorCode(statusCode, error);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        close();
                        refreshLayout.onRefreshComplete();
                        // A failed load swaps the list and bottom bar for the error view, whatever
                        // page was being loaded.
                        errorView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                });
            } else {
                RequestDispatcher.sendGet(ApiActions.ApiApp_SecondCategorySearch(categoryId, secondCategoryId, "" + pageHelper.getPage(), sortOrder, sortKey, filterMinPrice, filterMaxPrice, filterBrand, filterThirdCategory, filterSize, sourceParam), new ResponseListener(){
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The A/B flag is stored before handleSearchResponse runs, so that code
                        // sees the flag from this reply.
                        ABTestUtils.setSecondCategoryInCaseB(ABTestUtils.Companion.isInCaseB(response));
                        handleSearchResponse(response);
                        close();
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onJsonResponse(JSONObject json) {
                        super.onJsonResponse(json);

                    }

                    @Override
                    public void onErrorCode(int statusCode, String error) {
                        super.onErrorCode(statusCode, error);

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        close();
                        refreshLayout.onRefreshComplete();
                        errorView.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                });
            }
            // Closes the dialog 30 seconds after every load, even if it already closed or a later
            // load has opened it again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    close();
                }
            }, 30 * 1000);
        }
    }

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        // The event source is added only when SPMObject.NATIVE_SOURCE is set; the same map is
        // returned.
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) properties.put("meventsource", SPMObject.NATIVE_SOURCE);
        return properties;
    }

}
