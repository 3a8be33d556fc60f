/*
 * Base fragment for the home-page silo tabs: it shows a list under a marketing-banner header,
 * loads paged silo events, CMS blocks and banners with HTTP GET requests, and sends every tap on a
 * list item to an analytics event and then to a screen or a web view. Requests go out from
 * getEntityList, getCmsList and getMarketingBanner, and their responses flow into the showResult
 * methods. Those methods fill the shared lists and then call updateUI, which is empty here and
 * left for subclasses to draw with. The value from getPageSiloType picks the category id, the
 * analytics event and the source tags used by the click handlers. Click handlers write the static
 * SPMObject.NATIVE_SOURCE and ENTRY_SOURCE, and putSpecialProperties reads NATIVE_SOURCE back. The
 * header views must be built by getHeadView before setMarketingBannerStatus runs, and both must
 * run before banner results can be shown.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.adapter.HomePageAdapter;
import com.lanvevio.android.adapter.MarketingBannerAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.BannerInfoBean;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.BrandWallBean;
import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCmsResult;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageImageSmall;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageTodayCrazyBuy;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.SiloEventInfoBean;
import com.lanvevio.android.entity.SortPageBaseModel;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.entity.UpcomingEvent;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.view.AppTabBarView;
import com.lanvevio.android.view.BannerViewPager;
import com.lanvevio.android.view.CircleIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Pull-to-refresh and load-more callbacks come back to this class. Subclasses customise it through
 * getPageSiloType, getMarketingBannerSiloCode, getTabName, getLimitPosition, updateUI and
 * onItemOnNewSubscribeClick. In this base class those hooks return TYPE_NONE, empty strings and 7,
 * or do nothing.
 */
