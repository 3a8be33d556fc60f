/*
 * Shows the kids home tab: a pull-to-refresh list fed with CMS items followed by silo event items,
 * with an optional header view above them. initView looks up the views. setViewStatus then
 * attaches the adapter and refresh listeners and fires the banner, CMS and entity-list requests.
 * Pull-to-refresh goes back to page one and reloads all three sources, while load-more moves
 * forward a page only while pages remain. updateUI rebuilds the combined list from the base
 * class's lists and switches between the list and an empty-content tip.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevio.android.adapter.ShortcutAdapterD;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;

//儿童-首页
public class HomePageKidsFragment extends HomePageBaseFragment {

    /**
     * Created in setViewStatus and dereferenced in updateUI, so updateUI must not run before
     * setViewStatus.
     */
    protected ShortcutAdapterD mHomePageKidsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the returned view is not attached here and layout
        // parameters on the layout's root element get no parent to apply to.
        mView = inflater.inflate(R.layout.fragment_home_page_kids, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();

        mInflater = LayoutInflater.from(getActivity());

        mNoContentTip = (TextView) mView.findViewById(R.id.tv_no_content);

        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);

        // The header is added here, before setViewStatus sets the adapter, because ListView on
        // older platform versions rejects headers added after setAdapter.
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mListView.addHeaderView(mHeadView, null, true);
        }

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        setMarketingBannerStatus();
        updateMarketingBannerUI();

        mHomePageKidsAdapter = new ShortcutAdapterD(getActivity());
        mHomePageKidsAdapter.setListener(mOnHomePageItemClickListener);
        mListView.setAdapter(mHomePageKidsAdapter);

        // Both casts need the base fragment to implement these listener interfaces, or they throw
        // ClassCastException.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        // All three requests are sent at once without waiting for each other.
        getMarketingBanner();
        getCmsList();
        getEntityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, page 2 of 3 advances to page 3 and requests it, while page 3 of 3 falls to
        // the else branch.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            getEntityList();
            mRefreshLayout.b(true);
        } else {
            // With no pages left, no request is sent and the layout calls run after a one-second
            // delay on the view's UI thread.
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
        mPageSet.pageFirst();

        getMarketingBanner();
        getCmsList();
        getEntityList();
        mRefreshLayout.b(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String getMarketingBannerSiloCode() {
        // Banner silo code handed to the base class; each home tab returns its own value.
        return "5";
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_KIDS;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_kids);
    }

    @Override
    public void updateUI() {
        // The combined list is rebuilt from scratch on every call, CMS items first, so repeated
        // responses do not pile up duplicate entries.
        mAllList.clear();
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mSiloEventWrapperItemList);

        // An empty result hides the whole refresh layout and shows the no-content tip in its
        // place.
        if (mAllList == null || mAllList.isEmpty()) {
            mNoContentTip.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        } else {
            mNoContentTip.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        mHomePageKidsAdapter.setItems(mAllList);
        mHomePageKidsAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        // Unlike onRefresh, this reloads only the entity list from page one and does not request
        // the banner and CMS sections again.
        super.refreshFragment();
        mPageSet.pageFirst();
        getEntityList();
    }
}
