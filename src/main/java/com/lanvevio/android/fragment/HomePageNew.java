/*
 * Shows a home screen that pages horizontally between channel ("silo") sub-pages, with a toolbar
 * for search and QR scanning, a scrolling announcement bar, and startup popups. setViewStatus runs
 * the setup in order: refreshData builds one sub-page per tab index into mPagelist,
 * HomePageAdapter serves that list to the ViewPager and tab strip, initParams wires the listeners
 * and the silo-change broadcast receiver, and the network requests fill the search hint and the
 * announcement before setPopInfo picks a popup. A silo-change broadcast reaches onReceive, which
 * rebuilds the list and notifies the adapter. The per-channel fields give lifecycle and routing
 * calls (stop scroll, go to top, refresh) a typed handle, chosen by mapping the ViewPager's
 * current index through SiloType. The isToTop flag is shared by enableSearch, onUserVisible and
 * the tab background lookup, so the toolbar, the status bar and the tab images stay in the same
 * style.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.QRCode.tool.ToolsCaptureActivity;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SignInManager;
import com.lanvevio.android.dialog.AdDialog;
import com.lanvevio.android.dialog.NewHomePageGuideDialog;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageDataListener;
import com.lanvevio.android.entity.NewComerPopupResult;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.receiver.SiloReceiver;
import com.lanvevio.android.tools.DialogFactory;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.AppTabBarView;
import com.lanvevio.android.view.PagerSlidingTabStrip;
import com.lanvevio.android.view.TipNoticeView;
import com.lanvevio.android.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the click and long-click listener of the search bar and the scan button. As a
 * SiloReceiverListener, its onReceive is the callback for the receiver that initParams registers.
 */
public class HomePageNew extends BaseFragment implements View.OnLongClickListener, SiloReceiver.SiloReceiverListener {
    private TextView mSearchKeyword;
    private ImageView mIvSearchBarScan;
    private ImageView mIvSearchBarGlass;
    private RelativeLayout mQrcodeScanLayout;
    private RelativeLayout mLayoutSearchArea;
    private HomePageAdapter mAdapter;
    /**
     * Holds the channel requested through the "intent_extra_skip_silo_type" argument. onPageResume
     * and setUserVisibleHint each jump to it once and then reset it to TYPE_NONE, so a later
     * resume does not pull the user back to that tab.
     */
    private HomePageBaseModel.SiloType mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
    public ViewPagerFixed mViewPager;
    private View mStatusBarView;//虚拟状态栏
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    public SignInManager signInManager;
    /**
     * Set by onUserEvent after a login or logoff. setUserVisibleHint clears it once it has asked
     * the main channel to reload its sign-in tips and status.
     */
    private boolean isRefreshSignInInfo;
    /**
     * Stays null until initParams runs, which is why onDestroy checks it before unregistering.
     */
    private SiloReceiver siloReceiver;
    /**
     * True while the toolbar uses the opaque white style set by enableSearch(false), and false
     * (the default) for the transparent style. onUserVisible reads it to restore the matching
     * status bar, and getTabBackgroundUrl reads it to pick a tab image.
     */
    boolean isToTop;
    /**
     * Backs the adapter. Position i holds the page built for tab index i by refreshData, and the
     * list is replaced whenever refreshData runs again.
     */
    public List<BaseFragment> mPagelist = new ArrayList<>();
    /**
     * Per-tab text colours from SiloType. They are used in the transparent style, and the white
     * style replaces them with plain black.
     */
    private List<Integer> siloColors = new ArrayList<>();

    private LinearLayout layout_toolbar;
    private TipNoticeView tipNoticeView;

    /**
     * Computed once, when the fragment is constructed, from the application context. It is the
     * base top margin of the toolbar in both initParams and setToolbarMarginTopWhenPulling.
     */
    private int statusBarHeight = DeviceUtils.getStatusBarHeight(AppDelegate.app);
    /**
     * The last popup shown by showRedPackagePopup or showResultNewComerPopup. The dismiss callback
     * handed to DialogFactory closes whatever dialog this field holds at that moment.
     */
    private Dialog mPopupDialog;
    private View layoutSearchBar;