public class HomePageBaseFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * getClass() gives the runtime class, so on a subclass instance this is the subclass's simple
     * name. That name becomes the log tag and the fragment tag, and it is the page argument passed
     * to every PageEvent call below.
     */
    final protected String TAG = this.getClass().getSimpleName();

    /**
     * Holds the header banners left after filtering by app banner type. Each successful banner
     * response assigns a new list here rather than clearing the old one in place, and
     * updateMarketingBannerUI hands that list to the adapter.
     */
    protected List<Banner> mSmallBanners = new ArrayList<Banner>();

    protected LayoutInflater mInflater;

    protected ListView mListView;

    protected View mHeadView;

    protected View mFootView;

    protected MarketingBannerAdapter mMarketingBannerAdapter;

    protected SmartRefreshLayout mRefreshLayout;

    protected String mParentPageAb;

    protected TextView mNoContentTip;

    protected LinearLayout mCircleIndicatorContent;
    protected CircleIndicator mCircleIndicator;
    protected BannerViewPager mBannerViewPager;

    protected RelativeLayout mMarketBarLayout;

    /**
     * Paging state shared by onRefresh, onLoadMore, getEntityList and showResult. Each silo-event
     * response overwrites the page count with the server's total, and onLoadMore compares against
     * that count.
     */
    protected PageSet mPageSet = new PageSet();

    /**
     * Silo events collected across every page loaded so far. Only a successful first-page response
     * empties it; later pages append to it.
     */
    protected List<HomeEventBean> mList = new ArrayList<HomeEventBean>();

    protected List<HomePageWrapperItem> mAllList = new ArrayList<HomePageWrapperItem>();

    /**
     * CMS wrapper items. A CMS detail response replaces the whole content, and a failed detail or
     * list response empties it.
     */
    protected List<HomePageWrapperItem> mCmsAllWrapperItemList = new ArrayList<HomePageWrapperItem>();

    /**
     * Wrapper items built from each page of silo events. It is cleared together with mList on the
     * first page and appended on later pages, so it grows in step with mList.
     */
    protected List<HomePageWrapperItem> mSiloEventWrapperItemList = new ArrayList<HomePageWrapperItem>();

    /**
     * ListView.setSelection jumps straight to the position without animating. When the list has
     * not been assigned yet the call does nothing.
     */
    protected void smoothScrollTo(final int position) {
        if (mListView != null) {
            mListView.setSelection(position);
        }
    }

    /**
     * Called from onUpcomingEventAction with the tapped event; the body is empty here.
     */
    protected void onItemOnNewSubscribeClick(final UpcomingEvent upcomingEvent) {
    }

    /**
     * Each bean gets its index in the list as its position flag. showResult passes the whole
     * accumulated mList after every page, so flags run without gaps across pages: with two pages
     * of 10 events, the flags are 0 to 19. The event click handlers add 1 to the flag before
     * reporting, so the first event reports 1. A null list is ignored.
     */
    protected void updatePositionFlag(final List<HomeEventBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                HomeEventBean bean = list.get(i);
                bean.setPositionFlag(i);
            }
        }
    }

    /**
     * Returns an empty tab name in this class.
     */
    protected String getTabName() {
        return "";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in the inherited mView field and is also returned.
        mView = inflater.inflate(R.layout.fragment_home_page_all, null);
        return mView;
    }

    /**
     * mInflater must already be set, because it is dereferenced here without a check. This method
     * fills mMarketBarLayout, mBannerViewPager, mCircleIndicator and mCircleIndicatorContent.
     * setMarketingBannerStatus and updateMarketingBannerUI both depend on those fields, so this
     * method has to run before either of them.
     */
    protected View getHeadView() {
        View view = mInflater.inflate(R.layout.item_home_page_head, null);
        mMarketBarLayout = (RelativeLayout) view.findViewById(R.id.rl_market_bar);
        mBannerViewPager = (BannerViewPager) view.findViewById(R.id.banner_viewpager);
        mCircleIndicator = (CircleIndicator) view.findViewById(R.id.banner_indicator);
        mCircleIndicatorContent = (LinearLayout) view.findViewById(R.id.ll_banner_indicator_content);
        // Side padding is 30/750 of the default window width, computed with integer division. For
        // a width of 1080 that is 32400 / 750 = 43 pixels, with the fraction dropped.
        int defaultPadding = (HomePageWrapperItem.DEFAULT_WINDOW_WIDTH * 30 / 750);
        view.setPadding(defaultPadding, 0, defaultPadding, 0);
        ViewGroup.LayoutParams layoutParams = mBannerViewPager.getLayoutParams();
        // Keeps the banner pager at a 383:690 height-to-width ratio of the container width. A
        // container 690 wide gives 383; one 1000 wide gives 383000 / 690 = 555 after truncation.
        layoutParams.height = (HomePageWrapperItem.DEFAULT_CONTAINER_VIEW_WIDTH * 383 / 690);
        mBannerViewPager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams indicatorLayoutParams = mCircleIndicatorContent.getLayoutParams();
        // The indicator row is 28/690 of the container width, so a container 1000 wide gives 28000
        // / 690 = 40 pixels.
        indicatorLayoutParams.height = (HomePageWrapperItem.DEFAULT_CONTAINER_VIEW_WIDTH * 28 / 690);
        mCircleIndicatorContent.setLayoutParams(indicatorLayoutParams);
        return view;
    }

    /**
     * This class has no footer view and returns null.
     */
    public View getFootView() {
        return null;
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    protected void setViewStatus() {
        // The parent's setup runs first. Each listener is then attached only if its view already
        // exists at the time of this call. Both refresh callbacks and the scroll listener point
        // back to this fragment.
        super.setViewStatus();
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        }
        if (mListView != null) {
            mListView.setOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * Set from outside. It receives the silo type and the new isTopPosition value each time the
     * first visible row crosses getLimitPosition(); if it is null, the scroll listener does
     * nothing.
     */
    protected AppTabBarView.SiloChangeListener mMainOperationEnableListener;

    public void setMainOperationEnableListener(AppTabBarView.SiloChangeListener listener) {
        mMainOperationEnableListener = listener;
    }

    /**
     * Holds the state last sent to the listener, so the listener fires once per crossing and not
     * on every scroll frame. It starts as false.
     */
    boolean isTopPosition;

    public void onSiloGotoTop() {
        smoothScrollTo(0);
    }

    /**
     * Row index at which the scroll listener changes state. It is 7 here and subclasses may return
     * another value.
     */
    public int getLimitPosition() {
        return 7;
    }

    protected final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            if (mMainOperationEnableListener != null) {
                // When the first visible row equals the limit, neither branch runs and the flag
                // stays as it was. With the limit at 7: scrolling to row 8 sets true and notifies
                // once, row 7 leaves it unchanged, and row 6 sets false and notifies once.
                if (firstVisibleItem > getLimitPosition()) {
                    if (!isTopPosition) {
                        isTopPosition = true;
                        mMainOperationEnableListener.onSiloChanged(getPageSiloType(), isTopPosition);
                    }
                } else if (firstVisibleItem < getLimitPosition()) {
                    if (isTopPosition) {
                        isTopPosition = false;
                        mMainOperationEnableListener.onSiloChanged(getPageSiloType(), isTopPosition);
                    }
                }
            }
        }
    };

    /**
     * mCircleIndicator and mBannerViewPager are used without null checks, so getHeadView must have
     * run first. This method also creates the adapter, and until it exists updateMarketingBannerUI
     * returns early.
     */
    protected void setMarketingBannerStatus() {
        // Spacing and radius are given as 5 dp and 2 dp, converted to pixels for the current
        // density by CommonUtils2.dpToPx.
        mCircleIndicator.setSpacing(CommonUtils2.dpToPx(mContext, 5.0F));
        mCircleIndicator.setRadius(CommonUtils2.dpToPx(mContext, 2.0F));
        mCircleIndicator.setStrokeColor(getResources().getColor(R.color.primary_background));
        mCircleIndicator.setFillColor(getResources().getColor(R.color.primary_black));

        // The adapter sends taps to mOnBannerClickListener. The pager receives the indicator
        // before the adapter is set.
        mMarketingBannerAdapter = new MarketingBannerAdapter(getActivity());
        mMarketingBannerAdapter.setOnBannerClickListener(mOnBannerClickListener);
        mBannerViewPager.setIndicator(mCircleIndicator);
        mBannerViewPager.setAdapter(mMarketingBannerAdapter);

    }

    /**
     * Silo code sent as the first argument of the marketing-banner request; it is empty in this
     * class.
     */
    protected String getMarketingBannerSiloCode() {
        return "";
    }

    /**
     * In this class the type is TYPE_NONE, so every silo switch in the click handlers falls to its
     * default branch and adds no silo-specific analytics or source tag.
     */
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_NONE;
    }

    /**
     * Final, so subclasses change it only through getPageSiloType. It looks up the navigation
     * category by silo name; when the result is empty, getEntityList sends no request.
     */
    protected final String getPageCategoryId() {
        return SiloNavigationManager.getNavigationCategoryId(getPageSiloType().getSiloName());
    }

    /**
     * Handles taps on header banners. A null banner is ignored. For any other banner the tap is
     * logged, tagged and then routed.
     */
    protected final MarketingBannerAdapter.OnBannerClickListener mOnBannerClickListener = new MarketingBannerAdapter.OnBannerClickListener() {
        @Override
        public void onBannerClick(View v, int position, Banner data) {
            if (data != null) {
                Bundle extras = new Bundle();
                // Each known silo logs its own banner event and stores a URL source tag in the
                // extras. TYPE_TODAY_HOT logs getName(), while the other silos log
                // getScreedName(). The default branch leaves the extras without a source tag.
                switch (getPageSiloType()) {
                    case TYPE_TODAY_HOT:
                        PageEvent.onHomePageTabMKTBannerClickEvent(mContext, TAG, data.getName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_MKT);
                        break;
                    case TYPE_NEW_ARRIVAL:
                        PageEvent.onNewArrivalMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_MKT_BEAUTY);
                        break;
                    case TYPE_WOMEN: {
                        PageEvent.onWomenMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_WOMEN_MKT_BANNER);
                    }
                    break;
                    case TYPE_MEN: {
                        PageEvent.onMenMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_MEN_MKT_BANNER);
                    }
                    break;
                    case TYPE_BEAUTY: {
                        PageEvent.onBeautyMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_MKT_BEAUTY);

                    }
                    break;
                    case TYPE_LIFESTYLE: {
                        PageEvent.onLifestyleMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_LIFESTYLE_MKT_BANNER);
                    }
                    break;
                    case TYPE_KIDS: {
                        PageEvent.onKidsMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_KIDS_MKT_BANNER);
                    }
                    break;
                    case TYPE_CROSS_BORDER: {
                        PageEvent.onCrossBorderMKTBannerClick(mContext, TAG, data.getScreedName());
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_MKT_CROSS_BOARD);
                    }
                    break;
                    default:
                        break;
                }

                // Only links that DeviceUtils.isValid accepts go anywhere.
                // UrlDispatcher.dispatchUrl gets the first chance to handle the link; only when it
                // returns false is the web view opened, with the banner stored in the extras.
                if (DeviceUtils.isValid(data.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), data.getBannerLink())) {
                        extras.putSerializable("intent_extra_small_banner", data);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }
        }
    };

    @Override
    public String getFragmentTag() {
        // Returns the TAG, which is the runtime class's simple name.
        return this.TAG;
    }

    @Override
    public Context getContext() {
        // Returns the mContext field instead of the context the fragment library would supply.
        return mContext;
    }

    public void showLog(String message) {
        // Logs at info level under the runtime class name.
        Log.i(this.TAG, message);
    }

    @Override
    public void refreshFragment() {
    }

    /**
     * Returns without changing anything until the header views and the adapter exist, that is,
     * until getHeadView and setMarketingBannerStatus have both run.
     */
    protected void updateMarketingBannerUI() {
        if (mMarketBarLayout == null || mCircleIndicator == null || mCircleIndicatorContent == null || mMarketingBannerAdapter == null) {
            return;
        }
        try {
            // With no banners the whole bar is GONE and takes no space. Otherwise the adapter gets
            // the list and redraws, and the indicator is given one circle per banner.
            if (mSmallBanners == null || mSmallBanners.isEmpty()) {
                mMarketBarLayout.setVisibility(View.GONE);
            } else {
                mMarketBarLayout.setVisibility(View.VISIBLE);
                mMarketingBannerAdapter.setItems(mSmallBanners);
                mMarketingBannerAdapter.notifyDataSetChanged();
                mCircleIndicator.setCircleCount(mSmallBanners.size());
                // With exactly one banner the bar shows, but the dots are INVISIBLE: hidden yet
                // still holding their height, so the layout does not shift. With two or more
                // banners the dots show.
                if (mSmallBanners.size() <= 1) {
                    mCircleIndicatorContent.setVisibility(View.INVISIBLE);
                } else {
                    mCircleIndicatorContent.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception while updating is logged by its message and not rethrown.
            Log.e(TAG, e.getMessage());
        }
    }

    public void updateUI() {
    }

    /**
     * Takes the raw response text rather than a parsed object so the text can be changed before
     * JSON parsing. A null result does nothing.
     */
    public void showResultMarketingBanner(final String result) {
        if (result != null) {
            // Empty JSON arrays are turned into null before parsing
            String jsonString = result.replaceAll("\\[\\]", "null");
            try {
                JSONObject resultObj = new JSONObject(jsonString);
                BannerInfoBean bannerInfo = BannerInfoBean.getBannerInfoBeanFromJsonObj(resultObj);
                // An error number of "0" means success. On any other value the previous banners
                // and the header stay as they were.
                if ("0".equals(bannerInfo.getErrorNum())) {
                    List<Banner> bannerList = bannerInfo.getBanners();
                    // A new list is assigned on every successful response, so banners from an
                    // earlier response do not carry over.
                    mSmallBanners = new ArrayList<Banner>();
                    for (Banner b : bannerList) {
                        String bannerType = b.getBannerTypeApp();
                        // Only app banner types "0" and "2" are kept. For example, a response with
                        // banners of types 0, 1 and 2 leaves two banners.
                        if ("0".equals(bannerType) || "2".equals(bannerType)) {
                            mSmallBanners.add(b);
                        }
                    }
                    // The header is refreshed only on the success path; any exception while
                    // parsing is printed and the header keeps its old state.
                    updateMarketingBannerUI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Merges one page of silo events into the shared lists. A null response object does nothing at
     * all, not even updateUI.
     */
    public void showResult(final JSONObject resultObj) {
        if (resultObj != null) {
            try {
                SiloEventInfoBean siteEventInfoListResult = SiloEventInfoBean.getSiloEventInfoBeanFromJsonObj(resultObj);
                // The total page count is stored before the error number is checked, so an error
                // response still overwrites it.
                mPageSet.setPageCount(siteEventInfoListResult.getTotalPages());
                if ("0".equals(siteEventInfoListResult.getErrorNum())) {
                    // Only the first page clears the old events. Later pages append, which is what
                    // lets load-more grow the list.
                    if (mPageSet.isFirstPage()) {
                        mList.clear();
                        mSiloEventWrapperItemList.clear();
                    }
                    List<HomeEventBean> list = siteEventInfoListResult.getLists();

                    mList.addAll(list);

                    // Flags are renumbered over the whole accumulated list, not just the new page,
                    // so they match each event's place in mList.
                    updatePositionFlag(mList);

                    // Wrapper items are built from the new page only and appended, so this list
                    // grows in step with mList.
                    mSiloEventWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForSiloFromResult(list));

                } else {
                    // On a server error, pageUp() is applied. The network-error path in
                    // getEntityList applies the same step, while onLoadMore applies pageDown()
                    // before each request. The error text is shown as a toast.
                    mPageSet.pageUp();
                    showToast(siteEventInfoListResult.getErrorInfo());

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            // Runs after the try block, so the subclass redraws even when parsing threw, using
            // whatever the lists hold at that point.
            updateUI();
        }
    }

    /**
     * First of two CMS steps: this response supplies the ids, and getCmsDetail fetches their
     * content.
     */
    public void showResultCmsList(final JSONObject result) {
        if (result != null) {
            try {
                HomePageCmsResult homePageCmsResult = HomePageCmsResult.getCmsResultFromJsonObj(result);

                if ("0".equals(homePageCmsResult.getErrorNum())) {
                    // updateUI is not called on this path; the detail response calls it. If the id
                    // string is empty, getCmsDetail sends nothing, so the old CMS items and the
                    // screen stay as they were.
                    getCmsDetail(homePageCmsResult.getIdsFromResultList());
                } else {
                    // A list error empties the CMS items and redraws right away.
                    mCmsAllWrapperItemList.clear();
                    updateUI();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Second CMS step. On success the CMS items are replaced wholesale, and on error they are
     * emptied.
     */
    public void showResultCmsDetail(final JSONObject result) {
        if (result != null) {
            try {
                HomePageCmsResult homePageCmsResult = HomePageCmsResult.getCmsResultFromJsonObj(result);

                if ("0".equals(homePageCmsResult.getErrorNum())) {
                    mCmsAllWrapperItemList.clear();
                    mCmsAllWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCmsAllFromResult(homePageCmsResult));
                } else {
                    mCmsAllWrapperItemList.clear();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            // As in showResult, the redraw runs even when parsing threw, but only for a non-null
            // result.
            updateUI();
        }
    }

    /**
     * The request carries this silo's banner code and an empty second argument. Only the string
     * callback is used, because showResultMarketingBanner needs the raw text; the other callbacks
     * just defer to ResponseListener.
     */
    public void getMarketingBanner() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageMarketingBanner(getMarketingBannerSiloCode(), ""), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showResultMarketingBanner(response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }

    public void getEntityList() {
        // An empty category id, as with TYPE_NONE, means no request is sent and none of the
        // callbacks below run.
        if(!TextUtils.isEmpty(getPageCategoryId())){
            // The current page number is turned into a string by concatenation. It is read when
            // the request is built, so onRefresh and onLoadMore set the page before calling this
            // method.
            RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageSiloEvent("" + getPageCategoryId(), "" + mPageSet.getPage()), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A network failure applies pageUp() before stopping both spinners.
                    mPageSet.pageUp();
                    if (mRefreshLayout != null) {
                        // Both refresh and load-more are finished because this one request serves
                        // both pull-to-refresh and load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Logger.getInstance().info("TAG", "HOME_PAGE_SILO_EVENT List\uff1a" + response);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onJsonResponse(JSONObject jsonObject) {
                    super.onJsonResponse(jsonObject);
                    // The parsed JSON goes to showResult, which merges the page and redraws.
                    showResult(jsonObject);
                }

                @Override
                public void onErrorCode(int errorCode, String errorMsg) {
                    super.onErrorCode(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Fetches the CMS id list for this page's category. It has no paging, and the spinners are
     * finished on both success and failure.
     */
    public void getCmsList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsList(getPageCategoryId()), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "CmsList\uff1a" + response);
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                // Passing the result on may start the follow-up detail request through
                // getCmsDetail.
                showResultCmsList(jsonObject);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }

    public void getCmsDetail(final String ids) {
        // Empty or null ids send no request.
        if (!TextUtils.isEmpty(ids)) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_CmsCmsDetail(getPageCategoryId(), ids), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Logger.getInstance().info("TAG", "CmsDetail\uff1a" + response);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                }

                @Override
                public void onJsonResponse(JSONObject jsonObject) {
                    super.onJsonResponse(jsonObject);
                    showResultCmsDetail(jsonObject);
                }

                @Override
                public void onErrorCode(int errorCode, String errorMsg) {
                    super.onErrorCode(errorCode, errorMsg);
                }
            });
        }
    }

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> map) {
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            map.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        if (!TextUtils.isEmpty(mParentPageAb)) {
            map.put("parentpageab", mParentPageAb);
        }
        return map;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads the next page only while pages remain. For example, on page 2 of 3 it advances and
        // requests; on page 3 of 3 no request is sent.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            getEntityList();
        } else {
            // With no pages left, load-more is finished after a 1000 ms delay, and b(false) is
            // called on the refresh layout. mRefreshLayout is used here without a null check.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.b(false);
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Goes back to the first page so the response clears and rebuilds mList. Only silo events
        // are reloaded here; the banners and CMS blocks are not requested again. b(true) is called
        // after the request is sent.
        mPageSet.pageFirst();
        getEntityList();
        mRefreshLayout.b(true);
    }


    /**
     * Receives every kind of home-page item tap. Each handler usually logs a PageEvent, records a
     * native or entry source in SPMObject, fills a Bundle of intent extras and opens a screen
     * through ActivityRouter, or passes a link to UrlDispatcher with the web view as fallback.
     */
    protected HomePageAdapter.HomePageItemClickListener mOnHomePageItemClickListener = new HomePageAdapter.HomePageItemClickListener() {

        @Override
        public void onSplitBlockClick(View v, SplitBlock data) {
            // A Banner is built only to carry the block's URL into the web view extras.
            Banner banner = new Banner();
            banner.setBannerLink(data.getUrl());

            PageEvent.onHomeRecommendCMSClick(mContext, TAG, data.getUrl());

            PageEvent.onHomeRecommendCMSIndex(mContext, TAG, data.getIndex());

            if (DeviceUtils.isValid(banner.getBannerLink())) {
                String bannerLink = banner.getBannerLink();
                // When the dispatcher handles the link, the entry source is derived from the URL
                // with the CMS tag. Otherwise the web view opens with the same tag in its extras.
                if (UrlDispatcher.dispatchUrl(getActivity(), bannerLink)) {
                    SPMObject.ENTRY_SOURCE = ExtraUtil.getEntrySource(data.getUrl(), ExtraUtil.UrlFrom.FROM_CMS);
                } else {
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_small_banner", banner);
                    extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CMS);
                    ActivityRouter.openWebView(getActivity(), extras);
                }
            }

        }

        @Override
        public void onHomePageBannerClick(View v, int position, HomePageBanner data) {
            String link = data.getLink();
            Bundle extras = new Bundle();
            // Chooses by the banner's slot: 0 opens the brand center, 1 opens the hot list, and 2
            // follows the banner link. Any other position does nothing.
            switch (position) {
                case 0:
                    PageEvent.onEnteringBrandEntryClick(mContext, TAG);
                    ActivityRouter.openBigBrandCenter(getActivity(), extras);
                    break;
                case 1:
                    PageEvent.onHotListEntryClick(mContext, TAG);
                    ActivityRouter.openHotManifestList(getActivity(), extras);
                    break;
                case 2:
                    PageEvent.onHomeRecommendOverseasDirectMailClick(mContext, TAG);
                    // Slot 2 with a usable link tries the dispatcher and falls back to the web
                    // view. An empty or invalid link switches to the main tab on the cross-border
                    // silo instead.
                    if (!TextUtils.isEmpty(link) && DeviceUtils.isValid(link)) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                            Banner banner = new Banner();
                            banner.setBannerLink(link);
                            extras.putSerializable("intent_extra_small_banner", banner);
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_GUILD_RIGHT_BOTTOM);
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    } else {
                        extras.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                        extras.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_CROSS_BORDER);
                        // Inside the home activity the tab is switched in place. From any other
                        // host the home screen is opened with the same extras, which needs
                        // mContext to be an Activity.
                        if (mContext instanceof HomeActivity) {
                            ((HomeActivity) mContext).skipToAppTab(extras);
                        } else {
                            ActivityRouter.openHomeWithArgs((Activity) mContext, extras);
                        }
                    }
                break;
                }
            }

            @Override
            public void onHomePageBannerAction(View v,int position, HomePageBanner data){
                Banner banner = new Banner();
                banner.setBannerLink(data.getBannerUrl());
                PageEvent.onHomeRecommendNewMemberClick(mContext, TAG, position + "", data.getBannerUrl());
                if (DeviceUtils.isValid(banner.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_extra_small_banner", banner);
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_NEW_CUSTOMER);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onBannerClick(View v, HomePageBanner data){
                Banner banner = new Banner();
                banner.setBannerLink(data.getBannerUrl());
                PageEvent.onHomeRecommendTodayBigBrandClick(mContext, TAG, data.getBannerUrl());
                if (DeviceUtils.isValid(banner.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_extra_small_banner", banner);
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_BIG_BRAND);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onHomePageProductClick(View v, int position, HomePageProduct data) {
                if (data != null) {
                    PageEvent.onHomeRecommendBuyerRecommendClick(mContext, TAG, position + "");
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_BUYER_RECOMMEND.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getEventId());
                    extras.putString("intent_extra_product_id", data.getProductId());
                    extras.putString("intent_extra_image_url", data.getPicUrl());
                    extras.putString("intent_extra_full_price", "");
                    ActivityRouter.openMerchandise(getActivity(), extras);
                }
            }

            @Override
            public void onHomeEventClick(View v, HomeEventBean data) {
                if (data != null) {
                    PageEvent.onProductListEvent(mContext, TAG, data.getCategoryId());
                    PageEvent.onHomePageBannerClickCount(mContext, TAG, data.getPositionFlag() + 1);
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_parent_page_ab", mParentPageAb);
                    extras.putString("intent_extra_category_id", data.getCategoryId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    // Cross-border is true only for the exact string "1"; "0", null or any other
                    // value gives false.
                    extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onViewClick(View v) {
                Bundle extras = new Bundle();
                extras.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_SORT);
                extras.putSerializable("intent_extra_skip_sort_type", SortPageBaseModel.SortType.TYPE_BRAND);

                if (mContext instanceof HomeActivity) {
                    ((HomeActivity) mContext).skipToAppTab(extras);
                } else {
                    ActivityRouter.openHomeWithArgs((Activity) mContext, extras);
                }
            }

            @Override
            public void onBrandLogoClick(View v, int viewGroupType, int position, BrandLogo data) {
                if (data != null) {
                    PageEvent.onHomeRecommendHotBrandClick(mContext, TAG, data.getBrandName());
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_BRAND_WALL.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_logo_id", data.getLogoId());
                    ActivityRouter.openBrandMain(getActivity(), extras);
                }
            }

            @Override
            public void onBrandLogoAction(View v, int viewGroupType, int position, BrandLogo data) {
            }

            @Override
            public void onHomeEventAction(View v, HomeEventBean data) {
                if (data != null) {
                    PageEvent.onProductListEvent(mContext, TAG, data.getCategoryId());
                    PageEvent.onHomePageBannerClickCount(mContext, TAG, data.getPositionFlag() + 1);
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_parent_page_ab", mParentPageAb);
                    extras.putString("intent_extra_category_id", data.getCategoryId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onHomeEventSelect(View v, HomeEventBean data) {
                if (data != null) {
                    PageEvent.onProductListEvent(mContext, TAG, data.getCategoryId());

                    if (getPageSiloType() == HomePageBaseModel.SiloType.TYPE_CROSS_BORDER) {
                        PageEvent.onCrossBorderProductListClickCount(mContext, TAG, String.valueOf(data.getPositionFlag() + 1));
                    }

                    // TYPE_TODAY_HOT and TYPE_NEW_ARRIVAL leave SPMObject.NATIVE_SOURCE as it was,
                    // so putSpecialProperties keeps reporting the previous value. The other silos
                    // store their own tag.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            break;
                        case TYPE_NEW_ARRIVAL:
                            break;
                        case TYPE_WOMEN:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.WOMEN.getTag();
                            break;
                        case TYPE_MEN:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.MEN.getTag();
                            break;
                        case TYPE_BEAUTY:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY.getTag();
                            break;
                        case TYPE_LIFESTYLE:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.LIFE_STYLE.getTag();
                            break;
                        case TYPE_KIDS:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.KIDS.getTag();
                            break;
                        case TYPE_CROSS_BORDER:
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD.getTag();
                            break;
                        default:
                            break;
                    }

                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_parent_page_ab", mParentPageAb);
                    extras.putString("intent_extra_category_id", data.getCategoryId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onUpcomingEventClick(View v, UpcomingEvent data) {
                // An upcoming event opens only when preview is enabled with "1"; otherwise the tap
                // does nothing.
                if ("1".equals(data.getEnablePreview())) {
                    PageEvent.onProductListEvent(mContext, TAG, data.getCategoryId());
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.UPCOMING.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getCategoryId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onUpcomingEventAction(View v, UpcomingEvent data) {
                // Passes the event to the subscribe hook, which is empty in this class.
                onItemOnNewSubscribeClick(data);
            }

            @Override
            public void onHomePageCategoryClick(View v, int position, HomePageCategory data) {
                if (data != null) {
                    PageEvent.onNewArrivalCategoryClick(getActivity(), TAG, position + "");
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_CATEGORY.getTag();
                    Bundle extras = new Bundle();
                    // The silo id comes from this page's category id, not from the tapped
                    // category.
                    extras.putString("intent_extra_silo_id", getPageCategoryId());
                    extras.putString("intent_extra_category_id", data.getCategoryTwoId());
                    extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                    ActivityRouter.openSecondCategory(getActivity(), extras);
                }
            }

            @Override
            public void onTodaySaleProductClick(View v, int position, TodaySaleProduct data) {
                if (data != null) {
                    // Logs the new-arrival today-sale event whatever this page's silo type is,
                    // then opens the product.
                    PageEvent.onNewArrivalTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_TODAY.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getEventId());
                    extras.putString("intent_extra_product_id", data.getProductId());
                    extras.putString("intent_extra_image_url", data.getPicUrl());
                    ActivityRouter.openMerchandise(getActivity(), extras);
                }
            }

            @Override
            public void onEventAndProductClick(View v, HomePageEventAndProduct data) {
                if (data != null) {
                    Bundle extras = new Bundle();
                    String link = data.getAppSpecialLink();
                    // A special link, when present and valid, takes priority and goes to the
                    // dispatcher or the web view. Without one, the event list opens.
                    if (!TextUtils.isEmpty(link) && DeviceUtils.isValid(link)) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                            Banner banner = new Banner();
                            banner.setBannerLink(link);
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_NEW_BANNER_LINK);
                            extras.putSerializable("intent_extra_small_banner", banner);
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    } else {
                        PageEvent.onNewArrivalProductList(mContext, TAG, data.getCategoryId());
                        SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL.getTag();
                        extras.putString("intent_extra_category_id", data.getCategoryId());
                        extras.putString("intent_extra_event_name", data.getEnglishName());
                        extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                        ActivityRouter.openEventProductList(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onHomePageProductAction(View v, int position, HomePageProduct data) {
                if (data != null) {
                    // Logs new-arrival event products whatever the silo type is, then opens the
                    // product page.
                    PageEvent.onNewArrivalEvent_Products(mContext, TAG, position + "");
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_EVENT_PRODUCTS.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getEventId());
                    extras.putString("intent_extra_product_id", data.getProductId());
                    extras.putString("intent_extra_image_url", data.getPicUrl());
                    ActivityRouter.openMerchandise(getActivity(), extras);
                }
            }

            @Override
            public void onEventAndProductAction(View v, HomePageEventAndProduct data) {
                if (data != null) {
                    Bundle extras = new Bundle();
                    String link = data.getAppSpecialLink();
                    // A valid special link does not change the target screen; it only adds a flag
                    // that turns off the cover picture in the event list.
                    if (!TextUtils.isEmpty(link) && DeviceUtils.isValid(link)) {
                        extras.putBoolean("intent_extra_show_app_cover_picture", false);
                    }
                    extras.putString("intent_extra_category_id", data.getCategoryId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onHomePageCategoryAction(View v, int position, HomePageCategory data) {
                Logger.getInstance().info(TAG, "onHomePageItemCategoryItem2Click");
                PageEvent.onCrossBorderCategoryClick(getActivity(), TAG, position + "");
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_CATEGORY.getTag();
                Bundle extras = new Bundle();
                extras.putString("intent_extra_silo_id", data.getSiloId());
                extras.putString("intent_extra_category_id", data.getCategoryTwoId());
                extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                extras.putBoolean("intent_extra_cross_border", true);
                ActivityRouter.openSecondCategory(getActivity(), extras);
            }

            @Override
            public void onTodaySaleProductAction(View v, int position, TodaySaleProduct data) {

                Logger.getInstance().info(TAG, "onHomePageItemTodaySaleProduct2Click");
                PageEvent.onCrossBorderTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_TODAY.getTag();
                Bundle extras = new Bundle();
                extras.putString("intent_extra_category_id", data.getEventId());
                extras.putString("intent_extra_product_id", data.getProductId());
                extras.putString("intent_extra_image_url", data.getPicUrl());
                ActivityRouter.openMerchandise(getActivity(), extras);
            }

            @Override
            public void onCrossBorderBannerClick(View v, int position, CrossBorderBanner data) {
                Logger.getInstance().info(TAG, "onHomePageItemImageBannerItemClick");
                Banner banner = new Banner();
                banner.setBannerLink(data.getBannerLink());
                if (DeviceUtils.isValid(banner.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_extra_small_banner", banner);
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CROSS_BOARD);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onBeautyProductClick(View v, int position, BeautyProduct data) {
                Logger.getInstance().info(TAG, "onHomePageItemTodaySaleProduct3Click");
                PageEvent.onBeautyTodaySelectionClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_TODAY.getTag();
                Bundle extras = new Bundle();
                extras.putString("intent_extra_category_id", data.getEventId());
                extras.putString("intent_extra_product_id", data.getProductId());
                extras.putString("intent_extra_image_url", data.getPicUrl());
                ActivityRouter.openMerchandise(getActivity(), extras);
            }

            @Override
            public void onTextClick(String url) {
                PageEvent.onBeautyStarPicksClick(mContext, TAG);
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_STAR_PICK.getTag();
                Bundle extras = new Bundle();
                ActivityRouter.openStarPicks(getActivity(), extras);
            }

            @Override
            public void onTextAction(String url) {
                PageEvent.onBeautyEventJournalClick(mContext, TAG);
                Bundle extras = new Bundle();
                Banner banner = new Banner();
                banner.setName(getString(R.string.home_page_beauty_mall_mei_journal));
                banner.setBannerLink(url);
                if (DeviceUtils.isValid(banner.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        extras.putSerializable("intent_extra_small_banner", banner);
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_BEAUTY_MAGAZINE);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onBeautyBrandClick(View v, int position, BeautyBrand data) {
                if (data != null) {
                    PageEvent.onBeautyBrandWallClick(mContext, TAG);
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_BRAND_WALL.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_beauty_brand_id", data.getId());
                    extras.putString("intent_extra_beauty_brand_name", data.getBrandName());
                    extras.putString("intent_extra_beauty_brand_event_id", data.getEventId());
                    ActivityRouter.openBeautyBrandHomePage(getActivity(), extras);
                }
            }

            @Override
            public void onBeautyBrandAction(View v, int position, BeautyBrand data) {
                PageEvent.onBeautyBrandWallMoreClick(mContext, TAG);
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_BRAND_WALL_MORE.getTag();
                Bundle extras = new Bundle();
                ActivityRouter.openBeautyBrandList(getActivity(), extras);
            }

            @Override
            public void onTextSelect(String url) {
                Logger.getInstance().info(TAG, "onHomePageItemSingleImageItemClick");
                Banner banner = new Banner();
                banner.setBannerLink(url);
                PageEvent.onBeautyH5BannerClick(mContext, TAG);
                if (DeviceUtils.isValid(banner.getBannerLink())) {
                    if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        Bundle extras = new Bundle();
                        extras.putSerializable("intent_extra_small_banner", banner);
                        extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_BEAUTY);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onBeautyEventClick(View v, BeautyEvent data) {
                if (data != null) {
                    PageEvent.onBeautyEventClick(mContext, TAG, data.getId());
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    // This entity's cross-border value is compared as the number 1, not as the
                    // string "1".
                    extras.putBoolean("intent_extra_cross_border", 1 == data.getIsCrossBorder());
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onBeautyProductTwoClick(View v, int position, BeautyProductTwo data) {
                PageEvent.onBeautyEventProductClick(mContext, TAG, data.getEventId(), data.getId());
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                Bundle extras = new Bundle();
                extras.putString("intent_extra_category_id", data.getEventId());
                extras.putString("intent_extra_product_id", data.getId());
                extras.putString("intent_extra_image_url", data.getProductImgUrl());
                // The cross-border check here ignores case.
                extras.putBoolean("intent_extra_cross_border", "1".equalsIgnoreCase(data.getIsCrossBorder()));
                ActivityRouter.openMerchandise(getActivity(), extras);
            }

            @Override
            public void onBeautyEventClick(int position, BeautyEvent data) {
                if (data != null) {
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getId());
                    extras.putString("intent_extra_event_name", data.getEnglishName());
                    extras.putBoolean("intent_extra_cross_border", 1 == data.getIsCrossBorder());
                    ActivityRouter.openEventProductList(getActivity(), extras);
                }
            }

            @Override
            public void onHomePageCategorySelect(View v, int position, HomePageCategory data) {
                if (data != null) {
                    Bundle extras = new Bundle();
                    // Per silo type: TYPE_TODAY_HOT uses the item's silo id and second-level
                    // category. Women, men, beauty, lifestyle and kids send the first-level
                    // category id with the second-level name and turn on second-category search.
                    // For any other type the bundle stays empty and the second-category screen
                    // still opens.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryTwoId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());

                            PageEvent.onHomeRecommendCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_NEW_ARRIVAL: {
                            extras.putString("intent_extra_silo_id", getPageCategoryId());
                            extras.putString("intent_extra_category_id", data.getCategoryTwoId());
                            // When a third-level name exists it is shown and second-category
                            // search is turned on. For example, a name "Shoes" gives that title
                            // plus search; an empty name falls back to the second-level name
                            // without search.
                            if (!TextUtils.isEmpty(data.getCategoryThreeName())) {
                                extras.putString("intent_extra_category_name", data.getCategoryThreeName());
                                extras.putBoolean("intent_extra_second_category_search", true);
                            } else {
                                extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            }
                            PageEvent.onNewArrivalCategoryClick(getActivity(), TAG, position + "");
                            extras.putString("intent_extra_silo_id", getPageCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_WOMEN: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryOneId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            extras.putBoolean("intent_extra_second_category_search", true);

                            PageEvent.onWomenCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.WOMEN_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_MEN: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryOneId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            extras.putBoolean("intent_extra_second_category_search", true);

                            PageEvent.onMenCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.MEN_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_BEAUTY: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryOneId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            extras.putBoolean("intent_extra_second_category_search", true);

                            PageEvent.onBeautyCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryOneId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            extras.putBoolean("intent_extra_second_category_search", true);

                            PageEvent.onLifestyleCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.LIFE_STYLE_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_KIDS: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryOneId());
                            extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            extras.putBoolean("intent_extra_second_category_search", true);

                            PageEvent.onKidsCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.KIDS_CATEGORY.getTag();
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            extras.putString("intent_extra_silo_id", data.getSiloId());
                            extras.putString("intent_extra_category_id", data.getCategoryTwoId());
                            // Cross-border follows the same third-level rule, but the silo id
                            // comes from the item and the result is marked cross-border.
                            if (!TextUtils.isEmpty(data.getCategoryThreeName())) {
                                extras.putString("intent_extra_category_name", data.getCategoryThreeName());
                                extras.putBoolean("intent_extra_second_category_search", true);
                            } else {
                                extras.putString("intent_extra_category_name", data.getCategroyTwoName());
                            }

                            PageEvent.onCrossBorderCategoryClick(getActivity(), TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_CATEGORY.getTag();

                            extras.putBoolean("intent_extra_cross_border", true);

                        }
                        break;
                        default:
                            break;
                    }
                    ActivityRouter.openSecondCategory(getActivity(), extras);
                }
            }

            @Override
            public void onTodaySaleProductSelect(View v, int position, TodaySaleProduct data) {
                if (data != null) {
                    // The product extras are filled before the switch, so every silo, including
                    // the default case, opens the same product page; only the logged event and
                    // source tag differ.
                    Bundle extras = new Bundle();
                    extras.putString("intent_extra_category_id", data.getEventId());
                    extras.putString("intent_extra_product_id", data.getProductId());
                    extras.putString("intent_extra_image_url", data.getPicUrl());
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT: {
                            PageEvent.onHomeRecommendTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_TODAY.getTag();
                        }
                        break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_TODAY.getTag();
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.WOMEN_TODAY.getTag();
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.MEN_TODAY.getTag();
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_TODAY.getTag();
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.LIFE_STYLE_TODAY.getTag();
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.KIDS_TODAY.getTag();
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderTodaySaleClick(mContext, TAG, position + "", data.getEventId(), data.getProductId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_TODAY.getTag();
                        }
                        break;
                        default:
                            break;
                    }
                    ActivityRouter.openMerchandise(getActivity(), extras);
                }
            }

            @Override
            public void onSplitBlockAction(View v, SplitBlock data) {
                if (data != null) {
                    Banner banner = new Banner();
                    banner.setBannerLink(data.getUrl());
                    Bundle extras = new Bundle();
                    // The banner goes into the extras before the switch, so it is present whether
                    // the dispatcher or the web view handles the link.
                    extras.putSerializable("intent_extra_small_banner", banner);
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT: {
                            PageEvent.onHomeRecommendCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onHomeRecommendCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CMS);
                        }
                        break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onNewArrivalCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_NEW_ARRIVAL_CMS_LINK);
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onWomenCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_WOMEN_CMS_LINK);
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onMenCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_MEN_CMS_LINK);
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onBeautyCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_BEAUTY_CMS_LINK);
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onLifestyleCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_LIFESTYLE_CMS_LINK);
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onKidsCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_KIDS_CMS_LINK);
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderCMSClick(mContext, TAG, data.getUrl());
                            PageEvent.onCrossBorderCMSIndex(mContext, TAG, data.getIndex());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_CROSS_BOARD_CMS_LINK);
                        }
                        break;
                        default:
                            break;
                    }

                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        String bannerLink = banner.getBannerLink();
                        // When the dispatcher handles the link, the source tag chosen by the
                        // switch is read back from the extras to work out SPMObject.ENTRY_SOURCE.
                        // For the default silo no tag was stored, the instanceof test fails, and
                        // ENTRY_SOURCE stays as it was.
                        if (UrlDispatcher.dispatchUrl(getActivity(), bannerLink)) {
                            Serializable serializable = extras.getSerializable("intent_extra_url_source_tag");
                            if (serializable != null && serializable instanceof ExtraUtil.UrlFrom) {
                                ExtraUtil.UrlFrom urlFrom = (ExtraUtil.UrlFrom) serializable;
                                SPMObject.ENTRY_SOURCE = ExtraUtil.getEntrySource(data.getUrl(), urlFrom);
                            }
                        } else {
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    }
                }
            }

            @Override
            public void onEventAndProductSelect(View v, HomePageEventAndProduct data) {
                if (data != null) {
                    Bundle extras = new Bundle();
                    // Each silo logs its event-list event and stores its native source and URL
                    // source tag. The tag is used only if the link path opens the web view.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_RECOMMEND_EVENT_BANNER_LINK);
                            break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_NEW_BANNER_LINK);
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.WOMEN.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_WOMEN_EVENT_BANNER_LINK);
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.MEN.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_MEN_EVENT_BANNER_LINK);
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_BEAUTY_EVENT_BANNER_LINK);

                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.LIFE_STYLE.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_LIFESTYLE_EVENT_BANNER_LINK);
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.KIDS.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_KIDS_EVENT_BANNER_LINK);
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderEventList(mContext, TAG, data.getCategoryId());
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD.getTag();
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_CROSS_BOARD_EVENT_BANNER_LINK);
                        }
                        break;
                        default:
                            break;
                    }

                    // A valid special link is sent to the dispatcher or the web view. Otherwise
                    // the event list opens with the event's id, English name and cross-border
                    // flag.
                    String link = data.getAppSpecialLink();
                    if (!TextUtils.isEmpty(link) && DeviceUtils.isValid(link)) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                            Banner banner = new Banner();
                            banner.setBannerLink(link);
                            extras.putSerializable("intent_extra_small_banner", banner);
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    } else {
                        extras.putString("intent_extra_category_id", data.getCategoryId());
                        extras.putString("intent_extra_event_name", data.getEnglishName());
                        extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                        ActivityRouter.openEventProductList(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onHomePageProductSelect(View v, int position, HomePageProduct data) {
                if (data != null) {
                    // Each silo logs its own event-products event with the position as text and
                    // stores its native source; the default case skips both.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_EVENT_PRODUCTS.getTag();
                            break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.NEW_ARRIVAL_EVENT_PRODUCTS.getTag();
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.WOMEN_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.MEN_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.LIFE_STYLE_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.KIDS_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderEventProducts(mContext, TAG, position + "");
                            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_EVENT_PRODUCTS.getTag();
                        }
                        break;
                        default:
                            break;
                    }
                    if (data != null) {
                        // The product page opens with the event id as the category id, along with
                        // the product id and picture URL.
                        Bundle extras = new Bundle();
                        extras.putString("intent_extra_category_id", data.getEventId());
                        extras.putString("intent_extra_product_id", data.getProductId());
                        extras.putString("intent_extra_image_url", data.getPicUrl());
                        ActivityRouter.openMerchandise(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onEventAndProductLongClick(View v, HomePageEventAndProduct data) {
                if (data != null) {
                    Bundle extras = new Bundle();
                    // The switch has only a default branch, so every silo type follows the same
                    // link-or-event-list path, and no analytics event is logged.
                    switch (getPageSiloType()) {
                        default:
                            String link = data.getAppSpecialLink();
                            if (!TextUtils.isEmpty(link) && DeviceUtils.isValid(link)) {
                                if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                                    Banner banner = new Banner();
                                    banner.setBannerLink(link);
                                    extras.putSerializable("intent_extra_small_banner", banner);
                                    ActivityRouter.openWebView(getActivity(), extras);
                                }
                            } else {
                                extras.putString("intent_extra_category_id", data.getCategoryId());
                                extras.putString("intent_extra_event_name", data.getEnglishName());
                                extras.putBoolean("intent_extra_cross_border", "1".equals(data.getIsCrossBorder()));
                                ActivityRouter.openEventProductList(getActivity(), extras);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onImageOneAndNClick(View v, HomePageImageOneAndN data) {
                if (data != null) {
                    // The image link is routed after the per-silo logging and tagging below.
                    String link = data.getImageLink();
                    Bundle extras = new Bundle();
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_RECOMMEND_EVENT_IMAGE_LINK);
                            break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_NEW_ARRIVAL_EVENT_IMAGE_LINK);
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_WOMEN_EVENT_IMAGE_LINK);
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_MEN_EVENT_IMAGE_LINK);
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_BEAUTY_EVENT_IMAGE_LINK);
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_LIFESTYLE_EVENT_IMAGE_LINK);
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_KIDS_EVENT_IMAGE_LINK);
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderEventImageClick(mContext, TAG, data.getImageLink());
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_CROSS_BOARD_EVENT_IMAGE_LINK);
                        }
                        break;
                        default:
                            break;
                    }

                    // The image link goes to the dispatcher without a DeviceUtils.isValid check.
                    // Whatever the dispatcher does not handle opens in the web view with the
                    // silo's source tag.
                    if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                        Banner banner = new Banner();
                        banner.setBannerLink(link);
                        extras.putSerializable("intent_extra_small_banner", banner);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onHomePageImageSmallClick(View v, int position, HomePageImageSmall data) {
                if (data != null) {
                    String link = data.getImageLink();
                    Bundle extras = new Bundle();
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            // This handler reports the tapped image's position, where the
                            // single-image handler reports its link.
                            PageEvent.onHomeRecommendEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_RECOMMEND_EVENT_IMAGES_LINK);
                            break;
                        case TYPE_NEW_ARRIVAL:
                            PageEvent.onNewArrivalEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_NEW_ARRIVAL_EVENT_IMAGES_LINK);
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onWomenEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_WOMEN_EVENT_IMAGES_LINK);
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onMenEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_MEN_EVENT_IMAGES_LINK);
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onBeautyEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_BEAUTY_EVENT_IMAGES_LINK);
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onLifestyleEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_LIFESTYLE_EVENT_IMAGES_LINK);
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onKidsEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_KIDS_EVENT_IMAGES_LINK);
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onCrossBorderEventImagesClick(mContext, TAG, position + "");
                            extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_CROSS_BOARD_EVENT_IMAGES_LINK);
                        }
                        break;
                        default:
                            break;
                    }

                    if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                        Banner banner = new Banner();
                        banner.setBannerLink(link);
                        extras.putSerializable("intent_extra_small_banner", banner);
                        ActivityRouter.openWebView(getActivity(), extras);
                    }
                }
            }

            @Override
            public void onTodayCrazyBuyClick(View v, HomePageTodayCrazyBuy data) {
                if (data != null) {
                    // TYPE_NEW_ARRIVAL has no case here, so on that silo the tap logs nothing but
                    // still routes the link.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onHomeWomenFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onHomeMenFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onHomeBeautyFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onHomeLifeStyleFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onHomeKidsFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onHomeCrossBorderFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        default:
                            break;
                    }
                    Banner banner = new Banner();
                    banner.setBannerLink(data.getUrl());
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_small_banner", banner);
                    // Every silo uses the same flash-sale source tag; only valid links are routed.
                    extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_FLASH_SALE_LINK);
                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    }
                }
            }

            @Override
            public void onTodayCrazyBuyAction(View v, HomePageTodayCrazyBuy data) {
                // Reloads the CMS id list. Its response leads to getCmsDetail and then
                // showResultCmsDetail, which replaces the CMS items and calls updateUI.
                getCmsList();
            }

            @Override
            public void onHomePageProductLongClick(View v, int position, HomePageProduct data) {
                if (data != null) {
                    // Logs the flash-sale item event, rather than the "more" event, for this silo,
                    // then routes the product URL like a flash-sale link.
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendFlashSaleItemClick(mContext, TAG, data.getUrl());
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onHomeWomenFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onHomeMenFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onHomeBeautyFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onHomeLifeStyleFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onHomeKidsFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onHomeCrossBorderFlashSaleItemClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        default:
                            break;
                    }
                    Banner banner = new Banner();
                    banner.setBannerLink(data.getUrl());
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_small_banner", banner);
                    extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_FLASH_SALE_LINK);
                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    }
                }
            }

            @Override
            public void onTodayCrazyBuySelect(View v, HomePageTodayCrazyBuy data) {
                // Logs and routes exactly like onTodayCrazyBuyClick.
                if (data != null) {
                    switch (getPageSiloType()) {
                        case TYPE_TODAY_HOT:
                            PageEvent.onHomeRecommendFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                            break;
                        case TYPE_WOMEN: {
                            PageEvent.onHomeWomenFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_MEN: {
                            PageEvent.onHomeMenFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_BEAUTY: {
                            PageEvent.onHomeBeautyFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_LIFESTYLE: {
                            PageEvent.onHomeLifeStyleFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_KIDS: {
                            PageEvent.onHomeKidsFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        case TYPE_CROSS_BORDER: {
                            PageEvent.onHomeCrossBorderFlashSaleItemMoreClick(mContext, TAG, data.getUrl());
                        }
                        break;
                        default:
                            break;
                    }
                    Banner banner = new Banner();
                    banner.setBannerLink(data.getUrl());
                    Bundle extras = new Bundle();
                    extras.putSerializable("intent_extra_small_banner", banner);
                    extras.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_FLASH_SALE_LINK);
                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        if (!UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                            ActivityRouter.openWebView(getActivity(), extras);
                        }
                    }
                }
            }

            @Override
            public void onWallSortClick(View view, BrandWallBean.WallSort data) {
                // Any exception, such as mContext not being an Activity for the cast below, is
                // caught and printed, so the tap simply does nothing.
                try {
                    if(data != null) {
                        PageEvent.onHomeSellingPointBrandWallClick(mContext, TAG, data.getBrandName());
                        SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOME_SELLING_POINTBRANDWALL.getTag();
                        Bundle extras = new Bundle();
                        // The wall item's brand id is sent under the same logo-id extra that
                        // onBrandLogoClick uses, so both open the same brand screen.
                        extras.putString("intent_extra_logo_id", data.getBrandId());
                        ActivityRouter.openBrandMain((Activity) mContext, extras);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
}
