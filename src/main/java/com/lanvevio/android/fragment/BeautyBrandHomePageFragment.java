/*
 * Shows a two-column product list for one series within one event, loaded page by page from the
 * server. The host sets the series, the event id and a RefreshResponse before the view is built;
 * setViewStatus then binds the adapter and requests the current page. The BGARefreshLayout
 * callbacks move the shared PageSet forward, or back to the first page, before each request, and
 * the error paths step it back. Each parsed response updates mList, and updateUI rebinds the list
 * and sizes the footer that doubles as the empty-page tip.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.MultiColumnAdapter;
import com.lanvevio.android.adapter.OutOfStockAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BeautyProductInfo;
import com.lanvevio.android.entity.BeautyProductListSeriesResult;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 功能描述：美容品牌首页 美容-分页获取商品列表
 * </p>
 */
public class BeautyBrandHomePageFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate  {

    protected View mHeadView;
    protected View mFootView;
    protected LayoutInflater mInflater;
    protected ListView mListView;
    /**
     * Bound to mList through setItems, so adapter positions index mList directly.
     */
    protected OutOfStockAdapter mBeautyBrandHomePageAdapter;
    /**
     * Tracks the requested page and the total page count from the last successful response.
     */
    protected PageSet mPageSet = new PageSet();
    protected RefreshResponse mBGARefreshLayoutResponse;
    protected String mSeries;
    protected String mEventId;
    protected List<ProductBean> mList = new ArrayList<>();
    protected Handler mHandler = new Handler();
    protected TextView mEmptyTip;
    protected RelativeLayout mEmptyPageLayout;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_beauty_brand_home_page_product, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();