    /**
     * One handle per channel page. Each is replaced in refreshData and nulled in onPageDestroy,
     * and every routing method null-checks it before use.
     */
    private NewHomePageMainFragment newHomePageMainFragment;
    private NewHomePageWeexFragment newHomePageWeexFragment;
    private NewHomePageLadyFragment newHomePageLadyFragment;
    private NewHomePageMenFragment newHomePageMenFragment;
    private NewHomePageBagFragment newHomePageBagFragment;
    private NewHomePageBeautyFragment newHomePageBeautyFragment;
    private NewHomePageLifeStyleFragment newHomePageLifeStyleFragment;
    private NewHomePageKidsFragment newHomePageKidsFragment;
    private NewHomePageShoesFragment newHomePageShoesFragment;
    private NewHomePageOnNewFragment newHomePageOnNewFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView so that initView can find the child views in this layout.
        mView = inflater.inflate(R.layout.fragment_new_home_page, container, false);
        return mView;
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // Stores the requested channel without switching tabs yet; the switch happens when the
        // page is resumed or becomes visible.
        getSkipSiloType(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != siloReceiver) {
            getActivity().unregisterReceiver(siloReceiver);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mViewPager = (ViewPagerFixed) mView.findViewById(R.id.fragment_viewpager);
        layout_toolbar = (LinearLayout) mView.findViewById(R.id.layout_toolbar);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.psts);
        layoutSearchBar = mView.findViewById(R.id.layout_search);
        mSearchKeyword = (TextView) mView.findViewById(R.id.tv_search_keyword);
        mIvSearchBarScan = (ImageView) mView.findViewById(R.id.iv_qrcode_scan);
        mIvSearchBarGlass = (ImageView) mView.findViewById(R.id.iv_search);
        mQrcodeScanLayout = (RelativeLayout) mView.findViewById(R.id.rl_qrcode_scan);
        mLayoutSearchArea = (RelativeLayout) mView.findViewById(R.id.layout_search_area);
        tipNoticeView = (TipNoticeView) mView.findViewById(R.id.rl_head_tip_layout);

        mStatusBarView = mView.findViewById(R.id.status_bar_placeholder_view);

