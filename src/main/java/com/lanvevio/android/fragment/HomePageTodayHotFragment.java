/*
 * Builds a home page tab whose ListView shows many independently fetched sections, with a paged
 * event list appended at the bottom. setViewStatus and onRefresh send separate GET requests. Each
 * response handler parses its section and replaces that section's wrapper-item list only when
 * errorNum is "0", then calls updateUI. updateUI rebuilds mAllList in a fixed section order and
 * hands it to the adapter, so sections appear as their responses arrive. The paged event response
 * is split into new-in and hot-brand items that are numbered across pages. A sign-in float window
 * is created or dismissed from the sign-in response and hidden on scroll; its manager is shared
 * with the parent HomePage fragment.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.EmptyContextAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.CmsCenter;
import com.lanvevio.android.common.SignInManager;
import com.lanvevio.android.entity.BrandWallBean;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomeEventInfoBean;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageBrandResult;
import com.lanvevio.android.entity.HomePageNewZoneEntranceResult;
import com.lanvevio.android.entity.HomePagePurchaseResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SignInTipsInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomePageTodayHotFragment extends HomePageBaseFragment {

    /**
     * Each section list is cleared and refilled only by its own response handler. updateUI
     * concatenates them in its own order, not in the order declared here.
     */
    protected List<HomePageWrapperItem> mCmsZoneWrapperItemList = new ArrayList<HomePageWrapperItem>(); // CMS轮播区
    protected List<HomePageWrapperItem> mCmsNavWrapperItemList = new ArrayList<HomePageWrapperItem>();   // CMS导航区
    protected List<HomePageWrapperItem> mSellingPointBrandWallWrapperItemList = new ArrayList<HomePageWrapperItem>(); // 卖点品牌墙
    protected List<HomePageWrapperItem> mNewMemberWrapperItemList = new ArrayList<HomePageWrapperItem>(); //新人首单
    protected List<HomePageWrapperItem> mBigBrandWrapperItemList = new ArrayList<HomePageWrapperItem>();  //大牌约惠
    protected List<HomePageWrapperItem> mEditorChoiceWrapperItemList = new ArrayList<HomePageWrapperItem>(); //编辑推荐（焦点好礼）
    protected List<HomePageWrapperItem> mNewInWrapperItemList = new ArrayList<HomePageWrapperItem>();
    protected List<HomePageWrapperItem> mHotBrandWallWrapperItemList = new ArrayList<HomePageWrapperItem>(); //热门品牌墙
    protected List<HomePageWrapperItem> mHotBrandWrapperItemList = new ArrayList<HomePageWrapperItem>();
    /**
     * Accumulates the raw new-in events of every page loaded so far and is cleared when the first
     * page loads again, so the positionFlag numbering carries on across pages.
     */
    private List<HomeEventBean> mNewInOriginalList = new ArrayList<>(); // 用于为新品和大牌计算序号（含服务器解析后的所有item）
    private List<HomeEventBean> mHotBrandOriginalList = new ArrayList<>(); //热门品牌原始列表

    /**
     * Created in setViewStatus; updateUI pushes each rebuilt mAllList into it.
     */
    protected EmptyContextAdapter mHomePageTodayHotAdapter;
    /**
     * The same instance is also stored in the parent HomePage's signInManager field, and the two
     * references are set and cleared together.
     */
    protected SignInManager signInManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is kept so initView can look up its child views.
        mView = inflater.inflate(R.layout.fragment_home_page_today_hot, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        // mInflater must be set before getFootView below, which inflates the footer with it.
        mInflater = LayoutInflater.from(getActivity());
        mNoContentTip = (TextView) mView.findViewById(R.id.tv_no_content);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);

        // Header and footer are added here, before setViewStatus calls setAdapter, the order that
        // older ListView versions require. A null header or footer is simply not added.
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mListView.addHeaderView(mHeadView, null, true);
        }

        mFootView = getFootView();
        if (mFootView != null) {
            mListView.addFooterView(mFootView, null, true);
        }
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public View getFootView() {
        return mInflater.inflate(R.layout.item_home_page_today_hot_foot, null);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        Bundle args = getArguments();
        if (args != null) {
            // Small banners arrive in the fragment arguments as a Serializable under this key; if
            // there are no arguments, mSmallBanners keeps its existing value.
            mSmallBanners = (List) args.getSerializable("intent_extra_small_banners");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // The head view is registered with the shared CMS resource before the marketing banner
        // status and UI are applied to it.
        CmsCenter.getHomeActivityCmsResource().setMarketingBannerLayout(mHeadView);

        setMarketingBannerStatus();
        updateMarketingBannerUI();

        // The adapter must exist before any request below is sent, because every response handler
        // ends in updateUI, which calls setItems on it.
        mHomePageTodayHotAdapter = new EmptyContextAdapter(getActivity());
        mHomePageTodayHotAdapter.setListener(mOnHomePageItemClickListener);
        mListView.setAdapter(mHomePageTodayHotAdapter);


        // Casting this to the listener interfaces relies on the fragment implementing them; the
        // onRefresh and onLoadMore overrides below are the callbacks.
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        getMarketingBanner();
        getCmsList();

        // The banner type codes select the handler inside getHomePageAppBanner: 2 feeds the
        // carousel, 8 feeds the big-brand section and 9 feeds the navigation section.
        getHomePageAppBanner(2);
        getSellingPointBrandWall();
        getHomePageNewZoneEntrance();
        getHomePageAppBanner(8);
        getHomePageAppBanner(9);
        getHomePagePurchaseList();
        getHomePageBrandList();
        getEntityList();

        getSignInTipsAndStatus();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // While pages remain, pageDown is called before the request, so getEntityList sends the
        // new page number. On a failed request its error listener calls pageUp.
        if (mPageSet.getPage() < mPageSet.getPageCount()) {
            mPageSet.pageDown();
            getEntityList();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            // On the last page, the load-more footer is finished after 1000 ms and load-more is
            // switched off until onRefresh turns it on again.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }, 1000L);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting to the first page before getEntityList makes showResult replace the event
        // sections instead of appending to them. Load-more is re-enabled because onLoadMore may
        // have disabled it.
        mPageSet.pageFirst();
        mRefreshLayout.setEnableLoadMore(true);
        getMarketingBanner();
        getCmsList();

        getHomePageAppBanner(2);
        getSellingPointBrandWall();
        getHomePageNewZoneEntrance();
        getHomePageAppBanner(8);
        getHomePageAppBanner(9);
        getHomePagePurchaseList();
        getHomePageBrandList();
        getEntityList();

        getSignInTipsAndStatus();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void refreshFragment() {
        // Unlike onRefresh, this reloads only the marketing banner and the first page of events;
        // the other sections keep their current items.
        super.refreshFragment();
        getMarketingBanner();
        mPageSet.pageFirst();
        getEntityList();
    }

    // 计算新品第一个item在mAllList中的位置
    private int calculateNewInPosition() {
        int position = 0;

        if (mCmsZoneWrapperItemList != null) {
            position = position + mCmsZoneWrapperItemList.size();
        }

        if (mCmsNavWrapperItemList != null) {
            position = position + mCmsNavWrapperItemList.size();
        }

        if (mNewMemberWrapperItemList != null) {
            position = position + mNewMemberWrapperItemList.size();
        }

        if (mBigBrandWrapperItemList != null) {
            position = position + mBigBrandWrapperItemList.size();
        }

        if (mEditorChoiceWrapperItemList != null) {
            position = position + mEditorChoiceWrapperItemList.size();
        }

        return position;
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_TODAY_HOT;
    }

    @Override
    protected String getTabName() {
        return this.getString(R.string.home_page_today_hot);
    }

    // 更新两个原始列表序号
    private void updatePositionFlag(List<HomeEventBean> newInList, List<HomeEventBean> hotBrandList) {
        //当前是第一页数据，如果原始列表非空，则需要清空
        if (mPageSet.isFirstPage()) {
            // mPageSet must already refer to the page whose response is being handled, because
            // this check decides between starting over and accumulating.
            mNewInOriginalList.clear();
            mHotBrandOriginalList.clear();
        }

        //先添加所有新品列表数据
        mNewInOriginalList.addAll(newInList);

        //再添加所有热门品牌列表数据
        mHotBrandOriginalList.addAll(hotBrandList);

        //两个列表生成全部列表Item
        List<HomeEventBean> combineList = new ArrayList<>();
        // New-in events are added first, so they always take the lowest numbers and every
        // hot-brand number comes after them.
        combineList.addAll(mNewInOriginalList);
        combineList.addAll(mHotBrandOriginalList);

        // 从0开始给所有列表赋值
        for (int i = 0; i < combineList.size(); i++) {
            combineList.get(i).setPositionFlag(i);
        }
    }

    @Override
    public void updateUI() {
        // The order here sets the on-screen order. Carousel, new-member and navigation come first,
        // and new-member sits before navigation, unlike in calculateNewInPosition.
        mAllList.clear();

        mAllList.addAll(mCmsZoneWrapperItemList);
        mAllList.addAll(mNewMemberWrapperItemList);
        mAllList.addAll(mCmsNavWrapperItemList);
        mAllList.addAll(mSellingPointBrandWallWrapperItemList);
        mAllList.addAll(mCmsAllWrapperItemList);
        mAllList.addAll(mBigBrandWrapperItemList);
        mAllList.addAll(mEditorChoiceWrapperItemList);
        mAllList.addAll(mNewInWrapperItemList);
        // A fresh hot-brand header row is inserted on every rebuild, even when both hot-brand
        // lists are empty.
        mAllList.add(HomePageWrapperItem.createWrapperItemForHotBrandHeader(null));
        mAllList.addAll(mHotBrandWallWrapperItemList);
        mAllList.addAll(mHotBrandWrapperItemList);
        mHomePageTodayHotAdapter.setItems(mAllList);
        mHomePageTodayHotAdapter.notifyDataSetChanged();
    }

    // 处理CMS轮播interface返回结果
    public void showResultCmsZone(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // If errorNum is not "0" or parsing throws, the previous carousel items stay, but
                // updateUI still runs.
                HomePageBannerResult homePageBannerResult = HomePageBannerResult.getHomePageBannerResultFromJsonObj(jsonObject);
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mCmsZoneWrapperItemList.clear();
                    mCmsZoneWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCmsZoneFromResult(homePageBannerResult));
                    // The carousel's color is pushed into the shared CMS resource and applied
                    // before the list is rebuilt.
                    CmsCenter.getHomeActivityCmsResource().setHomePageColor(homePageBannerResult.getCmsZoneColor()).updateCmsResource();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // 处理CMS导航 interface返回结果
    @Deprecated
    private void showResultCmsNav(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageBannerResult homePageBannerResult = HomePageBannerResult.getHomePageBannerResultFromJsonObj(jsonObject);
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mCmsNavWrapperItemList.clear();
                    mCmsNavWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCmsNavFromResult(homePageBannerResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * Called for banner type 9. A failed or non-zero response leaves the previous navigation items
     * in place.
     */
    public void showResultCmsNavNew(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageBannerResult homePageBannerResult = HomePageBannerResult.getHomePageBannerResultFromJsonObj(jsonObject);
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mCmsNavWrapperItemList.clear();
                    mCmsNavWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForCmsNavFromResult(homePageBannerResult));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // 处理新人 interface返回结果
    @Deprecated
    public void showResultNewMember(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageBannerResult homePageBannerResult = HomePageBannerResult.getHomePageBannerResultFromJsonObj(jsonObject);
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mNewMemberWrapperItemList.clear();
                    mNewMemberWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForNewMemberFromResult(homePageBannerResult));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * The new-zone-entrance response is converted into a banner result so the same new-member item
     * builder can be used. errorNum is read from the converted result.
     */
    public void showResultNewMember2(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageNewZoneEntranceResult homePageNewZoneEntranceResult = HomePageNewZoneEntranceResult.getHomePageNewZoneEntranceResultFromJsonObj(jsonObject);
                HomePageBannerResult homePageBannerResult = homePageNewZoneEntranceResult.toHomePageBannerResult();
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mNewMemberWrapperItemList.clear();
                    mNewMemberWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForNewMemberFromResult(homePageBannerResult));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // 处理大牌约惠 interface返回结果
    public void showResultBigBrand(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageBannerResult homePageBannerResult = HomePageBannerResult.getHomePageBannerResultFromJsonObj(jsonObject);
                String errorNum = homePageBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mBigBrandWrapperItemList.clear();
                    // Only the result list of the banner response is used to build the big-brand
                    // items.
                    mBigBrandWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForBigBrandFromResult(homePageBannerResult.getResultList()));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // 处理编辑推荐 interface返回结果
    public void showResultHomePagePurchaseList(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePagePurchaseResult homePagePurchaseResult = HomePagePurchaseResult.getHomePagePurchaseResultFromJsonObj(jsonObject);
                String errorNum = homePagePurchaseResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mEditorChoiceWrapperItemList.clear();
                    mEditorChoiceWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForEditorChoiceFromResult(homePagePurchaseResult));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    // 处理热门品牌墙 interface返回结果
    public void showResultHomePageBrandList(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                HomePageBrandResult homePageBrandResult = HomePageBrandResult.getHomePageBrandResultFromJsonObj(jsonObject);
                String errorNum = homePageBrandResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mHotBrandWallWrapperItemList.clear();
                    // The brand-wall builder receives this fragment's child FragmentManager along
                    // with the parsed result.
                    mHotBrandWallWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForHotBrandWallFromResult(homePageBrandResult, getChildFragmentManager()));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    @Override
    public void showResult(JSONObject jsonObject) {
        // A null response returns before updateUI, so neither the event sections nor the position
        // numbering change.
        if (jsonObject == null) {
            return;
        }
        List<HomeEventBean> newInList = new ArrayList<>(); // 用于临时存放未计算序号的新品列表
        List<HomeEventBean> hotBrandList = new ArrayList<>(); //用于临时存放未计算序号的热门品牌列表
        try {
            HomeEventInfoBean homeEventInfoBean = HomeEventInfoBean.getHomeEventInfoBeanFromJsonObj(jsonObject);
            // The page-ab value and page count are stored before errorNum is checked, so an error
            // response also overwrites the page count used by onLoadMore.
            mParentPageAb = homeEventInfoBean.getPageab();
            mPageSet.setPageCount(homeEventInfoBean.getTotalPages());
            String errorNum = homeEventInfoBean.getErrorNum();

            if ("0".equals(errorNum)) {
                List<HomeEventBean> eventList = homeEventInfoBean.getLists();
                // An event whose isTodayEvent is exactly "0" goes to the hot-brand list. Any other
                // value, including null, goes to the new-in list.
                for (HomeEventBean homeEventBean : eventList) {
                    //根据是否当天，将列表数据进行分类
                    if ("0".equals(homeEventBean.getIsTodayEvent())) { //热卖
                        homeEventBean.setSubListType(HomeEventBean.SubListType.TYPE_HOT_BRAND);
                        hotBrandList.add(homeEventBean);
                    } else { //新品
                        homeEventBean.setSubListType(HomeEventBean.SubListType.TYPE_NEW_IN);
                        newInList.add(homeEventBean);
                    }
                }
            } else {
                String errorInfo = homeEventInfoBean.getErrorInfo();
                // On a non-zero errorNum the server's errorInfo is shown as a toast and both
                // temporary lists stay empty.
                showToast(errorInfo);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
        // This runs even after an error or exception. On the first page, empty temporary lists
        // then clear both event sections.
        updatePositionFlag(newInList, hotBrandList); // 将两个列表更新序号
        // The first page replaces both sections and later pages append to them. The boolean passed
        // to the new-arrival builder differs between the two cases.
        if (mPageSet.isFirstPage()) {
            mNewInWrapperItemList.clear();
            mNewInWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForNewArrivalFromResult(newInList, true));
            mHotBrandWrapperItemList.clear();
            mHotBrandWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForHotBrandFromResult(hotBrandList));
        } else {
            mNewInWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForNewArrivalFromResult(newInList, false));
            mHotBrandWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemListForHotBrandFromResult(hotBrandList));
        }
        // errorNum is read again straight from the raw JSON. Any value other than "0", including a
        // missing one, triggers pageUp, the same call the error listener makes.
        if (!"0".equals(jsonObject.optString("errorNum"))) mPageSet.pageUp();
        updateUI();
    }

    // 处理卖点品牌墙  interface返回结果
    public void showResultSellingPointBrandWallList(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // The brand-wall bean is built directly from the JSON. Its errorNum decides
                // whether the section is replaced.
                BrandWallBean brandWallBean = new BrandWallBean(jsonObject);
                String errorNum = brandWallBean.getErrorNum();
                if ("0".equals(errorNum)) {
                    mSellingPointBrandWallWrapperItemList.clear();
                    mSellingPointBrandWallWrapperItemList.addAll(HomePageWrapperItem.getHomePageWrapperItemForSellingPointBrandWall(brandWallBean));
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            updateUI();
        }
    }

    //处理签到tips和签到状态
    public void showResultSignInTipsAndStatus(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                SignInTipsInfo bean = new SignInTipsInfo(jsonObject);
                String errorNum = bean.getErrorNum();
                if ("0".equals(errorNum)) {
                    String isShowSignIn = bean.getIsHaveSignIn();
                    if ("1".equals(isShowSignIn)) { // 是否显示签到入口 1显示 0不显示。
                        if (StringUtils2.isEmpty(PreferenceUtils.getUserCredentials())) { //未登录
                            if (signInManager == null) {
                                // The chained assignment stores one new manager in both the parent
                                // HomePage and this field. If the parent is not a HomePage, the
                                // cast throws and the catch block only logs.
                                signInManager = ((HomePage) getParentFragment()).signInManager = new SignInManager();
                            }
                            signInManager.createFloatView(getActivity(), bean);
                            if (mRefreshLayout != null && signInManager != null) {//监听列表的滚动事件，滚动上去的话就隐藏签到浮窗
                                // The scroll listener is attached only when a float window has
                                // been created, so it can hide that window on scroll.
                                mListView.setOnScrollListener(mOnScrollListener);
                            }
                        } else { //已登录
                            if ("0".equals(bean.getSignInStatus())) { //0未签到 1已签到
                                if (signInManager == null) {
                                    signInManager = ((HomePage) getParentFragment()).signInManager = new SignInManager();
                                }
                                signInManager.createFloatView(getActivity(), bean);
                                if (mRefreshLayout != null && signInManager != null) {
                                    mListView.setOnScrollListener(mOnScrollListener);
                                }
                            } else if ("1".equals(bean.getSignInStatus())) { //已签到
                                if (signInManager != null) {
                                    signInManager.dissWindow();
                                }
                                ((HomePage)getParentFragment()).signInManager = null;
                                signInManager = null;
                            }
                        }
                    }
                } else {
                    ((HomePage)getParentFragment()).signInManager = null;
                    signInManager = null;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    // 首页CMS广告位配置
    public void getHomePageAppBanner(final int type) {
        // The listener captures type, so each request routes its response to the handler for that
        // type. Type 7 goes to showResultNewMember, and any other type is ignored.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                switch (type) {
                    case 8: {
                        // 大牌约惠
                        showResultBigBrand(response);
                        break;
                    }
                    case 2:{
                        // CMS轮播区
                        showResultCmsZone(response);
                        break;
                    }
                    case 9:{
                        // CMS导航
                        showResultCmsNavNew(response);
                        break;
                    }
                    case 7: //新人首单
                        showResultNewMember(response);
                        break;
                    default:
                        break;
                }
            }
        };
        // The current user id is sent with the banner type.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageAppBanner(type, PreferenceUtils.getUserId()), listener);
    }

    // 新人专区
    public void getHomePageNewZoneEntrance() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResultNewMember2(response);
            }
        };
        // Its response replaces the new-member section through showResultNewMember2. onUserEvent
        // also calls this method.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageNewZoneEntrance(), listener);
    }

    // 编辑推荐、焦点好礼
    public void getHomePagePurchaseList() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResultHomePagePurchaseList(response);
            }
        };
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePagePurchaseList(), listener);
    }

    // 热门品牌
    public void getHomePageBrandList() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResultHomePageBrandList(response);
            }
        };
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageBrandList(), listener);
    }

    @Override
    public void getEntityList() {
        // Both the refresh and load-more indicators are finished on either outcome, because the
        // same request serves pull-to-refresh and load-more.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The error path calls pageUp before finishing the indicators.
                mPageSet.pageUp();
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResult(response);
            }
        };
        // The current page number is sent as a decimal string, so pageDown or pageFirst must be
        // called before this method.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageHomeEvent("" + mPageSet.getPage()), listener);
    }

    // 卖点品牌墙
    public void getSellingPointBrandWall() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResultSellingPointBrandWallList(response);
            }
        };
        // Its response replaces the selling-point brand wall, which updateUI places right after
        // the navigation section.
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetBrandWall(), listener);
    }

    // 获取首页签到配置和用户首页签到状态
    public void getSignInTipsAndStatus() {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResultSignInTipsAndStatus(response);
            }
        };
        // The result drives showResultSignInTipsAndStatus, which decides whether the float window
        // is shown or removed.
        RequestDispatcher.sendGet(ApiActions.ApiApp_GetSignInTipsAndStatus(), listener);
    }

    //列表滚动时的监听事件
    protected final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (mMainOperationEnableListener != null) {
                // Moving past getLimitPosition reports true to the parent listener and moving
                // above it reports false; sitting exactly on it reports nothing.
                if (firstVisibleItem > getLimitPosition()) {
                    mMainOperationEnableListener.onSiloChanged(getPageSiloType(), true);
                } else if (firstVisibleItem < getLimitPosition()) {
                    mMainOperationEnableListener.onSiloChanged(getPageSiloType(), false);
                }
            }

            // While the list is at the top, the last visible position is recorded as the
            // threshold. Example: with rows 0-5 visible, scrollLastItem is 5; once the first
            // visible row is 6, the window is hidden with true, and back at 5 or less with false.
            if (firstVisibleItem == 0) {
                scrollLastItem = mListView.getLastVisiblePosition();
            }

            if(signInManager != null){
                if (firstVisibleItem > scrollLastItem) { //向上滚动
                    signInManager.hideFloatWindow(true);
                } else { //向下滚动
                    signInManager.hideFloatWindow(false);
                }
            }

            // The flag is reloaded from the preference on every callback, so while the stored
            // value stays true the event is posted on each callback past the threshold.
            animEnable = PreferenceUtils.getBoolean("K_DISCOVER_TIP", true, true);
            if (animEnable && (firstVisibleItem > scrollLastItem)) { //向上滚动且动画开关开启 显示发现tip
                animEnable = false;
                EventBus.getDefault().post("event_discover_tip");
            }
        }
    };

    private boolean animEnable;
    /**
     * Package-private and starts at 0; it is updated only when a scroll callback reports the first
     * row as visible.
     */
    int scrollLastItem;

    /**
     * EventBus delivers string events here on the main thread; nothing happens once the activity
     * is no longer valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String tag) {
        if (ToastUtil.isActivityInvalid(getActivity())) {
            return;
        }

        // After the activity page closes, the new-member zone and marketing banner are reloaded
        // only when user credentials are stored.
        if (StringUtils2.isNotEmpty(tag) && tag.equals("event_close_jaq_activity")) { //关闭活动页后，已登录时刷新新人专区和顶部banner
            String isSignIn = PreferenceUtils.getUserCredentials();
            if (!TextUtils.isEmpty(isSignIn)) {
                getHomePageNewZoneEntrance();
                getMarketingBanner();
            }
        }else if(StringUtils2.isNotEmpty(tag) && tag.equals("event_sign_in_success")){ //签到成功后关闭签到浮窗
            if(signInManager != null){
                signInManager.dissWindow();
            }
            ((HomePage)getParentFragment()).signInManager = null;
            signInManager = null;
        }
    }
}
