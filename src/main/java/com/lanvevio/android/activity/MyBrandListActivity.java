/*
 * Shows the signed-in user's followed brands in a list, and switches to a grid of recommended
 * brands, six at a time, when that list comes back empty. setViewStatus sets up both adapters and
 * fetches followed brands, and each resume fetches them again. onFollowedResult replaces
 * followedBrands and calls refreshPageState, which sets pageState and, in recommend state, fetches
 * recommendations. onRecommendResult fills recommendBrands, resets recommendIndex and shows the
 * first batch. Following a recommended brand goes through requestFollow and onFollowResult, which
 * enables the OK button. Pressing OK fetches followed brands again, so the page can switch back to
 * the list.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.BrandListAdapter;
import com.lanvevio.android.adapter.RecommendBrandAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.FollowedBrand;
import com.lanvevio.android.entity.PersonalFollowedBrandResult;
import com.lanvevio.android.entity.RecommendBrandResult;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.SortPageBaseModel;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ExtraUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人关注品牌页面
 */
@Route(path = "/guide/MyBrandListActivity")
public class MyBrandListActivity extends BaseActivity {

    /**
     * Page name passed to every PageEvent call on this page; it is the runtime class name, so a
     * subclass reports its own name.
     */
    protected final String pageName = getClass().getSimpleName();

    /**
     * 页面状态：关注，推荐
     */
    protected SortPageBaseModel.BrandPageState pageState = SortPageBaseModel.BrandPageState.PAGE_STATE_FOLLOWED;

    /**
     * 关注品牌控件及数据列表
     */
    protected PullToRefreshListView brandListView;
    protected ListView listView;
    /**
     * Replaced as a whole by each successful followed-brand response; whether it is empty alone
     * decides pageState.
     */
    protected List<FollowedBrand> followedBrands = new ArrayList<FollowedBrand>();

    /**
     * 推荐品牌控件和数据列表
     */
    protected RelativeLayout recommendLayout;
    protected GridView recommendGrid;
    /**
     * Full recommendation list from the server. displayBrands holds only the slice currently shown
     * in the grid.
     */
    protected List<FollowedBrand> recommendBrands = new ArrayList<FollowedBrand>();

    /**
     * 公用控件
     */
    protected LinearLayout refreshMoreLayout;
    protected RelativeLayout okLayout;
    protected TextView okText;

    /**
     * 分页的记录
     */
    protected int recommendIndex = 0;
    /**
     * Current batch of at most six recommended brands, rebuilt by nextRecommendBatch.
     * recommendIndex, declared above, is the position in recommendBrands where the next batch
     * starts.
     */
    protected List<FollowedBrand> displayBrands = new ArrayList<FollowedBrand>();

    protected BrandListAdapter followedAdapter;
    protected RecommendBrandAdapter recommendAdapter;

    protected LayoutInflater inflater;

    @Override
    protected void initIntentParam(Intent intent) {
        // Extras are checked but nothing is read from them.
        if (intent != null && intent.getExtras() != null) {

        }
    }

    @Override
    protected void initView() {
        super.initView();

        inflater = LayoutInflater.from(getActivity());
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_personal_followed_brand);

        brandListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        // The adapter is set on the inner ListView that the pull-to-refresh wrapper holds, not on
        // the wrapper.
        listView = brandListView.getRefreshableView();

        recommendLayout = (RelativeLayout) findViewById(R.id.rl_recommend);
        recommendGrid = (GridView) findViewById(R.id.gv_recommend_brand);

        refreshMoreLayout = (LinearLayout) findViewById(R.id.ll_refresh_more);
        okLayout = (RelativeLayout) findViewById(R.id.rl_ok);
        okText = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title,
                R.string.personal_followed_brand_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // 品牌行纵向间距
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Leaves what is left of the screen height after a fixed 604dp block as two equal gaps.
        // For example, at 1920px high and density 3, 604dp is 1812px, so the spacing is (1920 -
        // 1812) / 2 = 54px. On screens shorter than 604dp the value comes out negative and is
        // passed on unchanged.
        int rowSpace = CommonUtils2.dpToPx(MyBrandListActivity.this, 604f);
        int verticalSpacing = (metrics.heightPixels - rowSpace) / 2;

        // 关注品牌适配器
        followedAdapter = new BrandListAdapter(this);
        // The adapter gets the screen width in pixels to size its items.
        followedAdapter.setItemMode(metrics.widthPixels);
        followedAdapter.setOnItemClickListener(followedListener);
        listView.setAdapter(followedAdapter);
        // Pulling is off, so the list changes only when requestFollowedBrands is called.
        brandListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // 推荐品牌适配器
        recommendAdapter = new RecommendBrandAdapter(this);
        recommendAdapter.setOnBrandClickListener(recommendListener);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setVerticalSpacing(verticalSpacing);

        refreshMoreLayout.setOnClickListener(this);

