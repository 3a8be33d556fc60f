/*
 * Gives each home silo page its shared loading, scrolling and click handling, and subclasses
 * supply the resource id and silo type. setViewStatus wires refresh and load-more, builds the
 * adapter over cmsProvider and a two-column grid, then starts queryHomeItemList. That method asks
 * for the CMS floor list first, and only inside that callback asks for the banner and the first
 * feeds page. Results come back through the callback classes, which write into cmsProvider and
 * notify mAdapter, while insertItem and removeCNXHItemById keep key positions and adapter rows in
 * step. Scrolling drives the parent's search bar and the top-position report, and login or logoff
 * events reload the page.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.Interface.CMSDataProvider;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.adapter.NewHomePageAdapter;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.entity.CmsType;
import com.lanvevio.android.entity.FilterBrand;
import com.lanvevio.android.entity.HomeBaseItem;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageDataListener;
import com.lanvevio.android.entity.HomePageNewBannerInfo;
import com.lanvevio.android.entity.HomePageNewBrandWallResult;
import com.lanvevio.android.entity.ItemEventDataBean;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SortPageBaseModel;
import com.lanvevio.android.remote.SiloFragmentService;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.view.AppTabBarView;
import com.lanvevio.android.viewholder.HomePageItemListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One silo page of the home page (a tab of HomePageNew): a refreshable list of CMS floors, the
 * marketing banner and the "猜你喜欢" feeds, all kept in cmsProvider and shown by mAdapter.
 */
public abstract class NewBaseHomePageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, HomePageItemListener {

    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    public View mNoNetworkLayout;
    /**
     * Shared with the adapter through getAdapter and with getCmsSpecialList. The adapter reads
     * rows from it, so a key's index in the key list is its row position.
     */
    public final CMSDataProvider cmsProvider = new CMSDataProvider();
    public NewHomePageAdapter mAdapter;
    /**
     * One-based feeds page number. queryHomeItemList resets it to 1 and onLoadMore raises it.
     */
    public int mPageIndex = 1;
    /**
     * Last item visible while the first item was still on screen; the first screen ends there.
     */
    public int scrollLastItem;
    /**
     * Running sum of vertical scroll, kept at 0 or more. Zero means the list is at its top, and
     * gotoTop resets it.
     */
    public int mScrollY;
    /**
     * Set when the first load starts. Until then, login and logoff events do not reload the page.
     */
    public boolean finishInit;

    protected AppTabBarView.SiloChangeListener mMainOperationEnableListener;
    /**
     * Told on pull-to-refresh to refresh their search words. Null and duplicate listeners are
     * refused.
     */
    protected final List<HomePageDataListener> mHomePageDataListeners = new ArrayList<>();
    /**
     * The last value reported by setTopPosition. It starts false, so a first false is not
     * reported.
     */
    boolean isTopPosition;

    /**
     * Sent with every CMS, banner and feeds request of this page.
     */
    public abstract String getResId();

    public abstract HomePageBaseModel.SiloType getPageSiloType();

    /**
     * The layout must contain recycler, refreshLayout and lay_no_network, which initView looks up.
     * Without the recycler, setViewStatus builds no adapter and loads nothing.
     */
    public int getLayoutResId() {
        return R.layout.fragment_new_home_page_silo;
    }

    /**
     * Subclasses return false to skip the banner request in queryHomeItemList.
     */
    public boolean hasMktBanner() {
        return true;
    }

    /**
     * Looks up the navigation category id by the silo name of getPageSiloType.
     */
    public String getPageCategoryId() {
        return SiloNavigationManager.getNavigationCategoryId(getPageSiloType().getSiloName());
    }

