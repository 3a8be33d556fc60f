/*
 * Lists the products of one event, loading pages from one of two endpoints and passing each reply
 * to a parent handler. setViewStatus tags the adapter and the tracking properties with pageUuid
 * and starts the first load with type "1". Later loads also go through loadProductList. Both
 * request paths end the same way: they call close(), stop the refresh and load-more animations,
 * and on failure show the ended-event layout when eventEnded is set.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ABTestUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 运营商品列表页
 * </p>
 */
@Route(path = "/guide/EventProductListActivity")
public class EventProductListActivity extends BaseEventProductListActivity {
    /**
     * Writes pageUuid under "impid" into the map it is given and returns that same map, so the
     * caller's map changes in place and any earlier "impid" entry is overwritten.
     */
    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        properties.put("impid", pageUuid);
        return properties;
    }

    /**
     * Runs the parent setup first, then sets the adapter's page source and requests with type "1",
     * the only type that opens the progress dialog.
     */
    @Override
    public void setViewStatus() {
        super.setViewStatus();
        productAdapter.setPageSource(pageUuid);
        loadProductList("1");
    }

    /**
     * This override and the ones after it, through onClick, only call the parent, so their
     * behavior is wholly the parent's.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Sends one GET for the page held in pageInfo, written as a string (page 3 becomes "3"); which
     * endpoint is used depends on isFilterApplied().
     */
    @Override
    public void loadProductList(final String type) {
        // Only type "1" opens the dialog; other types load without it, yet every callback below
        // still calls close().
        if ("1".equals(type)) {
            initProgressDialog();
        }
        // When isFilterApplied() is true, the request carries only the event id, page, sort order,
        // sort field and glsCode, and the reply goes to handleEventPageResult.
        if (isFilterApplied()) {
            RequestDispatcher
                    .sendGet(ApiActions.ApiApp_EventProduct_New(eventId, pageInfo.getPage() + "", sortOrder, sortField, glsCode),
                            new ResponseListener(EventProductListActivity.this) {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    super.onErrorResponse(error);
                                    // pageUp runs on the shared pageInfo on every network error,
                                    // before the UI is reset and before the next request reads
                                    // getPage().
                                    pageInfo.pageUp();
                                    close();
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                    // With eventEnded set, a failed load shows endLayout and hides
                                    // the control and activity layouts.
                                    if (eventEnded) {
                                        endLayout.setVisibility(View.VISIBLE);
                                        realControlLayout.setVisibility(View.GONE);
                                        activityLayout.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onResponse(String response) {
                                    super.onResponse(response);
                                    // The A/B case flag is taken from the raw response and stored
                                    // before handleEventPageResult runs.
                                    ABTestUtils.setEventListInCaseB(ABTestUtils.Companion.isInCaseB(response));
                                    handleEventPageResult(response);
                                    close();
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }

                                @Override
                                public void onJsonResponse(JSONObject response) {
                                    super.onJsonResponse(response);
                                }

                                @Override
                                public void onErrorCode(int code, String msg) {
                                    super.onErrorCode(code, msg);
                                }
                            });
        } else {
            // Otherwise the request also carries the price bounds and the brand, third-category
            // and size name strings, and the reply goes to handleEventPageRefresh without touching
            // the A/B flag.
            RequestDispatcher
                    .sendGet(ApiActions
                                    .ApiApp_EventSearch(eventId, pageInfo.getPage() + "", sortOrder, sortField, minPrice, maxPrice, brandNames, thirdCategoryNames, chineseCodeNames),
                            new ResponseListener(EventProductListActivity.this) {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    super.onErrorResponse(error);
                                    pageInfo.pageUp();
                                    close();
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                    if (eventEnded) {
                                        endLayout.setVisibility(View.VISIBLE);
                                        realControlLayout.setVisibility(View.GONE);
                                        activityLayout.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onResponse(String response) {
                                    super.onResponse(response);
                                    handleEventPageRefresh(response);
                                    close();
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMore();
                                }

                                @Override
                                public void onJsonResponse(JSONObject response) {
                                    super.onJsonResponse(response);
                                }

                                @Override
                                public void onErrorCode(int code, String msg) {
                                    super.onErrorCode(code, msg);
                                }
                            });
        }
    }
}
