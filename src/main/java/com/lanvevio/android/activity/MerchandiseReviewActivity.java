/*
 * Shows a product's reviews in a pull-to-refresh list that loads one page at a time. The launching
 * intent supplies the product id and the review count shown in the header. setViewStatus builds
 * the adapter, attaches the refresh listener, creates the page state and starts the first load.
 * Pulling down goes back to the first page and drops the list, while pulling up moves one page
 * forward if more remain. Every response stores "totalCount" as the page count, parses "lists"
 * into the shared reviews list, and turns off pull-up once the current page equals that count.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.ReviewAdapter;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.Review;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.view.HeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class MerchandiseReviewActivity extends BaseActivity {

    private String productId;
    private int reviewCount;
    private List<Review> reviews;
    private ReviewAdapter reviewAdapter;
    private PullToRefreshListView reviewListView;
    private PageSet pageSet;
    private HeaderView headerView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_review);
        reviewListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        headerView = (HeaderView) findViewById(R.id.merchandise_review_header_view);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            // If the extras are absent, productId stays null and reviewCount falls back to 0, so
            // the header shows a count of 0.
            productId = intent.getStringExtra("intent_extra_product_id");
            reviewCount = intent.getIntExtra("intent_extra_review_count", 0);
        }
    }

    @Override
    protected void setViewStatus() {
        headerView.setMidText(getString(R.string.merchandise_detail_product_review_title_count, reviewCount));
        if (reviewAdapter == null)
            reviewAdapter = new ReviewAdapter(this);
        reviewAdapter.setShowAll(true);
        reviewAdapter.setData(reviews);
        ((ListView) reviewListView.getRefreshableView()).setAdapter(reviewAdapter);
        reviewListView.setOnRefreshListener(refreshListener);
        // BOTH enables pull-up paging; a last-page response later narrows this to PULL_FROM_START.
        reviewListView.setMode(PullToRefreshBase.Mode.BOTH);
        // PageSet is created only once, so calling setViewStatus again keeps the current page.
        if (pageSet == null)
            pageSet = new PageSet();
        loadReviews();
    }

    @Override
    public void onClick(View view) {
    }

    protected final PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageSet.pageFirst();
            // Setting reviews to null makes the next response replace the list instead of
            // appending to the old one.
            reviews = null;
            loadReviews();
            // Turns pull-up back on, since an earlier last-page response may have switched it off.
            reviewListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With page 2 of 3 this moves to page 3 and loads it; at page 3 of 3 nothing is
            // requested and the spinner is closed after 1000 ms.
            if (pageSet.getPage() < pageSet.getPageCount()) {
                pageSet.pageDown();
                loadReviews();
            } else {
                reviewListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reviewListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    public void loadReviews() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_ProductReview(pageSet.getPage(), productId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure pageUp is called, the counterpart of the pageDown used before each
                // pull-up load.
                pageSet.pageUp();
                reviewListView.onRefreshComplete();
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                if (null != json) {
                    pageSet.setPageCount(json.optInt("totalCount"));
                    // Pull-up is disabled only when the page exactly equals the stored count.
                    if (pageSet.getPage() == pageSet.getPageCount()) {
                        reviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // A null list, from the first load or after a pull-down, is replaced;
                    // otherwise the new page is appended.
                    if (reviews == null) {
                        reviews = Review.getReviewsFromJsonArray(json.optJSONArray("lists"));
                    } else {
                        reviews.addAll(Review.getReviewsFromJsonArray(json.optJSONArray("lists")));
                    }

                    reviewAdapter.setData(reviews);
                    reviewAdapter.refresh();
                }

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The refresh indicator is closed here, not in onJsonResponse.
                reviewListView.onRefreshComplete();
            }

        });
    }
}