        okLayout.setOnClickListener(this);
        // OK starts disabled. Only a successful follow in onFollowResult enables it, and every
        // successful recommendation load disables it again.
        okLayout.setEnabled(false);
        okText.setEnabled(false);

        // First load. Its response decides whether the list or the recommendation grid is shown.
        requestFollowedBrands();
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Fetches again on each resume, so pageState is worked out from the latest server list.
        requestFollowedBrands();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_refresh_more) {
            // With no recommendations loaded, this asks the server. Otherwise it moves to the next
            // batch locally, with no network call.
            if (recommendBrands == null || recommendBrands.isEmpty()) {
                requestRecommendBrands();
            } else {
                displayBrands.clear();
                displayBrands.addAll(nextRecommendBatch());

                updateRecommendView();
            }

        } else if (id == R.id.rl_ok) {
            // The throttle is keyed by view id, so repeat taps close together are dropped.
            // Fetching followed brands again switches to the list once any follow exists.
            if (!ClickThrottle.isThrottled(v.getId())) {
                requestFollowedBrands();
            }
        }
    }

    /**------------------------------------------------------------------------------------------**/

    /**
     * 更新推荐页面
     */
    protected void updateRecommendView() {
        // Acts only in recommend state. In followed state, follow results and batch changes leave
        // the views as they are.
        switch (pageState) {
            case PAGE_STATE_RECOMMEND:
                brandListView.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);
                recommendAdapter.setItems(displayBrands);
                recommendAdapter.refresh();
                break;

            default:
                break;
        }
    }

    /**
     * Runs after every followed-brand response that parses, including error ones where
     * followedBrands was left unchanged.
     */
    protected void refreshPageState() {
        if (followedBrands == null || followedBrands.isEmpty()) {
            this.pageState = SortPageBaseModel.BrandPageState.PAGE_STATE_RECOMMEND;
        } else {
            this.pageState = SortPageBaseModel.BrandPageState.PAGE_STATE_FOLLOWED;
        }

        switch (pageState) {
            case PAGE_STATE_FOLLOWED:
                setToolBar(R.id.toolbar, R.id.toolbar_title,
                        R.string.personal_followed_brand_title);

                if (m_vContentView != null) {
                    m_vContentView.setBackgroundColor(getResources().getColor(R.color.backgroudcolor2));
                }

                brandListView.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);

                followedAdapter.setItems(followedBrands);
                followedAdapter.refresh();
                break;

            case PAGE_STATE_RECOMMEND:
                // Recommend state shows an empty toolbar title.
                setToolBar(R.id.toolbar, R.id.toolbar_title, "");

                if (m_vContentView != null) {
                    m_vContentView.setBackgroundColor(getResources().getColor(R.color.white));
                }

                brandListView.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);

                // Each time the state settles on recommend, the list is fetched again, and a
                // successful reply resets recommendIndex to 0.
                requestRecommendBrands();
                break;

            default:
                break;
        }
    }

    /**
     * 分批次展示
     */
    private synchronized List<FollowedBrand> nextRecommendBatch() {
        // Returns up to six consecutive brands and wraps around the list. With 14 brands the
        // batches are 0–5, then 6–11, then 12–13 (the loop reaches the end, resets the index and
        // returns two), then 0–5 again. The method is synchronized on the activity.
        List<FollowedBrand> list = new ArrayList<FollowedBrand>();
        if (recommendBrands == null || recommendBrands.isEmpty()) {
            return list;
        }

        // With exactly 12 brands, two full batches leave the index at 12, and this resets it to 0
        // before the next batch.
        if (recommendIndex >= recommendBrands.size()) {
            recommendIndex = 0;
        }

        for (int i = 0; i < 6; i++) {// 固定为六个数据
            if (recommendIndex >= recommendBrands.size()) {
                // A short last batch resets the index, so the next call starts again from the
                // first brand.
                recommendIndex = 0;
                return list;

            } else {
                list.add(recommendBrands.get(recommendIndex));
                recommendIndex++;
            }
        }

        return list;
    }

    /**------------------------------------------------------------------------------------------**/

    /**
     * 关注品牌
     */
    public void onFollowResult(JSONObject response, FollowedBrand brand, boolean follow) {
        // A null response does nothing, not even a grid refresh. Otherwise errorInfo is shown as a
        // toast in every branch, and "0" in errorNum means success.
        if (response != null) {
            try {
                if (response.optString("errorNum").equals("0")) {
                    if (follow) {
                        showToast(response.optString("errorInfo"));
                        // Only a successful follow marks the brand and enables OK; this page only
                        // ever sends follow as true.
                        brand.setFollowed(true);
                        okLayout.setEnabled(true);
                        okText.setEnabled(true);

                    } else {
                        showToast(response.optString("errorInfo"));
                    }

                } else {
                    showToast(response.optString("errorInfo"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The grid is redrawn after any non-null response, successful or not, so the new
            // followed flag shows up.
            updateRecommendView();
        }
    }

    public void onRecommendResult(JSONObject response) {
        if (response != null) {
            try {
                // A parse failure is caught and logged, and the code below still rebuilds the
                // batch from the old list.
                RecommendBrandResult result = RecommendBrandResult.getPersonalFollowedBrandResultFromJsonObj(response);
                if ("0".equals(result.getErrorNum())) {
                    recommendBrands.clear();
                    recommendBrands.addAll(result.getResList());

                    // A new recommendation set disables OK until another follow succeeds, and
                    // paging restarts from the first brand.
                    okLayout.setEnabled(false);
                    okText.setEnabled(false);
                    recommendIndex = 0;
                } else {
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the server reports an error. In that case the old recommendBrands is
            // sliced again from the current index.
            displayBrands.clear();
            displayBrands.addAll(nextRecommendBatch());
            updateRecommendView();
        }
    }

    public void onFollowedResult(JSONObject response) {
        if (response != null) {
            try {
                // On an error code the old followedBrands list is kept, but the state is still
                // worked out again.
                PersonalFollowedBrandResult result = PersonalFollowedBrandResult.getPersonalFollowedBrandResultFromJsonObj(response);
                if ("0".equals(result.getErrorNum())) {
                    followedBrands.clear();
                    followedBrands.addAll(result.getBrandList());
                } else {
                    showToast(result.getErrorInfo());
                }
                // Inside the try, so if parsing throws, the page state and visible views stay as
                // they were.
                refreshPageState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**------------------------------------------------------------------------------------------**/

    private void requestFollow(final FollowedBrand brand, final boolean follow) {
        if (brand == null) {
            return;
        }

        // 向后台发送关注品牌请求
        RequestDispatcher.sendPost(ApiActions.ApiApp_BrandFocus(brand.getLogoId(), "" + follow), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network error only shows Volley's message. onFollowResult is not called, so OK
                // keeps its current state.
                MyBrandListActivity.this.showToast(error.getMessage());
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                onFollowResult(response, brand, follow);
            }

            @Override
            public void onErrorCode(int iErrorCode, String strError) {
                super.onErrorCode(iErrorCode, strError);
            }
        });
    }

    public void requestRecommendBrands() {
        // Only the JSON callback does work here; the other overrides just call the base listener.
        RequestDispatcher.sendGet(ApiActions.ApiApp_BrandGetPersonalRecommendFollowedBrand(), new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                onRecommendResult(response);
            }

            @Override
            public void onErrorCode(int iErrorCode, String strError) {
                super.onErrorCode(iErrorCode, strError);
            }
        });
    }

    public void requestFollowedBrands() {
        // Sent as POST, unlike the recommendation GET. Only the JSON callback forwards the
        // response.
        RequestDispatcher.sendPost(ApiActions.ApiApp_BrandGetPersonalFollowedBrand(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                onFollowedResult(response);
            }

            @Override
            public void onErrorCode(int iErrorCode, String strError) {
                super.onErrorCode(iErrorCode, strError);
            }
        });
    }

    /**------------------------------------------------------------------------------------------**/

    protected final BrandListAdapter.OnBrandItemClickListener followedListener = new BrandListAdapter.OnBrandItemClickListener() {

        @Override
        public void onBrandClick(View view, FollowedBrand brand) {
            if (brand != null) {
                PageEvent.onFollowingBrandClick(mContext, pageName,
                        brand.getLogoId());

                // The static source tag is set before routing to the brand page.
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.FOLLOWING_BRAND.getTag();

                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_logo_id", brand.getLogoId());
                ActivityRouter.openBrandMain(getActivity(), bundle);
            }
        }

        @Override
        public void onProductClick(View view, int childPos, TodaySaleProduct grid) {
            if (grid != null) {
                PageEvent.onFollowingBrandProductClick(mContext, pageName, grid.getProductId());

                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.FOLLOWING_BRAND_PRODUCT.getTag();

                Bundle bundle = new Bundle();
                // The product's event id is passed under the category id key.
                bundle.putString("intent_extra_category_id", grid.getEventId());
                bundle.putString("intent_extra_product_id", grid.getProductId());
                bundle.putString("intent_extra_image_url", grid.getPicUrl());
                ActivityRouter.openMerchandise(getActivity(), bundle);
            }
        }
    };

    protected final RecommendBrandAdapter.OnBrandActionListener recommendListener = new RecommendBrandAdapter.OnBrandActionListener() {
        @Override
        public void onFollowClick(View view, int pos, FollowedBrand brand) {
            // Recommended brands can only be followed from this page, never unfollowed.
            requestFollow(brand, true);
        }

        // Tapping a brand image does nothing.
        @Override
        public void onBrandImageClick(View view, int pos, FollowedBrand mBrand) {

        }
    };

}