    public NewHomePageAdapter getAdapter() {
        // The spm code is looked up by the value AppService gives for TAG, and a missing code
        // becomes "". Each call builds a new adapter over the same cmsProvider.
        String spm = PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(TAG));
        return new NewHomePageAdapter(getContext(), spm == null ? "" : spm, getPageCategoryId(), cmsProvider, this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setMainOperationEnableListener(AppTabBarView.SiloChangeListener listener) {
        mMainOperationEnableListener = listener;
    }

    public void addHomePageDataListener(HomePageDataListener listener) {
        if (listener != null && !mHomePageDataListeners.contains(listener)) {
            mHomePageDataListeners.add(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutResId(), container, false);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mNoNetworkLayout = mView.findViewById(R.id.lay_no_network);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        }
        if (mRecyclerView != null) {
            // The adapter must exist before the span lookup runs, because the lookup asks mAdapter
            // for view types at layout time.
            mAdapter = getAdapter();
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            // Product rows (type 15) share a row two by two; every other row spans both columns.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.getItemViewType(position) == 15 ? 1 : 2;
                }
            });
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // The first load starts only once the recycler and adapter are in place.
            queryHomeItemList();
        }
    }

    /**
     * Loads the page from the start: the CMS floors, then the marketing banner, then the first
     * feeds page.
     */
    public void queryHomeItemList() {
        // Reset before any request, so the first feeds request asks for page "1".
        mPageIndex = 1;
        // From here on, login and logoff events trigger a reload.
        finishInit = true;
        getCmsTypeList(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loaded) {
                // Runs whatever Boolean is passed, so a failed floor request still goes on to the
                // banner and feeds.
                if (hasMktBanner()) {
                    // With a null callback, nothing is chained after the banner.
                    getMarketingBanner(null);
                }
                getFeedsPage();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The transformer is handed to CmsTypeListCallback together with this fragment.
     * queryHomeItemList's later steps run only from inside it.
     */
    public void getCmsTypeList(Function1<? super Boolean, Unit> transformer) {
        ARouter.getInstance().navigation(SiloFragmentService.class)
                .getCmsTypeList(getResId(), new CmsTypeListCallback(this, transformer));
    }

    public void getCmsDetailList(String ids, Function1<? super Boolean, Unit> transformer) {
        ARouter.getInstance().navigation(SiloFragmentService.class)
                .getCmsDetailList(getResId(), ids, new CmsDetailListCallback(this, transformer));
    }

    /**
     * Passes cmsProvider and mAdapter so the service fills and notifies them itself. mAdapter must
     * already be built by setViewStatus.
     */
    public void getCmsSpecialList(List<CmsType> items) {
        ARouter.getInstance().navigation(SiloFragmentService.class)
                .getCmsSpecialList(getResId(), items, cmsProvider, mAdapter);
    }

    public void getMarketingBanner(Function1<? super Boolean, Unit> func) {
        ARouter.getInstance().navigation(SiloFragmentService.class)
                .getMktBanner(getResId(), new MarketingBannerCallback(this, func));
    }

    /**
     * Requests feeds page mPageIndex; FeedsPageCallback appends it and switches load-more.
     */
    protected void getFeedsPage() {
        // The page number is sent as text, and FeedsPageCallback gets this fragment to write the
        // results back.
        ARouter.getInstance().navigation(GuideService.class)
                .requestListPage(getResId(), String.valueOf(mPageIndex), (Function2) new FeedsPageCallback(this));
    }

    /**
     * Adds the key when it is new, stores the item under it and shows the row.
     */
    public void insertItem(String key, HomeBaseItem item) {
        // New keys are appended, so their row is the last one. With keys [A, B], inserting C
        // notifies insertion at 2, and inserting B again notifies a change at 1.
        boolean isNew = !cmsProvider.getKeyList().contains(key);
        if (isNew) {
            cmsProvider.getKeyList().add(key);
        }
        cmsProvider.putItem(key, item);
        if (mAdapter != null) {
            if (isNew) {
                mAdapter.notifyItemInserted(cmsProvider.getKeyList().indexOf(key));
            } else {
                mAdapter.notifyItemChanged(cmsProvider.getKeyList().indexOf(key));
            }
        }
    }

    public void removeCNXHItemById(String cnxhId) {
        String key = "TYPE_CNXH:" + cnxhId;
        // The index is read before removeItem, since it is the row being removed. An unknown id
        // leaves everything untouched.
        int index = cmsProvider.getKeyList().indexOf(key);
        if (index >= 0) {
            cmsProvider.removeItem(key);
            if (mAdapter != null) {
                mAdapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Reloads only once the view exists.
        if (mRecyclerView != null) {
            queryHomeItemList();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Search-word listeners are told before the page reloads from page 1.
        for (HomePageDataListener listener : mHomePageDataListeners) {
            listener.onSearchWordRefresh();
        }
        queryHomeItemList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, so after page 1 this asks for page 2.
        mPageIndex++;
        getFeedsPage();
    }

    public void updateUi() {
        if (mAdapter != null) {
            // Rebinds every row, for changes that insertItem's per-row notices do not cover.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void recyclerViewStopScroll() {
        if (getRecyclerView() != null) {
            getRecyclerView().stopScroll();
        }
    }

    public void gotoTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        // A jump does not pass a scroll distance through mOnScrollListener, so the sum, the search
        // bar and the top state are set here directly.
        mScrollY = 0;
        enableSearch(true);
        setTopPosition(false);
    }

    /**
     * The search bar of HomePageNew turns transparent only while this page is at its top.
     */
    public void enableSearch(boolean isEnable) {
        // Does nothing unless the parent is HomePageNew.
        if (getParentFragment() instanceof HomePageNew) {
            ((HomePageNew) getParentFragment()).enableSearch(isEnable);
        }
    }

    /**
     * Reports a change of the scrolled-away state to HomeActivity through the listener, once per
     * crossing.
     */
    public void setTopPosition(boolean topPosition) {
        // Repeating the same value reports nothing. Going false, true, true, false gives two
        // reports.
        if (isTopPosition != topPosition) {
            isTopPosition = topPosition;
            if (mMainOperationEnableListener != null) {
                mMainOperationEnableListener.onSiloChanged(getPageSiloType(), isTopPosition);
            }
        }
    }

    public void onRecyclerScrolled() {
        // The search bar is enabled only while the scroll sum is 0.
        enableSearch(mScrollY <= 0);
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int first = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // With scrollLastItem 5, a first visible position of 6 reports true and 5 reports
            // false. While scrollLastItem is 0, this always reports false.
            setTopPosition(first > scrollLastItem && scrollLastItem > 0);
        }
    }

    public final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mScrollY += dy;
            // The clamp keeps the sum from running negative. A sum of -20 becomes 0, so a next dy
            // of 10 gives 10 and leaving the top shows at once.
            if (mScrollY < 0) {
                mScrollY = 0;
            }
            onRecyclerScrolled();
        }
    };

    /**
     * Opens a subscription for an upcoming event; the on-new page overrides it.
     */
    public void onItemOnNewSubscribeClick(ItemEventDataBean itemEventDataBean, int index) {
    }

    @Override
    public void onHomePageOnNewSubscribeClick(ItemEventDataBean itemEventDataBean, int index) {
        // Null events are dropped before reaching the overridable hook.
        if (itemEventDataBean != null) {
            onItemOnNewSubscribeClick(itemEventDataBean, index);
        }
    }

    /** A marketing banner opens the page its link names, through the app's router. */
    @Override
    public void onHomePageMktBannerClick(HomePageNewBannerInfo.NewBanner banner, int position, int bannerIndex) {
        if (banner != null) {
            // The banner's link_url goes to UrlDispatcher, and its result is not used.
            UrlDispatcher.dispatchUrl(getActivity(), banner.link_url);
        }
    }

    @Override
    public void onHomePageEventClick(ItemEventDataBean itemEventDataBean, boolean isSeeMore, int bannerPosition) {
        if (itemEventDataBean != null) {
            // The event list gets the event id as its category id, plus the event's English name.
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", itemEventDataBean.getEventId());
            bundle.putString("intent_extra_event_name", itemEventDataBean.getEnglishName());
            ActivityRouter.openEventProductList(getActivity(), bundle);
        }
    }

    @Override
    public void onHomePageEventProductClick(ProductBean productBean, int flagPosition, int bannerPosition, int productPosition) {
        if (productBean != null) {
            // The product page gets both the event id and the product id.
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", productBean.getEventId());
            bundle.putString("intent_extra_product_id", productBean.getProductId());
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }
    }

    @Override
    public void onHomePageBrandClick(HomePageNewBrandWallResult.HomePageNewBrandWallInfo brand, int position, int index) {
        if (brand != null) {
            openBrand(brand.getUrl(), brand.getBrandname());
        }
    }

    @Override
    public void onHomePageFilterBrandItemClick(int position, int index, FilterBrand brand) {
        if (brand != null) {
            openBrand(brand.getUrl(), brand.getBrandName());
        }
    }

    /** The brand's link when the router takes it, else the brand's page by its name (its logo id). */
    private void openBrand(String url, String brandName) {
        if (!UrlDispatcher.dispatchUrl(getActivity(), url)) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_logo_id", brandName);
            ActivityRouter.openBrandMain(getActivity(), bundle);
        }
    }

    /** The brand floor's "all": the sort tab's brand list. */
    @Override
    public void onHomePageFilterBrandAllClick() {
        // Inside HomeActivity, the tab switches in place with these extras. Elsewhere, the home
        // screen opens with them.
        Bundle extras = new Bundle();
        extras.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_SORT);
        extras.putSerializable("intent_extra_skip_sort_type", SortPageBaseModel.SortType.TYPE_BRAND);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).skipToAppTab(extras);
        } else {
            ActivityRouter.openHomeWithArgs(getActivity(), extras);
        }
    }

    /**
     * Reloads from page 1 for either state. Subclasses can override to react to the state string.
     */
    public void onLoginStateChanged(String state) {
        queryHomeItemList();
    }

    /**
     * Hook that receives every non-empty event, login ones included, after any reload. It does
     * nothing by default.
     */
    public void onHomePageUserEvent(String event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        // Empty strings are ignored. Login and logoff reload the page only after the first load
        // has started.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if ("event_login_success".equals(event) || "event_logoff_success".equals(event)) {
            if (finishInit) {
                onLoginStateChanged(event);
            }
        }
        onHomePageUserEvent(event);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
