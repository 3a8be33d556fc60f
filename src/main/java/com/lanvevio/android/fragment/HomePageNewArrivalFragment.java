/*
 * Shows the new-arrival home tab: a list of CMS items followed by brand event-and-product items,
 * paged through the new-arrival event-list request instead of the entity list used by the other
 * tabs. setViewStatus wires the adapter and refresh listeners and sends the banner, CMS and
 * event-list requests. Each event-list response sets the page count, then replaces the brand
 * section on the first page or appends to it on later pages, and calls updateUI. On an error the
 * page is stepped back, so the next load-more asks for the same page again. Category and
 * today-sale results are parsed into their own lists by separate request methods, while updateUI
 * combines only the CMS and event-and-product lists.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.ShortcutAdapterG;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageEventAndProductResult;
import com.lanvevio.android.entity.HomePageTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//新品-首页
public class HomePageNewArrivalFragment extends HomePageBaseFragment {

    /**
     * Created in setViewStatus; updateUI calls it without a null check, so responses must not
     * arrive before it exists.
     */
    protected ShortcutAdapterG mHomePageNewArrivalAdapter;

    //新品通用部分
    protected List<HomePageWrapperItem> mCategoryWrapperItemList = new ArrayList<HomePageWrapperItem>();

    //你不可错过的好货
    protected List<HomePageWrapperItem> mTodaySaleWrapperItemList = new ArrayList<HomePageWrapperItem>();

    //Brand新品上架 部分
    protected List<HomePageWrapperItem> mEventAndProductWrapperItemList = new ArrayList<HomePageWrapperItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view is returned unattached and the layout's root
        // parameters are not applied from a parent.
        mView = inflater.inflate(R.layout.fragment_home_page_new_arrival, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();

        mInflater = LayoutInflater.from(getActivity());

        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);

        // Added here, ahead of the setAdapter call in setViewStatus, because older ListView
        // versions reject headers added after an adapter.
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mListView.addHeaderView(mHeadView, null, true);
        }

        // getFootView relies on mInflater, which is assigned a few lines above, so this call must
        // stay after that assignment.
        mFootView = getFootView();
        if (mFootView != null) {
        }
    }

    @Override
    public View getFootView() {
        return mInflater.inflate(R.layout.item_home_page_new_arrival_foot, null);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        setMarketingBannerStatus();
        updateMarketingBannerUI();

        mHomePageNewArrivalAdapter = new ShortcutAdapterG(getActivity());
        mHomePageNewArrivalAdapter.setListener(mOnHomePageItemClickListener);
        mListView.setAdapter(mHomePageNewArrivalAdapter);

        // The casts require the base fragment to implement both listener interfaces, or a
        // ClassCastException is thrown.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        getMarketingBanner();
        getCmsList();
        getNewArrivalSiloEventList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, page 1 of 4 advances to page 2 and requests it, while page 4 of 4 takes the
        // else branch.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            getNewArrivalSiloEventList();
            mRefreshLayout.b(true);
        } else {
            // No page remains, so nothing is requested and the layout calls run on the UI thread
            // after one second.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.c();
                    mRefreshLayout.b(false);
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to the first page makes the event-list response clear the brand section
        // instead of appending to it.
        mPageSet.pageFirst();

        getMarketingBanner();
        getCmsList();
        getNewArrivalSiloEventList();
        mRefreshLayout.b(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_beauty_mall_star_picks) {
        }
    }

    @Override
    protected String getMarketingBannerSiloCode() {
        // Banner silo code passed to the base class; each tab returns a different value.
        return "12";
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_NEW_ARRIVAL;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_new_arrival);
    }

    @Override
    public void updateUI() {
        // Rebuilt from empty on each call, so repeated responses replace rather than duplicate
        // rows; this tab toggles no empty-content tip.
        mAllList.clear();
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mEventAndProductWrapperItemList);

        mHomePageNewArrivalAdapter.setItems(mAllList);
        mHomePageNewArrivalAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Only the brand event list is reloaded from page one; banner and CMS requests are not
        // repeated here.
        mPageSet.pageFirst();
        getNewArrivalSiloEventList();
    }

    /**********************NewArrivalSilo接口返回数据处理**********************/

    private void showResultNewArrivalSiloCategoryList(JSONObject response) {
        // A null response skips both parsing and updateUI.
        if (response != null) {
            try {
                HomePageCategoryResult homePageCategoryResult = HomePageCategoryResult.getHomePageCategoryResultFromJsonObj(response);
                String errorNum = homePageCategoryResult.getErrorNum();

                // Only the error number "0" replaces the category items; any other value, or an
                // exception during parsing, keeps the previous items, and updateUI still runs.
                if ("0".equals(errorNum)) {
                    mCategoryWrapperItemList.clear();
                    mCategoryWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCategoryFromResult(homePageCategoryResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    private void showResultNewArrivalSiloTodaySale(JSONObject response) {
        if (response != null) {
            try {
                HomePageTodaySaleResult homePageTodaySaleResult = HomePageTodaySaleResult.getHomePageTodaySaleResultFromJsonObj(response);
                String errorNum = homePageTodaySaleResult.getErrorNum();

                // A non-"0" error number or a parse exception leaves the previous today-sale items
                // in place; updateUI runs either way.
                if ("0".equals(errorNum)) {
                    mTodaySaleWrapperItemList.clear();
                    mTodaySaleWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForTodaySaleFromResult(homePageTodaySaleResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // Brand new arrival
    private void showResultNewArrivalSiloEventList(JSONObject response) {
        if (response != null) {
            // Starts empty, so when the error number is not "0" nothing is added, yet on the first
            // page the brand section is still cleared.
            List<HomePageEventAndProduct> list = new ArrayList<HomePageEventAndProduct>();
            try {
                HomePageEventAndProductResult homePageEventAndProductResult = HomePageEventAndProductResult.getHomePageEventAndProductResultFromJsonObj(response);
                String errorNum = homePageEventAndProductResult.getErrorNum();
                // The page count is taken from the result before the error number is checked, so
                // it is updated even on failure.
                mPageSet.setPageCount(homePageEventAndProductResult.getTotalPages());

                if ("0".equals(errorNum)) {
                    list.addAll(homePageEventAndProductResult.getEventList());
                } else {
                    showToast(homePageEventAndProductResult.getErrorInfo());
                }
                // The first page replaces the brand section and later pages append to it; the
                // boolean argument differs between the two calls.
                if (mPageSet.isFirstPage()) {
                    mEventAndProductWrapperItemList.clear();
                    mEventAndProductWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForEventAndProductFromResult(list, true, AppDelegate.app));
                } else {
                    mEventAndProductWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForEventAndProductFromResult(list, false, AppDelegate.app));
                }
                // Rolls back the page after a failed response; for example, a failed page 3
                // returns to page 2, so the next load-more asks for page 3 again.
                if (!"0".equals(errorNum)) mPageSet.pageUp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    //首页新品页面通用部分
    public void getNewArrivalSiloCategoryList() {
        // Only the JSON callback is handled; the error and string callbacks defer to
        // ResponseListener.
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewArrivalSiloGetNewArrivalCategoryList(), new ResponseListener() {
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
                showResultNewArrivalSiloCategoryList(response);
            }
        });
    }


    //你不可错过的好货
    public void getNewArrivalSiloTodaySale() {
        // Same callback pattern as the category request: only the JSON response is parsed.
        RequestDispatcher.sendGet(ApiActions.ApiApp_NewArrivalSiloGetTodaySale(), new ResponseListener() {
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
                showResultNewArrivalSiloTodaySale(response);
            }
        });
    }


    public void getNewArrivalSiloEventList() {

        // With an empty category id no request is sent, so the response handler and the layout
        // calls that follow it never run.
        if (!TextUtils.isEmpty(getPageCategoryId())) {
            // The category id and the current page number are each concatenated to an empty string
            // so they are passed to the API builder as strings.
            RequestDispatcher.sendGet(ApiActions.ApiApp_NewArrivalSiloEventList(
                    "" + getPageCategoryId(), "" + mPageSet.getPage()), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A network error rolls the page back in the same way as a non-"0" error
                    // number, so the next load-more retries the same page.
                    mPageSet.pageUp();
                    mRefreshLayout.b();
                    mRefreshLayout.c();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    //返回数据处理
                    showResultNewArrivalSiloEventList(response);
                    // Called after parsing whatever the result, once updateUI has already run
                    // inside the handler.
                    mRefreshLayout.b();
                    mRefreshLayout.c();
                }
            });
        }
    }
}
