/*
 * Builds the beauty tab of the home page as one pull-to-refresh ListView, fed by a single adapter
 * with sections from several independent GET requests plus a paged entity list that the base class
 * loads. Each request's JSON callback parses a result object. When its errorNum is "0" it replaces
 * one section list, and in every case after a non-null response it calls updateUI, which joins the
 * sections in a fixed order into mAllList and hands that to the adapter. setViewStatus creates the
 * adapter before it sends any request, because every response path ends in updateUI. Refresh
 * resets paging and sends every request again, while load-more moves through pages while pages
 * remain. The deprecated click listeners record a page event, set the static
 * SPMObject.NATIVE_SOURCE and open a screen through ActivityRouter.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BeautyEventAdapter;
import com.lanvevio.android.adapter.BrandGridAdapter;
import com.lanvevio.android.adapter.BeautyProductAdapter2;
import com.lanvevio.android.adapter.ShortcutAdapterA;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyChannelBrandsResult;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventInfo;
import com.lanvevio.android.entity.BeautyEventListResult;
import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.BeautyStarAndOverSeaPicResult;
import com.lanvevio.android.entity.BeautyTodaySaleResult;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.ExtraUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Depends on base-class state (mView, mListView, mRefreshLayout, mPageSet, mAllList, mList,
 * mCmsAllWrapperItemList) and adds one list per beauty section that is shown.
 */
public class HomePageBeautyMallFragment extends HomePageBaseFragment {

    /**
     * Created in setViewStatus; updateUI dereferences it, so it must not be called before
     * setViewStatus runs.
     */
    protected ShortcutAdapterA mHomePageBeautyMallAdapter;