        // Sizes the placeholder to the device's status bar height, so the views laid out after it
        // start below the system status bar area.
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
        layoutParams.height = DeviceUtils.getStatusBarHeight(getActivity());
        mStatusBarView.setLayoutParams(layoutParams);


    }

    /**
     * Called at the end of the adapter setup in setViewStatus.
     */
    protected void initParams() {

        /*设置标题栏marginTop*/
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_toolbar.getLayoutParams();
        // This is the resting offset; setToolbarMarginTopWhenPulling adds its extra margin on top
        // of the same statusBarHeight base.
        marginLayoutParams.topMargin = statusBarHeight;

        layoutSearchBar.setOnClickListener(this);
        mQrcodeScanLayout.setOnClickListener(this);
        mQrcodeScanLayout.setOnLongClickListener(this);

        /*监听频道变化*/
        IntentFilter filter = new IntentFilter();
        // Only this action is filtered. Receiving it makes onReceive rebuild every channel page.
        filter.addAction("event_silo_changed");
        siloReceiver = new SiloReceiver();
        getActivity().registerReceiver(siloReceiver, filter);
        // SiloReceiver's callbacks reach this fragment's onReceive only after this listener is
        // set.
        siloReceiver.setListener(this);
    }

    @Override
    protected boolean isUploadPage() {
        return false;
    }

    /**
     * 是否可以左右滑动viewPager
     */
    public void setHorizontalScrollEnable(boolean isEnable) {
        mViewPager.setCanScroll(isEnable);
    }

    /**
     * 状态栏的变换
     */
    public void enableSearch(boolean isEnable) {
        // Switches between two toolbar styles. true gives a transparent toolbar, white status-bar
        // text, per-tab colours and a white indicator; false gives a white toolbar, dark
        // status-bar text, black tabs and a black indicator. isToTop guards both branches, so
        // repeated calls with the same value change nothing and only a real transition restyles
        // the views.
        if (isEnable) {
            if (isToTop) {
                isToTop = false;

                // Resolves AppStartupService through ARouter and lets it restyle the status bar
                // for the placeholder view.
                ARouter.getInstance().navigation(AppStartupService.class).setStatusBarTransparentAndWhiteTxt(getActivity(), mStatusBarView);
                mPagerSlidingTabStrip.setBackgroundColor(Color.TRANSPARENT);
                layout_toolbar.setBackgroundColor(Color.TRANSPARENT);
                /*设置tab*/
                mPagerSlidingTabStrip.setTextColor(siloColors);
                mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#ffffff"));
                // The selected flag is false in the transparent style and true in the white style,
                // so any state-dependent drawables or text colours on these views switch along
                // with the toolbar.
                mIvSearchBarGlass.setSelected(false);
                mIvSearchBarScan.setSelected(false);
                mSearchKeyword.setSelected(false);
                mLayoutSearchArea.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_search_bar_trans));

            }
        } else {
            if (!isToTop) {
                isToTop = true;

                ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), mStatusBarView);
                mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
                layout_toolbar.setBackgroundColor(Color.parseColor("#ffffff"));

                mPagerSlidingTabStrip.setTextColor(Color.parseColor("#000000"));
                mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#000000"));

                mLayoutSearchArea.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_search_bar));
                mIvSearchBarGlass.setSelected(true);
                mIvSearchBarScan.setSelected(true);
                mSearchKeyword.setSelected(true);
            }
        }
    }

    /**
     * Moves the toolbar down by a pull offset. For example, with statusBarHeight 72 and margin 30
     * the top margin becomes 102, and margin 0 returns it to the resting 72 set in initParams.
     * setLayoutParams is called so the new margin is applied.
     */
    public void setToolbarMarginTopWhenPulling(int margin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout_toolbar.getLayoutParams();
        marginLayoutParams.topMargin = statusBarHeight + margin;

        layout_toolbar.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first appearance always uses the transparent style, which matches isToTop's initial
        // false.
        ARouter.getInstance().navigation(AppStartupService.class).setStatusBarTransparentAndWhiteTxt(getActivity(), mStatusBarView);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Another page may have restyled the status bar while this one was hidden, so the style is
        // re-applied here to match isToTop.
        if (isToTop) {
            ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), mStatusBarView);
        } else {
            ARouter.getInstance().navigation(AppStartupService.class).setStatusBarTransparentAndWhiteTxt(getActivity(), mStatusBarView);
        }

        //通知首页tab图标变化
        EventBus.getDefault().post("event_home_tab_icon_changed");
        ((HomeActivity) getActivity()).mAppTabBarView.setmTabClickChange(true);

    }

    @Override
    public void onFirstUserInvisible() {
        super.onFirstUserInvisible();
        // Stops any fling in the current channel's list when this page leaves the screen.
        recyclerViewStopScroll();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        recyclerViewStopScroll();
    }


    /**
     * Maps the pager's current index to a SiloType and forwards the call to that channel's page. A
     * type without a case here, or a page that is already null, is skipped.
     */
    private void recyclerViewStopScroll() {
        if (mViewPager != null) {
            HomePageBaseModel.SiloType siloType = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(mViewPager.getCurrentItem());
            switch (siloType) {
                case TYPE_MAIN:
                    if (newHomePageMainFragment != null) {
                        newHomePageMainFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_WEEX:
                    if (newHomePageWeexFragment != null) {
                        newHomePageWeexFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_NEW_WOMEN:
                    if (newHomePageLadyFragment != null) {
                        newHomePageLadyFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_NEW_MEN:
                    if (newHomePageMenFragment != null) {
                        newHomePageMenFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_NEW_BEAUTY:
                    if (newHomePageBeautyFragment != null) {
                        newHomePageBeautyFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_NEW_LIFESTYLE:
                    if (newHomePageLifeStyleFragment != null) {
                        newHomePageLifeStyleFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_NEW_KIDS:
                    if (newHomePageKidsFragment != null) {
                        newHomePageKidsFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_SHOES:
                    if (newHomePageShoesFragment != null) {
                        newHomePageShoesFragment.recyclerViewStopScroll();
                    }
                    break;
                case TYPE_BAG:
                    if (newHomePageBagFragment != null) {
                        newHomePageBagFragment.recyclerViewStopScroll();
                    }
                    break;
            }
        }
    }


    @Override
    public void onPageResume() {
        super.onPageResume();
        // Same one-time consume of the requested channel as in setUserVisibleHint, whichever of
        // the two runs first.
        switchToItem(mSkipSiloType);
        mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
        // Starts the announcement marquee; onPagePause stops it and onPageDestroy releases it.
        tipNoticeView.startNotice();
    }

    /**
     * Decides which startup popup to show. A red-package popup stored on the activity wins: it is
     * shown once (the field is cleared), AdDialog.adShown is set false so no full-screen ad shows
     * later, and "home_page_popup" is marked so the newcomer request is skipped. Without one, the
     * full-screen ad is tried first and then the newcomer popup.
     */
    private void setPopInfo() {
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity.popRedPackage != null) {//优先显示红包
            showRedPackagePopup(activity.popRedPackage);
            activity.popRedPackage = null;
            AdDialog.adShown = false;
            PreferenceUtils.putBoolean("home_page_popup", true, true);
        } else {
            startFullScreenAdShow();
            startPopupPage();
        }
    }

    /**
     * A null type or TYPE_NONE leaves the tab unchanged; any other type selects the tab at its
     * getTabIndex().
     */
    public void switchToItem(HomePageBaseModel.SiloType siloType) {
        if (mViewPager != null && siloType != null) {
            if (HomePageBaseModel.SiloType.TYPE_NONE == siloType) {
                return;
            }
            mViewPager.setCurrentItem(siloType.getTabIndex());
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.layout_search) {
            PageEvent.onHomeSearchBarClick(getActivity(), TAG);
            putNextPagePoint(PageEvent.HomeSearch, "search");
            ActivityRouter.openSearch(getActivity(), null);
            // Passing 0 and 0 turns off the activity transition animation when the search page
            // opens.
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.rl_qrcode_scan) {
            putNextPagePoint(PageEvent.HomeSearch, "qrcode");
            startActivity(new Intent(getActivity(), ToolsCaptureActivity.class));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only acts in Config.DEBUG builds when a last scan URL is stored under
        // "k_lasted_scan_url". It opens that URL in the web view when UrlDispatcher.dispatchUrl
        // returns true.
        String lastedUrl = PreferenceUtils.getString("k_lasted_scan_url", "");
        if (view.getId() == R.id.rl_qrcode_scan) {
            if (!TextUtils.isEmpty(lastedUrl) && Config.DEBUG) {
                if (UrlDispatcher.dispatchUrl(getActivity(), lastedUrl)) {
                    Banner banner = new Banner();
                    banner.setBannerLink(lastedUrl);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_DETAIL_SERVICE_BUTTON_LINK);
                    ActivityRouter.openWebView(getActivity(), bundle);
                }
            }
        }
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still run when the finger lifts.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            switchToItem(mSkipSiloType);
            mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
            getSearchDefault();
            if (mViewPager != null) {
                if (mViewPager.getCurrentItem() == 0) {
                    if (isRefreshSignInInfo && newHomePageMainFragment != null) {//登录或退出后刷新签到状态
                        newHomePageMainFragment.getSignInTipsAndStatus();
                        isRefreshSignInInfo = false;
                    } else if (signInManager != null) {
                        signInManager.setFloatWindowVisible(true);
                    }
                } else {
                    if (signInManager != null) {
                        signInManager.setFloatWindowVisible(false);
                    }
                }
            }
        } else {
            if (signInManager != null) {
                signInManager.setFloatWindowVisible(false);
            }
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        refreshData();
        mAdapter = new HomePageAdapter(getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(mPagelist.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mPagerSlidingTabStrip.setTabsContainerGravity(Gravity.START | Gravity.TOP);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setTextColor(siloColors);

        // Registering the receiver here, after mAdapter is assigned, means onReceive never sees a
        // missing adapter.
        initParams();
        getSearchDefault();
        getAnnounce();
        setPopInfo();
    }


    @Override
    public void onPagePause() {
        super.onPagePause();
        tipNoticeView.stopNotice();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();

        // Dropping the handles makes the routing methods skip these pages through their null
        // checks.
        newHomePageMainFragment = null;
        newHomePageWeexFragment = null;
        newHomePageLadyFragment = null;
        newHomePageMenFragment = null;
        newHomePageBagFragment = null;
        newHomePageBeautyFragment = null;
        newHomePageLifeStyleFragment = null;
        newHomePageKidsFragment = null;
        newHomePageShoesFragment = null;
        tipNoticeView.releaseNotice();
    }

    /**
     * A null bundle leaves the current value unchanged. A bundle without the key resets it to
     * TYPE_NONE, so a stale request is dropped.
     */
    private void getSkipSiloType(Bundle data) {
        if (null != data) {
            HomePageBaseModel.SiloType type = (HomePageBaseModel.SiloType) data.getSerializable("intent_extra_skip_silo_type");
            if (null != type) {
                mSkipSiloType = type;
            } else {
                mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
            }
        }
    }


    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (newHomePageMainFragment != null) {
            newHomePageMainFragment.refreshFragment();
        }
        if (newHomePageWeexFragment != null) {
            newHomePageWeexFragment.refreshFragment();
        }

        if (newHomePageLadyFragment != null) {
            newHomePageLadyFragment.refreshFragment();
        }

        if (newHomePageMenFragment != null) {
            newHomePageMenFragment.refreshFragment();
        }

        if (newHomePageBagFragment != null) {
            newHomePageBagFragment.refreshFragment();
        }

        if (newHomePageBeautyFragment != null) {
            newHomePageBeautyFragment.refreshFragment();
        }

        if (newHomePageLifeStyleFragment != null) {
            newHomePageLifeStyleFragment.refreshFragment();
        }

        if (newHomePageKidsFragment != null) {
            newHomePageKidsFragment.refreshFragment();
        }

        if (newHomePageShoesFragment != null) {
            newHomePageShoesFragment.refreshFragment();
        }
    }

    /**
     * Rebuilds every channel page from SiloType. For each tab index i it unregisters the previous
     * instance from EventBus so the bus stops delivering to the discarded page, then creates a new
     * one, registers it, attaches the two listeners and passes i as "index". Each case appends
     * exactly one page, so list position equals tab index only while every index maps to a type
     * with a case. A type without a case adds nothing, and every later page then sits one position
     * earlier than its tab.
     */
    private void refreshData() {
        siloColors = HomePageBaseModel.SiloType.getSiloTypeColors();
        mPagerSlidingTabStrip.setTextColor(siloColors);

        mPagelist.clear();
        for (int i = 0; i < HomePageBaseModel.SiloType.getTabSize(); i++) {
            Bundle bundle = new Bundle();
            // Each page receives its own tab position as the "index" argument.
            bundle.putInt("index", i);
            switch (HomePageBaseModel.SiloType.getSiloTypeByTabIndex(i)) {
                case TYPE_MAIN:
                    if (EventBus.getDefault().isRegistered(newHomePageMainFragment)) {
                        EventBus.getDefault().unregister(newHomePageMainFragment);
                    }

                    newHomePageMainFragment = null;
                    newHomePageMainFragment = new NewHomePageMainFragment();
                    EventBus.getDefault().register(newHomePageMainFragment);
                    newHomePageMainFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageMainFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageMainFragment.setArguments(bundle);
                    mPagelist.add(newHomePageMainFragment);
                    break;
                case TYPE_WEEX:
                    if (EventBus.getDefault().isRegistered(newHomePageWeexFragment)) {
                        EventBus.getDefault().unregister(newHomePageWeexFragment);
                    }

                    newHomePageWeexFragment = null;
                    newHomePageWeexFragment = new NewHomePageWeexFragment();
                    EventBus.getDefault().register(newHomePageWeexFragment);
                    newHomePageWeexFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageWeexFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageWeexFragment.setArguments(bundle);
                    mPagelist.add(newHomePageWeexFragment);
                    break;
                case TYPE_NEW_WOMEN:
                    if (EventBus.getDefault().isRegistered(newHomePageLadyFragment)) {
                        EventBus.getDefault().unregister(newHomePageLadyFragment);
                    }

                    newHomePageLadyFragment = null;
                    newHomePageLadyFragment = new NewHomePageLadyFragment();
                    EventBus.getDefault().register(newHomePageLadyFragment);
                    newHomePageLadyFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageLadyFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageLadyFragment.setArguments(bundle);
                    mPagelist.add(newHomePageLadyFragment);
                    break;
                case TYPE_NEW_MEN:
                    if (EventBus.getDefault().isRegistered(newHomePageMenFragment)) {
                        EventBus.getDefault().unregister(newHomePageMenFragment);
                    }

                    newHomePageMenFragment = null;
                    newHomePageMenFragment = new NewHomePageMenFragment();
                    EventBus.getDefault().register(newHomePageMenFragment);
                    newHomePageMenFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageMenFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageMenFragment.setArguments(bundle);
                    mPagelist.add(newHomePageMenFragment);
                    break;
                case TYPE_NEW_BEAUTY:
                    if (EventBus.getDefault().isRegistered(newHomePageBeautyFragment)) {
                        EventBus.getDefault().unregister(newHomePageBeautyFragment);
                    }

                    newHomePageBeautyFragment = null;
                    newHomePageBeautyFragment = new NewHomePageBeautyFragment();
                    EventBus.getDefault().register(newHomePageBeautyFragment);
                    newHomePageBeautyFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageBeautyFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageBeautyFragment.setArguments(bundle);
                    mPagelist.add(newHomePageBeautyFragment);
                    break;
                case TYPE_NEW_LIFESTYLE:
                    if (EventBus.getDefault().isRegistered(newHomePageLifeStyleFragment)) {
                        EventBus.getDefault().unregister(newHomePageLifeStyleFragment);
                    }

                    newHomePageLifeStyleFragment = null;
                    newHomePageLifeStyleFragment = new NewHomePageLifeStyleFragment();
                    EventBus.getDefault().register(newHomePageLifeStyleFragment);
                    newHomePageLifeStyleFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageLifeStyleFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageLifeStyleFragment.setArguments(bundle);
                    mPagelist.add(newHomePageLifeStyleFragment);
                    break;
                case TYPE_NEW_KIDS:
                    if (EventBus.getDefault().isRegistered(newHomePageKidsFragment)) {
                        EventBus.getDefault().unregister(newHomePageKidsFragment);
                    }

                    newHomePageKidsFragment = null;
                    newHomePageKidsFragment = new NewHomePageKidsFragment();
                    EventBus.getDefault().register(newHomePageKidsFragment);
                    newHomePageKidsFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageKidsFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageKidsFragment.setArguments(bundle);
                    mPagelist.add(newHomePageKidsFragment);
                    break;
                case TYPE_SHOES:
                    if (EventBus.getDefault().isRegistered(newHomePageShoesFragment)) {
                        EventBus.getDefault().unregister(newHomePageShoesFragment);
                    }

                    newHomePageShoesFragment = null;
                    newHomePageShoesFragment = new NewHomePageShoesFragment();
                    EventBus.getDefault().register(newHomePageShoesFragment);
                    newHomePageShoesFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageShoesFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageShoesFragment.setArguments(bundle);
                    mPagelist.add(newHomePageShoesFragment);
                    break;
                case TYPE_BAG:
                    if (EventBus.getDefault().isRegistered(newHomePageBagFragment)) {
                        EventBus.getDefault().unregister(newHomePageBagFragment);
                    }

                    newHomePageBagFragment = null;
                    newHomePageBagFragment = new NewHomePageBagFragment();
                    EventBus.getDefault().register(newHomePageBagFragment);
                    newHomePageBagFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageBagFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageBagFragment.setArguments(bundle);
                    mPagelist.add(newHomePageBagFragment);
                    break;
                case TYPE_NEW_ON_NEW:
                    if (EventBus.getDefault().isRegistered(newHomePageOnNewFragment)) {
                        EventBus.getDefault().unregister(newHomePageOnNewFragment);
                    }

                    newHomePageOnNewFragment = null;
                    newHomePageOnNewFragment = new NewHomePageOnNewFragment();
                    EventBus.getDefault().register(newHomePageOnNewFragment);
                    newHomePageOnNewFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    newHomePageOnNewFragment.addHomePageDataListener(homePageDataListener);
                    newHomePageOnNewFragment.setArguments(bundle);
                    mPagelist.add(newHomePageOnNewFragment);
                    break;
            }

        }
    }

    /**
     * Uses the same index-to-type routing as recyclerViewStopScroll, telling only the visible
     * channel to scroll back to the top.
     */
    public void onSiloGotoTop() {
        if (mViewPager != null) {
            HomePageBaseModel.SiloType siloType = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(mViewPager.getCurrentItem());
            switch (siloType) {
                case TYPE_MAIN:
                    if (newHomePageMainFragment != null) {
                        newHomePageMainFragment.gotoTop();
                    }
                    break;
                case TYPE_WEEX:
                    if (newHomePageWeexFragment != null) {
                        newHomePageWeexFragment.gotoTop();
                    }
                    break;
                case TYPE_NEW_WOMEN:
                    if (newHomePageLadyFragment != null) {
                        newHomePageLadyFragment.gotoTop();
                    }
                    break;
                case TYPE_NEW_MEN:
                    if (newHomePageMenFragment != null) {
                        newHomePageMenFragment.gotoTop();
                    }
                    break;
                case TYPE_NEW_BEAUTY:
                    if (newHomePageBeautyFragment != null) {
                        newHomePageBeautyFragment.gotoTop();
                    }
                    break;
                case TYPE_NEW_LIFESTYLE:
                    if (newHomePageLifeStyleFragment != null) {
                        newHomePageLifeStyleFragment.gotoTop();
                    }
                    break;
                case TYPE_NEW_KIDS:
                    if (newHomePageKidsFragment != null) {
                        newHomePageKidsFragment.gotoTop();
                    }
                    break;
                case TYPE_SHOES:
                    if (newHomePageShoesFragment != null) {
                        newHomePageShoesFragment.gotoTop();
                    }
                    break;
                case TYPE_BAG:
                    if (newHomePageBagFragment != null) {
                        newHomePageBagFragment.gotoTop();
                    }
                    break;
            }
        }
    }

    public int getLimitPosition() {
        return 0;
    }

    /**
     * A state-saving pager adapter over mPagelist. It also supplies the tab strip with custom tab
     * views, per-tab padding and a background image URL through the strip's provider interfaces.
     */
    class HomePageAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider, PagerSlidingTabStrip.TabSizeProvider {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * After refreshData swaps in new instances, an old page is no longer in mPagelist, so
         * indexOf gives -1 and POSITION_NONE tells the pager to drop it. notifyDataSetChanged then
         * asks getItem for the replacement, while a page still in the list keeps its index.
         */
        @Override
        public int getItemPosition(Object object) {
            BaseFragment utFragment = (BaseFragment) object;
            int pos = mPagelist.indexOf(utFragment);
            if (pos < 0) {
                return POSITION_NONE;
            }
            return pos;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that refreshData already built instead of creating one, so the
            // typed handles and this list always refer to the same objects.
            return mPagelist.get(position);
        }

        @Override
        public int getCount() {
            return mPagelist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
            // An index with no SiloType gets an empty title instead of failing.
            return type == null ? "" : type.getSiloName();
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.psts_tab_new_home_page, parent, false);
            TabViewHolder holder = new TabViewHolder(tabView);
            updateTabView(holder, position);

            return tabView;
        }

        /**
         * A style of "2" with a non-empty image URL loads that image as the tab background and
         * hides the title. INVISIBLE rather than GONE keeps the title's space in the layout. Any
         * failure inside the try, such as a null type from the lookup, is printed and leaves the
         * tab as it was inflated.
         */
        private void updateTabView(TabViewHolder holder, int position) {
            if (holder != null) {
                try {
                    HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
                    if ("2".equals(type.getStyle()) && !StringUtils2.isEmpty(type.getImgUrl())) {
                        ImageLoader2.loadImage(type.getImgUrl(), holder.backgroundImage);
                        holder.title.setVisibility(View.INVISIBLE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getTabPaddingLeft(int position) {
            // The tab at TYPE_ON_NEW's index gets 26dp of padding and every other tab gets 20dp,
            // converted to pixels with the application context.
            return HomePageBaseModel.SiloType.TYPE_ON_NEW.getTabIndex() == position ? CommonUtils2.dpToPx(AppDelegate.app, 26.0F) : CommonUtils2.dpToPx(AppDelegate.app, 20.0F);
        }

        @Override
        public int getTabPaddingRight(int position) {
            return HomePageBaseModel.SiloType.TYPE_ON_NEW.getTabIndex() == position ? CommonUtils2.dpToPx(AppDelegate.app, 26.0F) : CommonUtils2.dpToPx(AppDelegate.app, 20.0F);
        }

        @Override
        public String getTabBackgroundUrl(int position) {
            HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
            if ("2".equals(type.getStyle()) && !StringUtils2.isEmpty(type.getImgUrl())) {
                return isToTop ? type.getGlide_img() : type.getImgUrl();
            }

            return "";
        }

        class TabViewHolder {
            EnhancedImageView backgroundImage;
            ImageView tagLeft;
            ImageView tagRight;
            TextView title;

            public TabViewHolder(View rootView) {
                backgroundImage = (EnhancedImageView) rootView.findViewById(R.id.iv_background_image);
                tagLeft = (ImageView) rootView.findViewById(R.id.iv_tab_tag_left);
                tagRight = (ImageView) rootView.findViewById(R.id.iv_tab_tag_right);
                title = (TextView) rootView.findViewById(R.id.tab_title);
            }
        }
    }

    /**
     * When a tab is selected it logs the channel click and shows the sign-in float window only
     * while the first tab is current. getCurrentItem equals position at this point, so the call to
     * switchToItem targets the tab that is already selected.
     */
    final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            HomePageBaseModel.SiloType siloType = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
            PageEvent.onHomeSiloClick(mContext, TAG, siloType.getSiloName());
            switchToItem(siloType);
            if (mViewPager.getCurrentItem() == 0) {
                if (signInManager != null) {
                    signInManager.setFloatWindowVisible(true);
                }
            } else {
                if (signInManager != null) {
                    signInManager.setFloatWindowVisible(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            refreshData();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Channel pages report whether the main operation should be enabled. Only a report from the
     * type of the currently shown tab reaches HomeActivity, so pages kept alive offscreen cannot
     * change that state.
     */
    protected final AppTabBarView.SiloChangeListener mMainOperationEnableListener = new AppTabBarView.SiloChangeListener() {
        @Override
        public void onSiloChanged(HomePageBaseModel.SiloType type, boolean enable) {
            if (type == HomePageBaseModel.SiloType.getSiloTypeByTabIndex(mViewPager.getCurrentItem())) {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null && fragmentActivity instanceof HomeActivity) {
                    ((HomeActivity) fragmentActivity).setMainOperationEnable(enable);
                }
            }
        }
    };

    /**
     * Lets any channel page request a fresh default search word.
     */
    protected final HomePageDataListener homePageDataListener = new HomePageDataListener() {
        @Override
        public void onSearchWordRefresh() {
            getSearchDefault();
        }
    };

    /**
     * Runs on the main thread for String events. Only login and logoff successes raise the flag;
     * other strings and empty events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (StringUtils2.isNotEmpty(event)) {
            if (event.equals("event_logoff_success")
                    || event.equals("event_login_success")) {
                isRefreshSignInInfo = true;
            }
        }
    }

    /**
     * Shows the full-screen ad only while AdDialog.adShown is true, and first marks
     * "home_page_popup". Because setPopInfo calls startPopupPage right after this method, that
     * mark stops the newcomer popup from appearing on top of the ad.
     */
    private void startFullScreenAdShow() {
        final boolean adshow = AdDialog.adShown;
        if (adshow) {
            PreferenceUtils.putBoolean("home_page_popup", true, true);
            new AdDialog(getActivity())
                    .setListener(new AdDialog.AdListener() {
                        @Override
                        public void onSkip(DialogInterface dialog) {
                            // If the activity is gone or finishing, the method returns without
                            // touching the dialog.
                            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                                return;
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onAdClick(DialogInterface dialog, String url) {
                            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                                return;
                            }
                            // An empty URL returns early and the ad stays open.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            Banner banner = new Banner();
                            banner.setBannerLink(url);
                            if (DeviceUtils.isValid(banner.getBannerLink())) {
                                // If the dispatcher handles the link itself, the method returns
                                // without dismissing. Otherwise the link opens in the web view,
                                // tagged as coming from the full-screen image, and the dialog is
                                // then closed. A link that fails DeviceUtils.isValid only closes
                                // the dialog.
                                if (UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {//如果处理了跳转
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("intent_extra_small_banner", banner);
                                bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_FULL_SCREEN_IMAGE);
                                ActivityRouter.openWebView(getActivity(), bundle);
                            }
                            dialog.dismiss();
                        }
                    })
                    .initialize()
                    .show();
        }
    }

    /**
     * Shows the popup unless its popId is non-empty and equals the id stored under
     * "k_home_page_popup_id". For example, stored "A" with an incoming "A" shows nothing, while
     * "B" stores "B" and shows. An empty popId shows every time and stores nothing. show() assumes
     * DialogFactory returned a dialog.
     */
    public void showRedPackagePopup(PopUpInfo info) {
        if (StringUtils2.isEmpty(info.popId) || !info.popId.equals(PreferenceUtils.getString("k_home_page_popup_id", "", true))) {
            if (!StringUtils2.isEmpty(info.popId)) {
                PreferenceUtils.putString("k_home_page_popup_id", info.popId, true);
            }
            mPopupDialog = DialogFactory.showPopupDialog(getContext(), info, new DialogInterface() {
                @Override
                public void cancel() {

                }

                @Override
                public void dismiss() {
                    if (mPopupDialog != null) {
                        mPopupDialog.dismiss();
                    }
                }
            });
            mPopupDialog.show();
        }
    }

    /**
     * Called from setViewStatus, from setUserVisibleHint and whenever a channel page asks for it.
     * optInt gives 0 when "errorInfo" is missing, which counts as success, and optString then
     * gives an empty string when "words" is missing, which clears the hint.
     */
    public void getSearchDefault() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_SearchDefault(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                if (jsonObject.optInt("errorInfo") == 0) {
                    mSearchKeyword.setText(jsonObject.optString("words"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
    }

    /**
     * The flag is written before the request is sent, so the newcomer popup is requested at most
     * once per stored flag, even if the request fails.
     */
    private void startPopupPage() {
        boolean popup = PreferenceUtils.getBoolean("home_page_popup", false, true);
        if (!popup) {
            PreferenceUtils.putBoolean("home_page_popup", true, true);
            getNewComerPopup();
        }
    }

    /**
     * Shows the guide dialog with a fade transition through the activity's fragment manager, using
     * an empty tag. Any exception from creating or showing the dialog is printed and swallowed.
     */
    private void showGuideDialogFragment() {
        try {
            NewHomePageGuideDialog dialog = new NewHomePageGuideDialog();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            dialog.show(transaction, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取新人专享弹窗信息
     */
    private void getNewComerPopup() {
        // Only the parsed JSON callback does any work; it hands the object to
        // showResultNewComerPopup.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageNewComerPopup(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }


                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                        showResultNewComerPopup(jsonObject);
                    }
                });
    }

    /**
     * An errorNum of the string "0" with a popup present shows that popup, and any other errorNum
     * shows errorInfo as a toast. Unlike showRedPackagePopup, no popId check is done here. Parse
     * failures and a null JSON object are ignored.
     */
    public void showResultNewComerPopup(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                NewComerPopupResult newComer = NewComerPopupResult.getNewComerPopupResultJsonObj(jsonObject);
                if ("0".equals(newComer.getErrorNum())) {
                    PopUpInfo info = newComer.getPopup();
                    if (info != null) {
                        mPopupDialog = DialogFactory.showPopupDialog(getContext(), info, new DialogInterface() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void dismiss() {
                                if (mPopupDialog != null) {
                                    mPopupDialog.dismiss();
                                }
                            }
                        });
                        mPopupDialog.show();
                    }
                } else {
                    showToast(newComer.getErrorInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取循环跑马灯
     */
    public void getAnnounce() {
        // Handled through the raw response string, which showAnnounceResult parses itself.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomeAnnounce(),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        showAnnounceResult(response);
                    }


                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                    }

                    @Override
                    public void onErrorCode(int errorCode, String errorMessage) {
                        super.onErrorCode(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Handles three cases. With saved "Sale", new "Sale" and "show_notice" false, the bar is
     * shown. With saved "Sale" and new "Holiday", the text is stored, "show_notice" is reset to
     * false and the bar is shown. An empty or "null" text hides the bar, as does an unchanged text
     * with "show_notice" true. A non-zero errorNum leaves the bar as it is, and malformed JSON is
     * printed.
     */
    public void showAnnounceResult(String jsonString) {
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (0 == jsonObject.optInt("errorNum")) {
                    // 获取最后一次保存的公告内容及关闭标记
                    boolean isClose = PreferenceUtils.getBoolean("show_notice", false, true);
                    String savedAnnounce = PreferenceUtils.getString("announce", "", true);
                    // A missing "announce" key gives an empty string here, which falls through to
                    // hiding the bar.
                    String newAnnounce = jsonObject.optString("announce").trim();
                    // 公告内容变化时重新显示
                    if (!StringUtils2.isEmpty(newAnnounce) && !"null".equals(newAnnounce) && savedAnnounce.equals(newAnnounce) && !isClose) {
                        tipNoticeView.setVisibility(View.VISIBLE);
                        tipNoticeView.setData(newAnnounce);
                    } else if (!StringUtils2.isEmpty(newAnnounce) && !"null".equals(newAnnounce) && !savedAnnounce.equals(newAnnounce)) {
                        PreferenceUtils.putString("announce", newAnnounce, true);
                        PreferenceUtils.putBoolean("show_notice", false, true);
                        tipNoticeView.setVisibility(View.VISIBLE);
                        tipNoticeView.setData(newAnnounce);
                    } else {
                        tipNoticeView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when no Weex channel page exists.
     */
    public boolean canWeexFragmentGoBack() {
        return null != newHomePageWeexFragment ? newHomePageWeexFragment.canWebViewGoBack() : false;
    }

    public void onWeexFragmentGoBack() {
        if (null != newHomePageWeexFragment) {
            newHomePageWeexFragment.onWebViewGoBack();
        }
    }

    /**
     * 从当前频道页移除指定id的CNXH条目
     */
    public void removeCNXHItemById(String cnxhId) {
        if (mViewPager != null && mPagelist != null) {
            int position = mViewPager.getCurrentItem();
            if (position >= 0 && position < mPagelist.size()) {
                BaseFragment fragment = mPagelist.get(position);
                if (fragment instanceof NewBaseHomePageFragment) {
                    ((NewBaseHomePageFragment) fragment).removeCNXHItemById(cnxhId);
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the lookup fails, for example when mViewPager is still
     * null or the index is past the end of the list.
     */
    public Fragment getCurrentSiloFragment() {
        Fragment fragment = null;
        try {
            fragment = mPagelist.get(mViewPager.getCurrentItem());
        } catch (Exception e) {

        }
        return fragment;
    }

}
