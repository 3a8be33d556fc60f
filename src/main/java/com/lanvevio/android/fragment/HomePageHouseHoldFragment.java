/*
 * Builds the household tab of the home page as a pull-to-refresh list backed by ShortcutAdapterC.
 * setViewStatus wires the adapter and refresh listeners and sends the marketing banner, CMS and
 * entity requests. A pull-down refresh repeats these requests from the first page, and load-more
 * moves the page set forward while pages remain. updateUI merges the CMS items and the silo event
 * items into mAllList and switches between the list and the empty tip depending on whether
 * anything was merged.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.adapter.ShortcutAdapterC;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;

public class HomePageHouseHoldFragment extends HomePageBaseFragment {

    protected ShortcutAdapterC mHomePageHouseHoldAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_house_hold, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());

        mNoContentTip = (TextView) mView.findViewById(R.id.tv_no_content);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);
        // getHeadView may return null, and then no header is added.
        mHeadView = getHeadView();

        // 头部
        if(mHeadView != null){
            // The header must be added before setAdapter in setViewStatus, because ListView on
            // older Android versions rejects headers once an adapter is set.
            mListView.addHeaderView(mHeadView, null, true);
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // 初始化活动区
        setMarketingBannerStatus();
        updateMarketingBannerUI();

        // 初始化Adapter
        mHomePageHouseHoldAdapter = new ShortcutAdapterC(getActivity());
        mHomePageHouseHoldAdapter.setListener(mOnHomePageItemClickListener);

        // 设置Adapter
        mListView.setAdapter(mHomePageHouseHoldAdapter);

        // 设置刷新空间的监听
        mRefreshLayout.setOnRefreshListener(this);
        // The fragment itself receives both refresh and load-more events through the methods
        // below.
        mRefreshLayout.setOnLoadMoreListener(this);

        // 初始化,获取Marketing Banner 内容
        getMarketingBanner();

        // 获取Cms活动区的内容
        getCmsList();

        // 获取Entity内容区内容
        getEntityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Example: at page 1 of 2 the page moves to 2, the next entity page is fetched and b(true)
        // runs at once; at page 2 of 2 nothing is fetched, and c() and b(false) run after a
        // one-second delay.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            // 获取Entity内容区内容
            getEntityList();

            mRefreshLayout.b(true);
        } else {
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
        // Go back to page one first, so the entity reload does not continue from the page that
        // load-more reached.
        mPageSet.pageFirst();

        // 下拉刷新,获取Marketing Banner和CMS内容
        getMarketingBanner();
        getCmsList();

        //  获取Entity内容区内容
        getEntityList();

        mRefreshLayout.b(true);
    }

    @Override
    protected String getMarketingBannerSiloCode() {
        // The fixed silo code this tab reports for its marketing banner, paired with the lifestyle
        // silo type below.
        return "4";
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_LIFESTYLE;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_household);
    }

    @Override
    public void updateUI() {
        // Visibility follows the merged list in both directions: any merged item shows the list
        // and none shows the empty tip. Example: an empty CMS list with three silo events still
        // shows the list.
        mAllList.clear();
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mSiloEventWrapperItemList);

        if (mAllList != null && !mAllList.isEmpty()) {
            mNoContentTip.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mNoContentTip.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

        // The adapter receives the shared mAllList itself, and notifyDataSetChanged makes the
        // ListView redraw from its new contents.
        mHomePageHouseHoldAdapter.setItems(mAllList);
        mHomePageHouseHoldAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // After the base refresh, paging restarts at page one and only the entity list is
        // requested again.
        mPageSet.pageFirst();
        // 获取Entity内容区内容
        getEntityList();
    }
}