        mInflater = LayoutInflater.from(getActivity());
        mListView = (ListView) mView.findViewById(R.id.product_list);
        mFootView = getFootView();
        if (mFootView != null) {
            // Added before setViewStatus sets the adapter, which older ListView versions require
            // for footers.
            mListView.addFooterView(mFootView, null, true);
        }
    }

    public View getFootView() {
        View footView = mInflater.inflate(R.layout.item_beauty_brand_home_page_product_foot, null);
        mEmptyPageLayout = (RelativeLayout) footView.findViewById(R.id.rl_empty_page_tip);
        mEmptyTip = (TextView) footView.findViewById(R.id.tv_empty_tip);
        return footView;
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        mBeautyBrandHomePageAdapter = new OutOfStockAdapter(getActivity());
        mBeautyBrandHomePageAdapter.setColumnCount(2);
        mBeautyBrandHomePageAdapter.setOnItemClickListener(mGridItemClickListener);
        mListView.setAdapter(mBeautyBrandHomePageAdapter);
        // Depends on setSeries and setEventId having been called; otherwise no request is sent and
        // the empty state is shown.
        getBeautyGetProductListSeries(mSeries, mEventId, mPageSet.getPage() + "");
    }

    public void setSeries(String series) {
        mSeries = series;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    private void addNewData() {
        for (int i = 0; i < 4; i++) {
            ProductBean productBean = new ProductBean();
            productBean.setBrandName("GUCCI" + i);
            mList.add(productBean);
        }
    }

    public void setBGARefreshLayoutResponse(RefreshResponse response) {
        mBGARefreshLayoutResponse = response;
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to the first page so the response clears mList instead of appending to it.
        mPageSet.pageFirst();
        getBeautyGetProductListSeries(mSeries, mEventId, mPageSet.getPage() + "");
        if (mBGARefreshLayoutResponse != null) {
            mBGARefreshLayoutResponse.onRefreshStart();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // pageDown advances here; the new page is requested only while it does not exceed the
        // count from the last response.
        mPageSet.pageDown();
        if (mPageSet.getPage() <= mPageSet.getPageCount()) {
            getBeautyGetProductListSeries(mSeries, mEventId, mPageSet.getPage() + "");
        } else {
            // Past the last page no request is made; the delayed onLoadFinish lets the host end
            // its loading state after one second.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBGARefreshLayoutResponse != null) {
                        mBGARefreshLayoutResponse.onLoadFinish();
                    }
                }
            }, 1000);
        }
        // True in both branches; each ends with onLoadFinish, either from the request callbacks or
        // from the delayed runnable.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    public void updateUI() {
        // The same list instance each time, so notifyDataSetChanged reflects in-place clears and
        // appends.
        mBeautyBrandHomePageAdapter.setItems(mList);
        mBeautyBrandHomePageAdapter.notifyDataSetChanged();
        if (mList != null && !mList.isEmpty()) {
            // With two columns, two items fill at most one row, so the tip is shown below them.
            if (mList.size() <= 2) {
                mEmptyPageLayout.setVisibility(View.VISIBLE);
                mEmptyTip.setText(R.string.home_page_beauty_mall_empty_page_tip3);
                // Footer height is half of the list height plus 50 dp; if the list is 1000 px tall
                // and dpToPx returns 150, the footer is (1000 + 150) / 2 = 575 px.
                AbsListView.LayoutParams footParams = new AbsListView.LayoutParams(mListView.getWidth(), (mListView.getHeight() + CommonUtils2.dpToPx(mContext, 50)) / 2);
                mFootView.setLayoutParams(footParams);
                // Detaching the adapter before removing and re-adding the footer lets the new
                // layout params take effect, since older ListView versions accept footers only
                // while no adapter is set.
                mListView.setAdapter(null);
                mListView.removeFooterView(mFootView);
                mListView.addFooterView(mFootView, null, true);
                mListView.setAdapter(mBeautyBrandHomePageAdapter);
            } else {
                mEmptyPageLayout.setVisibility(View.GONE);
                // With enough items the tip is hidden and the footer shrinks to a fixed 50 dp
                // strip.
                AbsListView.LayoutParams footParams = new AbsListView.LayoutParams(mListView.getWidth(), CommonUtils2.dpToPx(mContext, 50));
                mFootView.setLayoutParams(footParams);
                mListView.setAdapter(null);
                mListView.removeFooterView(mFootView);
                mListView.addFooterView(mFootView, null, true);
                mListView.setAdapter(mBeautyBrandHomePageAdapter);
            }
        } else {
            mEmptyPageLayout.setVisibility(View.VISIBLE);
            mEmptyTip.setText(R.string.home_page_beauty_mall_empty_page_tip1);
            // For an empty or null list the footer takes the full list height, so the tip fills
            // the visible area.
            AbsListView.LayoutParams footParams = new AbsListView.LayoutParams(mListView.getWidth(), mListView.getHeight());
            mFootView.setLayoutParams(footParams);
            mListView.setAdapter(null);
            mListView.removeFooterView(mFootView);
            mListView.addFooterView(mFootView, null, true);
            mListView.setAdapter(mBeautyBrandHomePageAdapter);
        }

    }


    private void showResultBeautyGetProductListSeries(JSONObject jsonObject) {
        // A null response changes nothing and skips updateUI.
        if (jsonObject != null) {
            try {

                BeautyProductListSeriesResult productListSeriesResult = BeautyProductListSeriesResult.getProductListSeriesResultFromJsonObj(jsonObject);
                // The error code is compared as the string "0"; any other value is treated as a
                // server-side failure.
                if ("0".equals(productListSeriesResult.getErrorNum())) {
                    BeautyProductInfo productInfo = productListSeriesResult.getProductInfo();
                    if (productInfo != null) {
                        // The page count is refreshed on every success, and it bounds later
                        // load-more requests.
                        mPageSet.setPageCount(productInfo.getTotalPage());
                        // The first page replaces the list for a refresh; later pages append to
                        // it.
                        if (mPageSet.isFirstPage()) {
                            mList.clear();
                        }
                        List<ProductBean> dataList = productInfo.getResultList();
                        mList.addAll(dataList);
                    }
                } else {
                    // Undoes the page advance made before this request, so the next load-more asks
                    // for the same page again.
                    mPageSet.pageUp();
                    showToast(productListSeriesResult.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    final MultiColumnAdapter.OnItemClickListener mGridItemClickListener = new MultiColumnAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position, long itemId) {
            // Checked before the item is read, so offline taps open the network page and never log
            // the click.
            if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                ActivityRouter.openNetworkPage(getActivity());
                return;
            }
            ProductBean product = mList.get(position);
            PageEvent.onBeautyResidentBrandProductClick(mContext, TAG, product.getEventId(), product.getId());
            Bundle bundle = new Bundle();
            // Products without their own event id fall back to the event this fragment was opened
            // for.
            bundle.putString("intent_extra_category_id", TextUtils.isEmpty(product.getEventId()) ? mEventId : product.getEventId());
            bundle.putString("intent_extra_product_id", product.getId());
            bundle.putString("intent_extra_image_url", product.getImageUrl());
            bundle.putBoolean("intent_extra_cross_border", product.isCrossBorder());
            ActivityRouter.openMerchandise(getActivity(), bundle);

        }
    };




    /**
     * 美容 - 分页获取商品
     */
    public void getBeautyGetProductListSeries(String series, String eventId, String page) {
        // Without both keys no request is sent; updateUI shows the current list, which is the
        // empty tip on the first load.
        if (TextUtils.isEmpty(series) || TextUtils.isEmpty(eventId)) {
            updateUI();
            return;
        }
        RequestParams2 url = ApiActions.ApiApp_BeautyGetProductListSeries(series, eventId, page);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Reverts the page advance so the failed page can be requested again.
                mPageSet.pageUp();
                if (mBGARefreshLayoutResponse != null) {
                    mBGARefreshLayoutResponse.onLoadFinish();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "分页获取商品列表：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {

                // Processed first, so the list is updated before the host is told that loading has
                // finished.
                showResultBeautyGetProductListSeries(response);
                if (mBGARefreshLayoutResponse != null) {
                    mBGARefreshLayoutResponse.onLoadFinish();
                }
            }
        });
    }

    /**
     * Implemented by the host to drive its refresh indicator: onRefreshStart fires when a pull
     * refresh begins, and onLoadFinish after each request or skipped load-more ends.
     */
    public interface RefreshResponse {
        public void onRefreshStart();

        public void onLoadFinish();
    }
}
