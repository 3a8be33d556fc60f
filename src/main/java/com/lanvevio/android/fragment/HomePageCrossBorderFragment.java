/*
 * Builds the cross-border tab of the home page: a pull-to-refresh list whose rows come from a
 * ShortcutAdapterB that updateUI fills. setViewStatus wires the adapter and refresh listeners,
 * then sends the marketing banner, CMS, image banner and entity requests. A pull-down refresh
 * repeats these requests from the first page, and load-more moves the page set forward before
 * fetching entities again. Each response shown here goes to a showResult method, which replaces
 * one wrapper list only when the error number is "0" and then calls updateUI to rebuild mAllList.
 * The click listeners log a page event, set the static native source tag, pack a Bundle and route
 * through ActivityRouter.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BannerAdapter.OnBannerClickListener;
import com.lanvevio.android.adapter.CategoryAdapter;
import com.lanvevio.android.adapter.ShortcutAdapterB;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.entity.CrossBorderGetBannerResult;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageCrossBorderFragment extends HomePageBaseFragment {

    /**
     * Wrapper rows built from the category response; showResultCrossBorderGetCategoryList replaces
     * the whole list on success.
     */
    protected List<HomePageWrapperItem> mCategoryWrapperItemList = new ArrayList<HomePageWrapperItem>();
    /**
     * Wrapper rows built from the today-sale response; showResultCrossBorderGetTodaySale replaces
     * the whole list on success.
     */
    protected List<HomePageWrapperItem> mTodaySaleWrapperItemList = new ArrayList<HomePageWrapperItem>();
    /**
     * Image banner rows, which updateUI merges into mAllList after the CMS items and before the
     * silo entries.
     */
    protected List<HomePageWrapperItem> mImageBannerWrapperItemList = new ArrayList<HomePageWrapperItem>();

    /**
     * Created in setViewStatus before any request there is sent, so each response-driven updateUI
     * call from those requests finds it set.
     */
    protected ShortcutAdapterB mHomePageCrossBorderAdapter;

    @Deprecated
    protected CategoryAdapter.OnCategoryClickListener mOnCategoryItemClickListener = new CategoryAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(View view, int position, HomePageCategory item) {

            Logger.getInstance().info(TAG, "onCategoryItemClick");

            PageEvent.onCrossBorderCategoryClick(getActivity(), TAG, "" + position);

            // Set before routing so that the shared static tag already holds the cross-border
            // category source when the route is opened.
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_CATEGORY.getTag();

            Bundle bundle = new Bundle();

            bundle.putString("intent_extra_silo_id", item.getSiloId());
            bundle.putString("intent_extra_category_id", item.getCategoryTwoId());
            bundle.putString("intent_extra_category_name", item.getCategroyTwoName());
            bundle.putBoolean("intent_extra_cross_border", true);

            // 打开界面
            ActivityRouter.openSecondCategory(getActivity(), bundle);

        }
    };

    @Deprecated
    protected final com.lanvevio.android.adapter.CrossBorderProductAdapter.CrossBorderClickListener mOnTodaySaleProductItemClickListener = new com.lanvevio.android.adapter.CrossBorderProductAdapter.CrossBorderClickListener() {
        @Override
        public void onItemClick(View view, int position, TodaySaleProduct item) {

            Logger.getInstance().info(TAG, "onTodaySaleProductItemClick");

            PageEvent.onCrossBorderTodaySaleClick(mContext, TAG, "" + position, item.getEventId(), item.getProductId());

            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_TODAY.getTag();

            Bundle bundle = new Bundle();
            // The event id travels under the category id key; there is no separate event key.
            bundle.putString("intent_extra_category_id", item.getEventId());
            bundle.putString("intent_extra_product_id", item.getProductId());
            bundle.putString("intent_extra_image_url", item.getPicUrl());

            ActivityRouter.openMerchandise(getActivity(), bundle);
        }

        @Override
        public void onImageClick(View view, int position, TodaySaleProduct item) {
            Logger.getInstance().info(TAG, "onTodaySaleProductImageClick");

            PageEvent.onCrossBorderTodaySaleClick(mContext, TAG, "" + position, item.getEventId(), item.getProductId());

            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CROSS_BOARD_TODAY.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", item.getEventId());
            bundle.putString("intent_extra_product_id", item.getProductId());
            bundle.putString("intent_extra_image_url", item.getPicUrl());

            ActivityRouter.openMerchandise(getActivity(), bundle);
        }
    };

    @Deprecated
    protected final OnBannerClickListener mOnCrossBorderImageBannerItemClickListener = new OnBannerClickListener() {
        @Override
        public void onBannerClick(View v, int position, CrossBorderBanner bannerItem) {

            Logger.getInstance().info(TAG, "onCrossBorderImageBannerItemClick");

            Banner item = new Banner();
            item.setBannerLink(bannerItem.getBannerLink());

            // Links that fail DeviceUtils.isValid are ignored, and the tap then does nothing.
            if (DeviceUtils.isValid(item.getBannerLink())) {

                // 尝试做 URL Dispatch 处理
                if (!UrlDispatcher.dispatchUrl(getActivity(), item.getBannerLink())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", item);
                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CROSS_BOARD);
                    // 打开WebView
                    ActivityRouter.openWebView(getActivity(), bundle);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_cross_border, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());

        mNoContentTip = (TextView) mView.findViewById(R.id.tv_no_content);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);
        // getHeadView may return null, and then the list has no header.
        mHeadView = getHeadView();

        // 头部
        if(mHeadView != null){
            // Add the header before setAdapter runs in setViewStatus, because ListView on older
            // Android versions rejects headers added after an adapter is set; the header also
            // takes list position 0.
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
        mHomePageCrossBorderAdapter = new ShortcutAdapterB(getActivity());
        mHomePageCrossBorderAdapter.setListener(mOnHomePageItemClickListener);

        // 设置Adapter
        mListView.setAdapter(mHomePageCrossBorderAdapter);

        // 设置刷新空间的监听
        mRefreshLayout.setOnRefreshListener(this);
        // The fragment implements both callbacks, so the layout's pull and load events reach
        // onRefresh and onLoadMore below.
        mRefreshLayout.setOnLoadMoreListener(this);

        // 初始化,获取Marketing Banner 内容
        getMarketingBanner();


        // 获取Cms活动区的内容
        getCmsList();

        // 获取图片banner
        getCrossBorderGetBannerList();

        // 获取Entity内容区内容
        getEntityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Example: at page 2 of 3 the page moves to 3 and the next entity page is requested; at
        // page 3 of 3 no request is sent and the two delayed calls run after one second instead.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            // 获取Entity内容区内容
            getEntityList();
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
        // Resetting to the first page before getEntityList makes the reload start from page one
        // rather than from the last page that load-more reached.
        mPageSet.pageFirst();

        // 下拉刷新,获取Marketing Banner和CMS内容
        getMarketingBanner();
        getCmsList();
        getCrossBorderGetBannerList();

        //  获取Entity内容区内容
        getEntityList();

        mRefreshLayout.b(true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected String getMarketingBannerSiloCode() {
        return "11";
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_CROSS_BORDER;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_cross_border);
    }

    @Override
    public void updateUI() {
        // The list replaces the empty tip once the silo result or the small banners hold items;
        // this method only ever hides the tip and never shows it again.
        if ((mList != null && !mList.isEmpty()) || (mSmallBanners != null && !mSmallBanners.isEmpty())) {
            mNoContentTip.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        // mAllList is rebuilt from scratch on every call, with CMS items first, then image
        // banners, then the rows derived from mList, and this is the order shown on screen.
        mAllList.clear();
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mImageBannerWrapperItemList);
        mAllList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForSiloFromResult(mList));


        mHomePageCrossBorderAdapter.setItems(mAllList);
        mHomePageCrossBorderAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // After the base refresh, paging restarts at the first page and only the entity list is
        // fetched again.
        mPageSet.pageFirst();
        // 获取Entity内容区内容
        getEntityList();
    }

    /**
     * 显示结果
     */
    private void showResultCrossBorderGetCategoryList(JSONObject result) {
        // A null result leaves the list and the screen untouched. A parse failure is printed and
        // swallowed, but updateUI still runs with the old items.
        if (result != null) {
            try {

                HomePageCategoryResult responseObject = HomePageCategoryResult.getHomePageCategoryResultFromJsonObj(result);
                // Only an error number of "0" replaces the items, and any other value keeps the
                // previous list; putting the literal first avoids a NullPointerException when the
                // error number is null.
                if ("0".equals(responseObject.getErrorNum())) {

                    mCategoryWrapperItemList.clear();
                    mCategoryWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCategory2FromResult(responseObject));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateUI();

        }
    }

    /**
     * 显示结果
     */
    private void showResultCrossBorderGetTodaySale(JSONObject result) {
        if (result != null) {
            try {

                HomePageTodaySaleResult responseObject = HomePageTodaySaleResult.getHomePageTodaySaleResultFromJsonObj(result);
                // Same rule as the category result: a non-"0" error number keeps the earlier
                // today-sale rows.
                if ("0".equals(responseObject.getErrorNum())) {

                    mTodaySaleWrapperItemList.clear();
                    mTodaySaleWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForTodaySale2FromResult(responseObject));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateUI();

        }
    }

    /**
     * 显示结果
     */
    private void showResultCrossBorderGetBannerList(JSONObject result) {
        if (result != null) {
            try {

                CrossBorderGetBannerResult responseObject = CrossBorderGetBannerResult.getCrossBorderGetBannerResultFromJsonObj(result);
                // Same rule again: banner rows are replaced only on "0", otherwise the previous
                // banners stay in mAllList.
                if ("0".equals(responseObject.getErrorNum())) {

                    mImageBannerWrapperItemList.clear();
                    mImageBannerWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForImageBannerFromResult(responseObject));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateUI();

        }
    }

    /**
     * 跨境智能体验区（CMS）获取品牌墙内容
     */
    public void getCrossBorderGetCategoryList() {

        // 构造request
        RequestDispatcher.sendGet(ApiActions.ApiApp_CrossBorderGetCategoryList(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String responseStr) {
                        super.onResponse(responseStr);
                        // The log tag here is the literal text "TAG", not the TAG field that the
                        // click listeners use.
                        Logger.getInstance().info("TAG", "获取品牌墙：" + responseStr);
                    }

                    @Override
                    public void onJsonResponse(JSONObject responseObject) {
                        // Only the parsed JSON changes the screen. The error and raw-string
                        // callbacks just defer to the base listener, and the raw one also logs.
                        showResultCrossBorderGetCategoryList(responseObject);
                    }
                });
    }

    /**
     * 跨境智能体验区（CMS）获取今日特惠
     */
    public void getCrossBorderGetTodaySale() {

        // 构造request
        RequestDispatcher.sendGet(ApiActions.ApiApp_CrossBorderGetTodaySale(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String responseStr) {
                        super.onResponse(responseStr);
                        Logger.getInstance().info("TAG", "获取获取今日特惠内容：" + responseStr);
                    }

                    @Override
                    public void onJsonResponse(JSONObject responseObject) {
                        showResultCrossBorderGetTodaySale(responseObject);
                    }
                });
    }

    /**
     * 跨境智能体验区（CMS）获取图片banner
     */
    public void getCrossBorderGetBannerList() {

        // 构造request
        RequestDispatcher.sendGet(ApiActions.ApiApp_CrossBorderGetBannerList(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String responseStr) {
                        super.onResponse(responseStr);
                        Logger.getInstance().info("TAG", "获取星品推荐和海外精品图片：" + responseStr);
                    }

                    @Override
                    public void onJsonResponse(JSONObject responseObject) {
                        // Hands the parsed banners to showResultCrossBorderGetBannerList, which
                        // refreshes the list even when the error number is not "0".
                        showResultCrossBorderGetBannerList(responseObject);
                    }
                });
    }
}