    /**
     * Each section list below is written only by its own response handler, which clears it and
     * then refills it, so repeated refreshes never duplicate items. This one is filled by
     * showResultBeautyTodaySale, but updateUI does not add it to mAllList.
     */
    protected List<HomePageWrapperItem> mTodaySaleWrapperItemList = new ArrayList<>(); // 今日特惠
    protected List<HomePageWrapperItem> mStarPickAndOverseasWrapperItemList = new ArrayList<>(); // 明星推荐和海外精品
    protected List<HomePageWrapperItem> mBeautyBrandWrapperItemList = new ArrayList<>(); // 品牌墙
    protected List<HomePageWrapperItem> mSingleImageWrapperItemList = new ArrayList<>(); // 市场特殊排位
    protected List<HomePageWrapperItem> mEventAndProductWrapperItemList = new ArrayList<>(); // 商家信息和商品信息（列表）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from XML are not
        // applied against the container; the view is kept in mView so initView can look up
        // children.
        mView = inflater.inflate(R.layout.fragment_home_page_beauty_mall, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        // mInflater must be set here, before getHeadView and getFootView, because getFootView
        // inflates through it.
        mInflater = LayoutInflater.from(getActivity());
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);
        mHeadView = getHeadView();
        if (mHeadView != null) {
            // With a header added, ListView positions passed to item callbacks are offset by the
            // header count relative to adapter positions.
            mListView.addHeaderView(mHeadView, null, true);
        }
        // getFootView here returns a freshly inflated footer layout, so the null check does not
        // skip it.
        mFootView = getFootView();
        if (mFootView != null) {
        }
    }

    @Override
    public View getFootView() {
        return mInflater.inflate(R.layout.item_home_page_beauty_mall_foot, null);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // Banner status is set and drawn before the adapter is attached, and the banner data is
        // requested only after the listeners are registered.
        setMarketingBannerStatus();

        updateMarketingBannerUI();

        mHomePageBeautyMallAdapter = new ShortcutAdapterA(getActivity());
        mHomePageBeautyMallAdapter.setListener(mOnHomePageItemClickListener);
        mListView.setAdapter(mHomePageBeautyMallAdapter);

        // The fragment implements both listener interfaces, so the casts pick which overload of a
        // receives it.
        mRefreshLayout.a((OnRefreshListener) this);
        mRefreshLayout.a((OnLoadMoreListener) this);

        // Six requests are sent in parallel with no ordering between them; each response rebuilds
        // the whole list independently, so the arrival order does not change the final section
        // order.
        getMarketingBanner();
        getCmsList();
        getBeautyBeautyChannelBrands();
        getBeautyGetStarAndOverSeaPic();
        getBeautyGetBeautyEventList(getPageCategoryId());
        getEntityList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Another page is requested only while the current page number is below the page count;
        // for example, page 2 of 3 goes to page 3 and fetches it.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            getEntityList();
            mRefreshLayout.b(true);
        } else {
            // On the last page the two layout calls are deferred 1000 ms through View.postDelayed,
            // so they run on the UI thread after the delay.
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
        // Paging is reset before getEntityList so the entity request starts again from the first
        // page, while every section request is sent again alongside it.
        mPageSet.pageFirst();
        getMarketingBanner();
        getCmsList();
        getBeautyBeautyChannelBrands();
        getBeautyGetStarAndOverSeaPic();
        getBeautyGetBeautyEventList(getPageCategoryId());
        getEntityList();
        mRefreshLayout.b(true);
    }

    private void setStarPicksAndOverseasNiceProductLayout() {
    }

    /**
     * 过滤下品牌墙品牌数量
     *
     * @param maxCount 最大数量，超过则加多一个”部分的图片
     */
    private List<BeautyBrand> filterBrandLogoListByCount(List<BeautyBrand> fromList, int maxCount) {
        List<BeautyBrand> resultList = new ArrayList<>();
        if (fromList != null) {
            if (fromList.size() > maxCount) {
                resultList.addAll(fromList.subList(0, maxCount - 1));
                BeautyBrand beautyBrand = new BeautyBrand();
                beautyBrand.setViewType(BeautyBrand.ViewType.VIEW_TPYE_MORE);
                resultList.add(beautyBrand);
            } else {
                resultList.addAll(fromList);
            }
        }
        return resultList;
    }

    /**
     * 过滤下品牌墙品牌数量
     *
     * @param maxCount 最大数量，尾部多加一个“更多”图片
     */
    private List<BeautyBrand> filterBrandLogoListByCount2(List<BeautyBrand> fromList, int maxCount) {
        List<BeautyBrand> resultList = new ArrayList<>();
        if (fromList != null) {
            // The brands are cut at maxCount - 1 so that, with the more item added, the result
            // never exceeds maxCount.
            if (fromList.size() > maxCount - 1) {
                resultList.addAll(fromList.subList(0, maxCount - 1));
            } else {
                resultList.addAll(fromList);
            }
            BeautyBrand beautyBrand = new BeautyBrand();
            beautyBrand.setViewType(BeautyBrand.ViewType.VIEW_TPYE_MORE);
            resultList.add(beautyBrand);
        }
        return resultList;
    }

    @Override
    public void onClick(View view) {
        // The base-class handler runs first for every click, before the view id is compared with
        // this tab's ids.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_beauty_mall_star_picks) {
        } else if (id == R.id.iv_beauty_mall_overseas_nice_product) {
        } else if (id == R.id.rl_beauty_mall_ad_img) {
        }
    }

    @Override
    protected String getMarketingBannerSiloCode() {
        // Fixed code the base class reads for this tab's marketing banner.
        return "3";
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_BEAUTY;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_beauty);
    }

    @Override
    public void updateUI() {
        // 统一数据
        mAllList.clear();
        // mAllList is rebuilt from scratch on every call, so the order here is the on-screen
        // order: CMS items, star and overseas pictures, brand wall, single image, events with
        // products, then the paged silo items converted from mList.
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mStarPickAndOverseasWrapperItemList);
        mAllList.addAll(mBeautyBrandWrapperItemList);
        mAllList.addAll(mSingleImageWrapperItemList);
        mAllList.addAll(mEventAndProductWrapperItemList);
        mAllList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForSiloFromResult(mList));

        mHomePageBeautyMallAdapter.setItems(mAllList);
        // The adapter receives the same mAllList instance each time, so notifyDataSetChanged must
        // follow every rebuild.
        mHomePageBeautyMallAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        // Unlike onRefresh, only paging and the entity list are reloaded here; the beauty sections
        // keep their current data.
        super.refreshFragment();
        mPageSet.pageFirst();
        getEntityList();
    }

    /******************************************
     * Deprecated API
     ******************************************/
    @Deprecated
    protected final BeautyProductAdapter2.OnBeautyProductClickListener
            mOnBeautyProductItemClickListener = new BeautyProductAdapter2
            .OnBeautyProductClickListener() {
        @Override
        public void onProductClick(View v, int position, BeautyProduct entity) {
            // The position is turned into a string by concatenation; both product callbacks log
            // and route in the same way.
            PageEvent.onBeautyTodaySelectionClick(mContext, TAG,
                    "" + position, entity.getEventId(), entity.getProductId());
            // NATIVE_SOURCE is static and shared, so it holds the tag of whichever click ran last
            // when the next screen opens.
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_TODAY.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", entity.getEventId());
            bundle.putString("intent_extra_product_id", entity.getProductId());
            bundle.putString("intent_extra_image_url", entity.getPicUrl());
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }

        @Override
        public void onProductButtonClick(View v, int position, BeautyProduct entity) {
            PageEvent.onBeautyTodaySelectionClick(mContext, TAG,
                    "" + position, entity.getEventId(), entity.getProductId());
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_TODAY.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", entity.getEventId());
            bundle.putString("intent_extra_product_id", entity.getProductId());
            bundle.putString("intent_extra_image_url", entity.getPicUrl());
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }
    };

    // 品牌墙
    @Deprecated
    protected final BrandGridAdapter.OnBrandItemClickListener mOnBrandGridItemClickListener = new BrandGridAdapter.OnBrandItemClickListener() {
        @Override
        public void onBrandClick(View v, int position, BeautyBrand entity) {
            if (entity != null) {
                // Nothing is logged or opened for a null brand.
                PageEvent.onBeautyBrandWallClick(mContext, TAG);
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_BRAND_WALL.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_beauty_brand_id", entity.getId());
                bundle.putString("intent_extra_beauty_brand_name", entity.getBrandName());
                bundle.putString("intent_extra_beauty_brand_event_id", entity.getEventId());
                ActivityRouter.openBeautyBrandHomePage(getActivity(), bundle);
            }
        }

        @Override
        public void onMoreClick(View v, int position, BeautyBrand entity) {
            PageEvent.onBeautyBrandWallMoreClick(mContext, TAG);
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_BRAND_WALL_MORE.getTag();
            // An empty bundle is passed, and the clicked entity and position are not used.
            Bundle bundle = new Bundle();
            ActivityRouter.openBeautyBrandList(getActivity(), bundle);
        }
    };

    // 活动信息及其商品信息
    @Deprecated
    protected final BeautyEventAdapter.BeautyEventListener mOnEventAndProductItemClickListener = new BeautyEventAdapter.BeautyEventListener() {
        @Override
        public void onEventClick(View v, int position, BeautyEvent entity) {
            if (entity != null) {
                PageEvent.onBeautyEventClick(mContext, TAG, entity.getId());
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", entity.getId());
                bundle.putString("intent_extra_event_name", entity.getEnglishName());
                // For BeautyEvent the cross-border flag is an int, and only the value 1 maps to
                // true.
                bundle.putBoolean("intent_extra_cross_border", 1 == entity.getIsCrossBorder() ? true : false);
                ActivityRouter.openEventProductList(getActivity(), bundle);
            }
        }

        @Override
        public void onProductClick(View v, int position, BeautyProductTwo entity) {
            PageEvent.onBeautyEventProductClick(mContext, TAG, entity.getEventId(), entity.getId());
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", entity.getEventId());
            bundle.putString("intent_extra_product_id", entity.getId());
            bundle.putString("intent_extra_image_url", entity.getProductImgUrl());
            // For BeautyProductTwo the flag is a string; calling equalsIgnoreCase on the literal
            // "1" gives false, not an exception, when the flag is null.
            bundle.putBoolean("intent_extra_cross_border", "1".equalsIgnoreCase(entity.getIsCrossBorder()) ? true : false);
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }

        @Override
        public void onProductLongClick(View v, int position, BeautyProductTwo entity) {
            // A long click records the same event and opens the same merchandise screen as a
            // normal product click.
            PageEvent.onBeautyEventProductClick(mContext, TAG, entity.getEventId(), entity.getId());
            SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", entity.getEventId());
            bundle.putString("intent_extra_product_id", entity.getId());
            bundle.putString("intent_extra_image_url", entity.getProductImgUrl());
            bundle.putBoolean("intent_extra_cross_border", "1".equalsIgnoreCase(entity.getIsCrossBorder()) ? true : false);
            ActivityRouter.openMerchandise(getActivity(), bundle);
        }

        @Override
        public void onMoreProductsRequested(int position, BeautyEvent entity) {
            if (entity != null) {
                // Opens the same event product list as onEventClick but records no PageEvent.
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.BEAUTY_EVENT_PRODUCTS.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", entity.getId());
                bundle.putString("intent_extra_event_name", entity.getEnglishName());
                bundle.putBoolean("intent_extra_cross_border", 1 == entity.getIsCrossBorder() ? true : false);
                ActivityRouter.openEventProductList(getActivity(), bundle);
            }
        }
    };

    /******************************************
     * 今日特惠
     ******************************************/
    private void showResultBeautyTodaySale(JSONObject response) {
        // A null response returns at once without calling updateUI, so the list on screen stays
        // unchanged.
        if (response != null) {
            try {
                BeautyTodaySaleResult beautyTodaySaleResult = BeautyTodaySaleResult.getBeautyTodaySaleResultFromJsonObj(response);
                // Only errorNum "0" replaces the section; any other value leaves the previous
                // items in place without a toast.
                if ("0".equals(beautyTodaySaleResult.getErrorNum())) {
                    mTodaySaleWrapperItemList.clear();
                    // clear runs before the builder is evaluated, so if the builder throws, the
                    // section is left empty and not stale.
                    mTodaySaleWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForTodaySale3FromResult(beautyTodaySaleResult));
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            // updateUI runs after a parse failure too, so a cleared section disappears from the
            // list.
            updateUI();
        }
    }

    /******************************************
     * 品牌墙
     ******************************************/
    private void showResultBeautyBeautyChannelBrands(JSONObject response) {
        if (response != null) {
            try {
                BeautyChannelBrandsResult beautyChannelBrandsResult = BeautyChannelBrandsResult.getBeautyChannelBrandsResultFromJsonObj(response);
                // As with today's sale, a non-"0" errorNum keeps the previous brand wall and shows
                // no message.
                if ("0".equals(beautyChannelBrandsResult.getErrorNum())) {
                    mBeautyBrandWrapperItemList.clear();
                    mBeautyBrandWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForBeautyBrandFromResult(beautyChannelBrandsResult));
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /******************************************
     * 星品推荐和海外精品图片
     ******************************************/
    private void showResultBeautyGetStarAndOverSeaPic(JSONObject response) {
        if (response != null) {
            try {
                BeautyStarAndOverSeaPicResult beautyStarAndOverSeaPicResult = BeautyStarAndOverSeaPicResult.getBeautyStarAndOverSeaPicResultFromJsonObj(response);
                if ("0".equals(beautyStarAndOverSeaPicResult.getErrorNum())) {
                    mStarPickAndOverseasWrapperItemList.clear();
                    mStarPickAndOverseasWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForStarPickAndOverseasFromResult(beautyStarAndOverSeaPicResult));
                } else {
                    // Unlike the two handlers above, a server error here shows errorInfo as a
                    // toast and keeps the previous section.
                    showToast(beautyStarAndOverSeaPicResult.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /******************************************
     * 单图和活动信息及其商品信息
     ******************************************/
    private void showResultBeautyGetBeautyEventList(JSONObject response) {
        if (response != null) {
            try {
                BeautyEventListResult beautyEventListResult = BeautyEventListResult.getBeautyEventListResultFromJsonObj(response);
                if ("0".equals(beautyEventListResult.getErrorNum())) {
                    BeautyEventInfo beautyEventInfo = beautyEventListResult.getEventInfo();
                    // A successful response with no event info leaves both sections untouched.
                    if (beautyEventInfo != null) {
                        mSingleImageWrapperItemList.clear();
                        // Both the single-image section and the event-with-products section come
                        // from the same event info, so they are always replaced together.
                        mSingleImageWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForSingleImageFromResult(beautyEventInfo));
                        mEventAndProductWrapperItemList.clear();
                        mEventAndProductWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForEventAndProduct3FromResult(beautyEventInfo.getEventList(), false));
                    }
                } else {
                    // Any error code shows errorInfo and keeps both previous sections.
                    showToast(beautyEventListResult.getErrorInfo());
                }
            } catch (Exception e) {
                Logger.getInstance().error(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * Sends the today's-sale GET; the raw body is logged in onResponse, and the parsed JSON is
     * passed to showResultBeautyTodaySale.
     */
    public void getBeautyTodaySale() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_BeautyTodaySale(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors go only to the base listener, so the section keeps whatever it
                        // showed before.
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.getInstance().info("TAG", "获取获取今日特惠内容：" + response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        showResultBeautyTodaySale(response);
                    }
                }
        );
    }

    /**
     * Sends the brand-wall GET and sends the parsed JSON to showResultBeautyBeautyChannelBrands.
     */
    public void getBeautyBeautyChannelBrands() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_BeautyBeautyChannelBrands(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.getInstance().info("TAG", "获取品牌墙：" + response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        showResultBeautyBeautyChannelBrands(response);
                    }
                }
        );
    }

    /**
     * Sends the star-pick and overseas picture GET and sends the parsed JSON to
     * showResultBeautyGetStarAndOverSeaPic.
     */
    public void getBeautyGetStarAndOverSeaPic() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_BeautyGetStarAndOverSeaPic(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.getInstance().info("TAG", "获取星品推荐和海外精品图片：" + response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        showResultBeautyGetStarAndOverSeaPic(response);
                    }
                }
        );
    }

    /**
     * categoryId is built into the request by ApiActions; setViewStatus and onRefresh pass
     * getPageCategoryId().
     */
    public void getBeautyGetBeautyEventList(String categoryId) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_BeautyGetBeautyEventList(categoryId),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Logger.getInstance().info("TAG", "获取两类市场活动接口：" + response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        // One response fills two sections, the single image and the events with
                        // products, through showResultBeautyGetBeautyEventList.
                        showResultBeautyGetBeautyEventList(response);
                    }
                }
        );
    }
}
