/*
 * Runs the app's bottom-tab home screen. It reads launch extras (small banners, a popup and an
 * optional deep-link URI), wires up the tab bar, and shows one fragment per tab in fl_content.
 * Each tab selection first goes through the gray-scale controller; when that check passes and the
 * tab config has a URL, the tab shows a cached Weex or WebView fragment, and otherwise it shows a
 * cached native fragment. Target tab, silo and sort types come from intent extras through
 * skipToAppTab on resume and on new intents, and are written back into the activity's intent until
 * they are applied. Two broadcast receivers are registered during setup and unregistered in
 * onPageDestroy, and back presses use a two-second double-press exit.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.base.service.SessionHelper;
import com.lanvevio.android.base.service.TradeService;
import com.lanvevio.android.common.CmsCenter;
import com.lanvevio.android.common.ErrorCodeManager;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.entity.SortPageBaseModel;
import com.lanvevio.android.entity.TabConfigBean;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.fragment.HomeRecommendFragment;
import com.lanvevio.android.fragment.NewBaseHomePageFragment;
import com.lanvevio.android.fragment.SortPage;
import com.lanvevio.android.grayScaleRelease.GSRController;
import com.lanvevio.android.grayScaleRelease.GSRKeyEnum;
import com.lanvevio.android.loader.R;
import com.lanvevio.android.receiver.HomeWatcherReceiver;
import com.lanvevio.android.receiver.SiloReceiver;
import com.lanvevio.android.tools.AriverDispatcher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.UriRouter;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.AppTabBarView;
import com.lanvevio.android.weex.WeexFragment;
import com.lanvevio.android.weex.WXActivityNavBarSetter;
import com.lanvevio.android.weex.WeexReLayoutListener;
import com.lanvevio.android.windVane.WVFragment;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKEngine;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the activity with ARouter under this path so other modules can open it by route rather
 * than by class.
 */
@Route(path = "/guide/HomeActivity")
public class HomeActivity extends UTFragmentActivity implements View.OnClickListener, SiloReceiver.SiloReceiverListener, WeexReLayoutListener {
    /**
     * Tab bar that drives the whole screen; its listener is mAppTabBarViewOperationListener, and
     * many methods below read its current tab type or badge views.
     */
    public AppTabBarView mAppTabBarView; // 应用 Tab View
    /**
     * Receives "event_home_tab_changed" broadcasts; onReceive on this activity then reloads the
     * tab icons and re-runs tab selection.
     */
    private SiloReceiver siloReceiver;

    /**
     * Banners from the launch bundle, handed to UriRouter when the delayed deep link runs.
     */
    private List<Banner> mSmallBanners = new ArrayList<>();
    /**
     * Pending target tab read from the intent by getSkipAppTabType; set back to TYPE_NONE once
     * applied for MAIN, SORT and DAY, and written back into the intent by skipToAppTab.
     */
    private HomePageBaseModel.AppTabType mAppTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
    /**
     * Pending silo target for the main page; also placed in HomePageNew's arguments when
     * createFragment first builds it, so a target that arrives before the fragment exists still
     * reaches it.
     */
    HomePageBaseModel.SiloType mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
    /**
     * Pending sort target, used like mSkipSiloType but for SortPage.
     */
    SortPageBaseModel.SortType mSkipSortType = SortPageBaseModel.SortType.TYPE_NONE;

    /**
     * Native main-tab fragment, created lazily by createFragment and reused afterwards.
     */
    HomePageNew homePageNew;
    SortPage mSortPage;
    /**
     * Time of the last back press that showed the exit toast; set to the current time in
     * setViewStatus, so a back press within 2000 ms of setup exits at once.
     */
    private long mExitTime;
    private HomeWatcherReceiver mHomeWatcherReceiver;
    /**
     * Popup info taken from the launch bundle in beforeInitView.
     */
    public PopUpInfo popRedPackage;
    /**
     * Shown when there is no network; toggled by checkNetwork and by the reload button.
     */
    private View mNoNetworkLayout;
    private Button mReloadBtn;

    /**
     * Native tab fragments for day, bag and mine; each is created once in createFragment and
     * registered with EventBus when created.
     */
    BaseFragment mEventDaysPage;
    BaseFragment mShopperFragment;
    BaseFragment mPersonCenterFragment;

    /**
     * Per-tab Weex and WebView fragments, used when the gray-scale check passes and the tab config
     * gives a URL; each is built with the first URL seen and then reused, so a later URL does not
     * rebuild it.
     */
    WeexFragment tabWeexMain;
    WVFragment tabWebMain;
    WeexFragment tabWeexSort;
    WVFragment tabWebSort;
    WeexFragment tabWeexDay;
    WVFragment tabWebDay;
    WeexFragment tabWeexBag;
    WVFragment tabWebBag;
    WeexFragment tabWeexMine;
    WVFragment tabWebMine;

    /**
     * Skips the base status-bar setup; status-bar colours are set per tab in onTabSelected and
     * through CmsCenter instead.
     */
    @Override
    protected void initStatusBar() {
        // do nothing.
    }

    /**
     * Runs before the views exist: reads launch extras, schedules any deep link, starts a version
     * check and registers the Home-key receiver.
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();

        Bundle bundle = ToastUtil.getIntentBundle(getIntent());
        if (bundle != null) {
            mSmallBanners = (List<Banner>) ToastUtil.getBundleObject(bundle, "intent_extra_small_banners");
            popRedPackage = (PopUpInfo) ToastUtil.getBundleObject(bundle, "intent_extra_popup");

            // A URI extra means the home screen was opened to forward a deep link.
            String uri = ToastUtil.getBundleString(bundle, "intent_extra_uri");
            if (uri != null) {
                final Uri tmpUri = Uri.parse(uri);
                // The deep link is posted 800 ms later on a Handler for the current thread, so it
                // runs after this method returns and the remaining setup has had time to run;
                // mSmallBanners is read when the runnable fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UriRouter.handleDeepLink(getActivity(), tmpUri, mSmallBanners);
                    }
                }, 800);
            }
        }

        // Version check with no error-code listener.
        checkVersion(null);


        registerReceiver();
    }

    /**
     * Registers HomeWatcherReceiver for ACTION_CLOSE_SYSTEM_DIALOGS, which Android broadcasts when
     * the Home key is pressed or system dialogs close; onPageDestroy unregisters it.
     */
    private void registerReceiver() {
        //监听HOME 按键
        mHomeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeWatcherReceiver, mHomeFilter);
    }

    @Override
    protected void initView() {
        super.initView();

        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(com.lanvevio.android.loader.R.layout.activity_home);

        mNoNetworkLayout = findViewById(R.id.lay_no_network);
        mReloadBtn = (Button) findViewById(R.id.btn_reload);
        mAppTabBarView = (AppTabBarView) findViewById(com.lanvevio.android.loader.R.id.atbv_app_tab);
    }

    /**
     * Wires listeners and receivers, then shows the main tab. The order matters: the tab bar and
     * its listener must be ready before TYPE_MAIN is selected.
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        CmsCenter.getHomeActivityCmsResource().setWindow(getWindow());

        mExitTime = System.currentTimeMillis();

        // Tab taps on the bar are routed into mAppTabBarViewOperationListener.
        mAppTabBarView.setAppTabBarViewOperationListener(mAppTabBarViewOperationListener);
        mReloadBtn.setOnClickListener(this);
        // The receiver is registered before its listener is set; onReceive on this activity is
        // what handles the broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("event_home_tab_changed");
        siloReceiver = new SiloReceiver();
        registerReceiver(siloReceiver, intentFilter);
        siloReceiver.setListener(this);

        // Icons are loaded before the first tab selection so the bar shows the configured icons.
        loadTabIcons();

        if (mAppTabBarViewOperationListener != null) {
            // Calls the listener directly rather than the tab bar, so the main tab's fragment is
            // built and shown at startup through the same gray-scale path as a tap.
            mAppTabBarViewOperationListener.onTabSelected(HomePageBaseModel.AppTabType.TYPE_MAIN);
        }
    }

    /**
     * Tablets get full-screen mode; phones keep the default.
     */
    protected void updateScreenType() {
        if (ToastUtil.isPad()) {
            fullScreen();
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Tells the launch monitor that the home screen has started.
        com.lanvevio.android.base.LaunchMonitor.getInstance().onHomeStart();
    }

    @Override
    protected void onPageDestroy() {
        // Both receivers are unregistered here; the null checks cover a destroy that happens
        // before they were registered.
        super.onPageDestroy();
        if (siloReceiver != null) {
            unregisterReceiver(siloReceiver);
        }
        if (mHomeWatcherReceiver != null) {
            unregisterReceiver(mHomeWatcherReceiver);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        getShoppingBagCountTip();
        getEventDaysCountTip();
        Intent intent = getIntent();
        if (intent != null) {
            skipToAppTab(intent.getExtras());
        }

        // The Weex nav-bar setter is installed on resume and cleared again in onPagePause.
        WXSDKEngine.setActivityNavBarSetter(WXActivityNavBarSetter.Companion.getInstance(this));
        // Asks the Orange config client for an immediate update check on every resume.
        OrangeConfig.getInstance().forceCheckUpdate();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        //退出销毁weex对navBar的监听
        WXSDKEngine.setActivityNavBarSetter(null);

    }

    /**
     * The new intent is applied here directly and not stored with setIntent, so getIntent() still
     * returns the launch intent, and putLocalIntent keeps writing pending targets into that
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                // A value of 1 for this extra asks for a refresh. The main tab is then reselected
                // and the main page jumps to its first silo; any other value is handled as a tab
                // target plus an Ariver intent.
                int isFromSplash = intent.getIntExtra("intent_extra_home_page_refresh", 0);
                if (isFromSplash == 1) {
                    refreshViewPager();
                    mAppTabType = HomePageBaseModel.AppTabType.TYPE_MAIN;
                    mAppTabBarView.selectTab(mAppTabType);
                    // getSiloTypeByTabIndex(0) is only called when at least one silo tab exists.
                    if (HomePageBaseModel.SiloType.getTabSize()>0){
                        mSkipSiloType = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(0);
                        homePageNew.switchToItem(mSkipSiloType);
                    }
                } else {
                    skipToAppTab(intent.getExtras());
                    AriverDispatcher.handleAriverIntent(this, intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for every back event, key down or key up, so the default back handling never
     * runs for it. Other keys go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With no tab bar the current tab is null, which falls through to the non-main branch.
            HomePageBaseModel.AppTabType currentTabType = mAppTabBarView == null ? null : mAppTabBarView.getCurrentTabType();

            HomePageBaseModel.SiloType siloType = null;
            boolean canWeexFragmentGoBack = false;
            // Finds which silo the main page's pager is showing and whether its Weex content has
            // history to go back to.
            if (homePageNew != null && homePageNew.mViewPager != null) {
                int index = homePageNew.mViewPager.getCurrentItem();
                siloType = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(index);
                canWeexFragmentGoBack = homePageNew.canWeexFragmentGoBack();
            }
            if (HomePageBaseModel.AppTabType.TYPE_MAIN == currentTabType) {
                // On the main tab, when a Weex silo can go back, the press navigates inside the
                // Weex content and the exit logic is skipped.
                if (HomePageBaseModel.SiloType.TYPE_WEEX == siloType && canWeexFragmentGoBack) {
                    homePageNew.onWeexFragmentGoBack();
                } else {
                    // Only the first key-down counts, so held-key repeats and key-up events are
                    // ignored. Example: mExitTime=5000 and a press at 10000 gives a gap of 5000 >
                    // 2000, so the toast is shown and mExitTime becomes 10000; a second press at
                    // 11500 gives 1500 ≤ 2000, so every activity is finished.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0) {
                        if ((System.currentTimeMillis() - mExitTime) > 2000) {
                            showToast("再按一次退出星悦购");
                            mExitTime = System.currentTimeMillis();
                        } else {
                            ActivityMng.getInstance().finishAllActivity();
                        }
                    }
                }
            } else {
                // On other tabs the same double-press rule applies, without the Weex history
                // check.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getRepeatCount() == 0) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        showToast("再按一次退出星悦购");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        ActivityMng.getInstance().finishAllActivity();
                    }
                }
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityMng.getInstance().finishAllActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id inside the throttle window are dropped.
        if (ClickThrottle.isThrottled(v.getId()))
            return;

        int id = v.getId();
        if (id == R.id.btn_reload) {
            // When online, reload hides the no-network layout, fetches the silo navigation again
            // and refreshes the existing fragments. When offline, it shows the layout and a toast.
            if (NetworkUtil2.isNetworkAvailable(this)) {
                mNoNetworkLayout.setVisibility(View.GONE);
                SiloNavigationManager.getSiloNewNavigation();
                refreshViewPager();
            } else {
                mNoNetworkLayout.setVisibility(View.VISIBLE);
                showToast("请连接网络");
            }
        }
    }

    /**
     * Refreshes each tab fragment that has been created; each null check skips tabs not yet built.
     * HomePageNew is refreshed only on tablets, and the URL-based tab fragments are not touched.
     */
    public void refreshViewPager() {
        if (homePageNew != null && ToastUtil.isPad()) {
            homePageNew.refreshFragment();
        }
        if (mSortPage != null) {
            mSortPage.refreshFragment();
        }
        if (mEventDaysPage != null) {
            mEventDaysPage.refreshFragment();
        }
        if (mShopperFragment != null) {
            mShopperFragment.refreshFragment();
        }
        if (mPersonCenterFragment != null) {
            mPersonCenterFragment.refreshFragment();
        }
    }

    /**
     * Syncs the no-network layout with the current connectivity; called from the network events in
     * onUserEvent.
     */
    private void checkNetwork() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            mNoNetworkLayout.setVisibility(View.GONE);
        } else {
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新活动日 Tab 的角标提示
     */
    private void getEventDaysCountTip() {
        // Three cases. With discover enabled, a stored count above zero (e.g. "3") shows the badge
        // and updates the day icon, while "0" or an empty value hides it. With discover disabled,
        // the recommend-tip flag alone shows the badge. Otherwise the badge is hidden.
        if (PreferenceUtils.getBoolean("k_discover_enable", false, true)) {
            String countTips = PreferenceUtils.getString("event_days_tips_count", "", true);
            if (TextUtils.isEmpty(countTips)) {
                mAppTabBarView.getEventDaysCountTextView().setVisibility(View.GONE);
            } else {
                if(Integer.parseInt(countTips)>0){
                    mAppTabBarView.getEventDaysCountTextView().setVisibility(View.VISIBLE);
                    mAppTabBarView.updateDayIcon(true);
                }else{
                    mAppTabBarView.getEventDaysCountTextView().setVisibility(View.GONE);
                }
            }
        } else if (PreferenceUtils.getBoolean("k_discover_recommend_tip", false, true)) {
            mAppTabBarView.getEventDaysCountTextView().setVisibility(View.VISIBLE);
            mAppTabBarView.updateDayIcon(true);
        } else {
            mAppTabBarView.getEventDaysCountTextView().setVisibility(View.GONE);
        }

        // hideCountTips runs after whichever branch was taken.
        mAppTabBarView.hideCountTips();
    }

    /**
     * 请求购物车总条数
     */
    public void getShoppingBagCountTip() {
        String cookie = PreferenceUtils.getUserCredentials();
        // The cart count is requested only when user credentials are stored. Without them the bag
        // badge is cleared and hidden.
        if (!TextUtils.isEmpty(cookie)) {

            // CartCountHelper updates the badge view itself; the callback calls hideCountTips
            // again when it finishes, because the call at the end of this method may run before
            // the count arrives.
            CartCountHelper.updateCartCount(mAppTabBarView.getShoppingBagCountTextView(), new CartCountHelper.Callback() {
                @Override
                public void onFinished() {
                    mAppTabBarView.hideCountTips();
                }
            });
        } else {
            mAppTabBarView.getShoppingBagCountTextView().setText("");
            mAppTabBarView.getShoppingBagCountTextView().setVisibility(View.GONE);
        }

        mAppTabBarView.hideCountTips();
    }

    /**
     * 设置主页面开关
     */
    public void setMainOperationEnable(boolean enabled) {
        // A missing tab bar counts as TYPE_NONE, so the flag is forwarded only when the tab bar
        // exists and the main tab is current.
        HomePageBaseModel.AppTabType currentTabType = mAppTabBarView == null ? HomePageBaseModel.AppTabType.TYPE_NONE : mAppTabBarView.getCurrentTabType();
        if (HomePageBaseModel.AppTabType.TYPE_MAIN == currentTabType) {
            mAppTabBarView.setMainOperationEnable(enabled);
        }
    }

    /**
     * Writes into the activity's own intent, so the value is read back by skipToAppTab on the next
     * onPageResume.
     */
    private void putLocalIntent(String key, Serializable value) {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra(key, value);
        }
    }

    /**
     * 根据 extra 切换到指定 Tab
     *
     * @param bundle extra
     */
    public void skipToAppTab(Bundle bundle) {
        // Silo and sort targets are read before the tab type. A null bundle leaves all three
        // fields unchanged, while a bundle without a key resets that field to TYPE_NONE.
        getSkipSiloType(bundle);
        getSkipSortType(bundle);
        getSkipAppTabType(bundle);
        mAppTabBarView.selectTab(mAppTabType);
        switch (mAppTabType) {
            case TYPE_MAIN:
                // If HomePageNew is not built yet, both targets stay pending; createFragment
                // passes mSkipSiloType into its arguments when it creates it.
                if (homePageNew != null) {
                    homePageNew.switchToItem(mSkipSiloType);
                    mAppTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
                    mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
                }
                break;
            case TYPE_DAY:
                // The day tab needs no sub-target, so its pending tab is cleared at once.
                mAppTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
                break;
            case TYPE_SORT:
                if (mSortPage != null) {
                    mSortPage.switchToItem(mSkipSortType);
                    mAppTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
                    mSkipSortType = SortPageBaseModel.SortType.TYPE_NONE;
                }
                break;
            // BAG and MINE keep mAppTabType, so it is written back below and the same tab is
            // selected again on the next resume.
            case TYPE_BAG:
                break;
            case TYPE_MINE:
                break;
            default:
                break;
        }

        // Stores the remaining pending state, or TYPE_NONE for each target already applied, back
        // into the intent.
        putLocalIntent("intent_extra_skip_silo_type", mSkipSiloType);
        putLocalIntent("intent_extra_skip_sort_type", mSkipSortType);
        putLocalIntent("intent_extra_skip_app_tab_type", mAppTabType);
    }

    public void skipToAppTab(HomePageBaseModel.AppTabType tabType) {
        mAppTabBarView.selectTab(mAppTabType);
    }

    public void requestLayout() {


    }

    /**
     * Single listener for tab taps, for the startup selection in setViewStatus and for reselection
     * after tab-change broadcasts.
     */
    private final AppTabBarView.TabOperationListener mAppTabBarViewOperationListener = new AppTabBarView.TabOperationListener() {
        @Override
        public void onTabSelected(final HomePageBaseModel.AppTabType appTabType) {
            // 每一次在选择 tab 之前, 检查是否开启灰度, 来决定 tab Main/Sort/Day/Bag/Mine 是否有 Weex/WebView
            GSRController.getInstance().checkVersion(this, GSRKeyEnum.GSR_BOTTOM_TAB_VERSION, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean grayScale) {
                    // The controller's Kotlin callback is turned into the Function1 shape that
                    // Java can implement; it delegates to onGrayScaleChecked.
                    return onGrayScaleChecked(grayScale);
                }

                public Unit onGrayScaleChecked(final Boolean grayScale) {

                    // Fragment transactions are posted to the UI thread because the gray-scale
                    // callback may arrive on another thread.
                    HomeActivity.this.runOnUiThread(() -> {
                        TabConfigBean tabConfigBean = null;
                        // 通过【ARouter】跨module调用
                        if (ARouter.getInstance().navigation(AppStartupService.class).getTabConfig() instanceof TabConfigBean) {
                            tabConfigBean = ARouter.getInstance().navigation(AppStartupService.class).getTabConfig();
                        }

                        switch (appTabType) {
                            case TYPE_MAIN: {
                                String url = tabConfigBean != null ? tabConfigBean.getTabUrl_0() : "";
                                // A URL fragment is used only when the gray-scale check passed and
                                // the URL is non-empty. Example: grayScale true and a URL
                                // containing "wh_weex=true" gives a WeexFragment, while grayScale
                                // false gives the native fragment whatever the URL is.
                                if (grayScale && !TextUtils.isEmpty(url)) {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_MAIN, url);
                                    // Each selection opens a new transaction on fl_content;
                                    // addOrShowFragment, from the base activity, adds or shows the
                                    // chosen fragment.
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                } else {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_MAIN, null);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                }
                                break;
                            }
                            case TYPE_SORT: {
                                String url = tabConfigBean != null ? tabConfigBean.getTabUrl_1() : "";
                                if (grayScale && !TextUtils.isEmpty(url)) {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_SORT, url);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                } else {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_SORT, null);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                }
                                break;
                            }
                            case TYPE_DAY: {
                                String url = tabConfigBean != null ? tabConfigBean.getTabUrl_2() : "";
                                if (grayScale && !TextUtils.isEmpty(url)) {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_DAY, url);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                } else {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_DAY, null);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                }
                                break;
                            }
                            case TYPE_BAG: {
                                String url = tabConfigBean != null ? tabConfigBean.getTabUrl_3() : "";
                                if (grayScale && !TextUtils.isEmpty(url)) {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_BAG, url);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                } else {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_BAG, null);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                }
                                break;
                            }
                            case TYPE_MINE: {
                                String url = tabConfigBean != null ? tabConfigBean.getTabUrl_4() : "";
                                if (grayScale && !TextUtils.isEmpty(url)) {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_MINE, url);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                } else {
                                    Fragment fragment = createFragment(HomePageBaseModel.AppTabType.TYPE_MINE, null);
                                    addOrShowFragment(getSupportFragmentManager().beginTransaction(), R.id.fl_content, fragment);
                                }
                                break;
                            }
                        }
                    });
                    return null;
                }
            });

            // This block runs right away on the calling thread, so it can run before the
            // gray-scale callback has shown the fragment.
            if (HomePageBaseModel.AppTabType.TYPE_DAY == appTabType) {
                // Clearing the stored count makes getEventDaysCountTip hide the day badge on later
                // resumes.
                PreferenceUtils.putString("event_days_tips_count", "", true);
                mAppTabBarView.getEventDaysCountTextView().setVisibility(View.GONE);
                mAppTabBarView.updateDayIcon(false);
                mAppTabBarView.updateMainIcon(false);
                mAppTabBarView.setmTabClickChange(false);
                // A Weex day page is inflated on selection and gets a white status bar with black
                // text.
                if (mEventDaysPage instanceof WeexFragment) {
                    ((WeexFragment) mEventDaysPage).inflateFragment();
                    ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), null);
                }
            } else if (HomePageBaseModel.AppTabType.TYPE_MAIN != appTabType) {
                mAppTabBarView.updateMainIcon(false);
                mAppTabBarView.setmTabClickChange(false);
                if (HomePageBaseModel.AppTabType.TYPE_MINE == appTabType && mPersonCenterFragment != null) {
                    // The mine tab gets a transparent status bar with white text only when its
                    // native fragment already exists; other non-main tabs get white with black
                    // text. The main tab is left to CmsCenter below.
                    ARouter.getInstance().navigation(AppStartupService.class).setStatusBarTransparentAndWhiteTxt(getActivity(), null);
                } else {
                    ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), null);
                }
            }

            requestLayout();

            // Null or TYPE_NONE stops here, before the status-bar colour and the analytics event.
            if (appTabType == null || HomePageBaseModel.AppTabType.TYPE_NONE == appTabType) {
                return;
            }

            if (!ToastUtil.isPad()) { //平板不需要修改状态栏颜色
                // true is passed for every tab except main.
                CmsCenter.getHomeActivityCmsResource().updateStatusBarBackground(HomePageBaseModel.AppTabType.TYPE_MAIN != appTabType);
            }

            // Records the tab-bar click as an analytics event with the tab's type.
            PageEvent.onTabBarClick(HomeActivity.this, TAG, appTabType.getType());
        }

        @Override
        public void onTabReselected(HomePageBaseModel.AppTabType appTabType) {
            // Only the main tab reacts to a reselect, by scrolling its current silo to the top.
            switch (appTabType) {
                case TYPE_MAIN:
                    if (homePageNew != null) {
                        homePageNew.onSiloGotoTop();
                    }
                    break;
                case TYPE_SORT:
                    break;
                case TYPE_DAY:
                    break;
                case TYPE_BAG:
                    break;
                case TYPE_MINE:
                    break;
                default:
                    break;
            }
        }

        /**
         * 创建 Fragment, 若 url 为空, 返回 native Fragment, 若 url 不为空, 返回 Weex/WebView Fragment.
         */
        final Fragment createFragment(HomePageBaseModel.AppTabType appTabType, String url) {
            // Each branch builds its fragment once, stores it in a field and returns the same
            // instance on later calls. Arguments are attached only at creation, so later URLs or
            // pending targets do not reach an existing instance. A URL containing "wh_weex=true"
            // selects Weex, and any other URL selects WebView.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (appTabType) {
                case TYPE_MAIN:
                    if (TextUtils.isEmpty(url)) {
                        if (null == homePageNew) {
                            bundle.putSerializable("intent_extra_skip_silo_type", mSkipSiloType);
                            homePageNew = new HomePageNew();
                            homePageNew.setArguments(bundle);
                        }
                        fragment = homePageNew;
                    } else {
                        if (url.contains("wh_weex=true")) {
                            if (null == tabWeexMain) {
                                bundle.putString("url", url);
                                tabWeexMain = new WeexFragment();
                                tabWeexMain.setArguments(bundle);
                            }
                            fragment = tabWeexMain;
                        } else {
                            bundle.putString("url", url);
                            if (null == tabWebMain) {
                                tabWebMain = WVFragment.Companion.newInstance(bundle, false);
                            }
                            fragment = tabWebMain;
                        }
                    }
                    break;
                case TYPE_SORT:
                    if (TextUtils.isEmpty(url)) {
                        if (null == mSortPage) {
                            bundle.putSerializable("intent_extra_skip_sort_type", mSkipSortType);
                            mSortPage = new SortPage();
                            mSortPage.setArguments(bundle);
                        }
                        fragment = mSortPage;
                    } else {
                        if (url.contains("wh_weex=true")) {
                            if (null == tabWeexSort) {
                                bundle.putString("url", url);
                                tabWeexSort = new WeexFragment();
                                tabWeexSort.setArguments(bundle);
                            }
                            fragment = tabWeexSort;
                        } else {
                            bundle.putString("url", url);
                            if (null == tabWebSort) {
                                tabWebSort = WVFragment.Companion.newInstance(bundle, false);
                            }
                            fragment = tabWebSort;
                        }
                    }
                    break;
                case TYPE_DAY:
                    if (TextUtils.isEmpty(url)) {
                        if (null == mEventDaysPage) {
                            // The native day page is a HomeRecommendFragment when the
                            // "event_days_sendhande_url" preference is empty, and a WeexFragment
                            // otherwise.
                            if (TextUtils.isEmpty(PreferenceUtils.getString("event_days_sendhande_url", "", true))) {
                                mEventDaysPage = new HomeRecommendFragment();
                            } else {
                                mEventDaysPage = new WeexFragment();
                            }
                            // Registered on EventBus once, when it is created, since later calls
                            // reuse the cached instance.
                            EventBus.getDefault().register(mEventDaysPage);
                            mEventDaysPage.setArguments(bundle);
                        }
                        fragment = mEventDaysPage;
                    } else {
                        if (url.contains("wh_weex=true")) {
                            if (null == tabWeexDay) {
                                bundle.putString("url", url);
                                tabWeexDay = new WeexFragment();
                                tabWeexDay.setArguments(bundle);
                            }
                            fragment = tabWeexDay;
                        } else {
                            bundle.putString("url", url);
                            if (null == tabWebDay) {
                                tabWebDay = WVFragment.Companion.newInstance(bundle, false);
                            }
                            fragment = tabWebDay;
                        }
                    }
                    break;
                case TYPE_BAG:
                    if (TextUtils.isEmpty(url)) {
                        if (null == mShopperFragment) {
                            // The bag fragment comes from the trade module through the ARouter
                            // service interface.
                            mShopperFragment = ARouter.getInstance().navigation(TradeService.class).getTradeFragment();
                            mShopperFragment.setArguments(bundle);
                            EventBus.getDefault().register(mShopperFragment);
                        }
                        fragment = mShopperFragment;
                    } else {
                        if (url.contains("wh_weex=true")) {
                            if (null == tabWeexBag) {
                                bundle.putString("url", url);
                                tabWeexBag = new WeexFragment();
                                tabWeexBag.setArguments(bundle);
                            }
                            fragment = tabWeexBag;
                        } else {
                            bundle.putString("url", url);
                            if (null == tabWebBag) {
                                tabWebBag = WVFragment.Companion.newInstance(bundle, false);
                            }
                            fragment = tabWebBag;
                        }
                    }
                    break;
                case TYPE_MINE:
                    if (TextUtils.isEmpty(url)) {
                        if (null == mPersonCenterFragment) {
                            // The mine fragment comes from the personal module in the same way.
                            mPersonCenterFragment = ARouter.getInstance().navigation(PersonalService.class).getPersonalFragment();
                            mPersonCenterFragment.setArguments(bundle);
                            EventBus.getDefault().register(mPersonCenterFragment);
                        }
                        fragment = mPersonCenterFragment;
                    } else {
                        if (url.contains("wh_weex=true")) {
                            if (null == tabWeexMine) {
                                bundle.putString("url", url);
                                tabWeexMine = new WeexFragment();
                                tabWeexMine.setArguments(bundle);
                            }
                            fragment = tabWeexMine;
                        } else {
                            bundle.putString("url", url);
                            if (null == tabWebMine) {
                                tabWebMine = WVFragment.Companion.newInstance(bundle, false);
                            }
                            fragment = tabWebMine;
                        }
                    }
                    break;
            }

            // The result stays null for TYPE_NONE or any tab type without a case.
            return fragment;
        }
    };

    /**
     * Reads the target tab extra. A missing key resets it to TYPE_NONE, and a value of another
     * Serializable type fails the cast.
     */
    private void getSkipAppTabType(Bundle bundle) {
        if (bundle != null) {
            HomePageBaseModel.AppTabType appTabType = (HomePageBaseModel.AppTabType) bundle.getSerializable("intent_extra_skip_app_tab_type");
            if (appTabType != null) {
                mAppTabType = appTabType;
            } else {
                mAppTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
            }
        }
    }

    /**
     * Same rule for the main page's silo target.
     */
    private void getSkipSiloType(Bundle bundle) {
        if (bundle != null) {
            HomePageBaseModel.SiloType siloType = (HomePageBaseModel.SiloType) bundle.getSerializable("intent_extra_skip_silo_type");
            if (siloType != null) {
                mSkipSiloType = siloType;
            } else {
                mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
            }
        }
    }

    /**
     * Same rule for the sort page's target.
     */
    private void getSkipSortType(Bundle bundle) {
        if (bundle != null) {
            SortPageBaseModel.SortType sortType = (SortPageBaseModel.SortType) bundle.getSerializable("intent_extra_skip_sort_type");
            if (sortType != null) {
                mSkipSortType = sortType;
            } else {
                mSkipSortType = SortPageBaseModel.SortType.TYPE_NONE;
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        loadTabIcons();
        if (mAppTabBarView != null) {
            mAppTabBarViewOperationListener.onTabSelected(mAppTabBarView.getCurrentTabType());
        }
    }

    @Override
    public void weexRequestLayout() {
        requestLayout();
    }

    private void showDiscoverAnimation() {
        // Plays the tip animation on the discover pop-tip view.
        final View animView = findViewById(R.id.discover_pop_tip);
        ToastUtil.playTipAnimation(animView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if (!ToastUtil.isActivityAlive(getActivity()))
            return;
        if (event == null) {
            return;
        }
        if ("event_discover_tip".equals(event)) {
            // The discover-tip flag is cleared before the animation plays, so the tip is marked as
            // shown.
            PreferenceUtils.putBoolean("K_DISCOVER_TIP", false, true);
            showDiscoverAnimation();
        } else if ("event_network_no_network".equals(event) || "event_network_wifi".equals(event) || "event_network_edge".equals(event)) {
            checkNetwork();
        }
    }

    private void loadTabIcons() {
        // Icons are updated first and the bar icon config is applied on top of them.
        mAppTabBarView.updateTabIcons();
        mAppTabBarView.applyTabBarIconConfig();
    }

    /**
     * Delegates to SessionHelper; the listener may be null, as in beforeInitView.
     */
    public void checkVersion(final ErrorCodeManager.ErrorCodeActionListener errorCodeActionListener) {
        SessionHelper.checkVersionUpdate(this, errorCodeActionListener);
    }

    /**
     * 按 id 移除条目
     *
     * @param cnxhId 条目 id
     */
    public void removeCNXHItemById(String cnxhId) {
        // Uses the inherited currentFragment. When the main page is showing, the id is bound to it
        // through GuideService; otherwise it is bound to the bag fragment through TradeService.
        // The WeakReference does not by itself keep the fragment reachable.
        if (currentFragment == homePageNew && null != homePageNew) {
            ARouter.getInstance().navigation(GuideService.class).bindGuideFragment(cnxhId, new WeakReference<Fragment>(homePageNew));
        } else if (mShopperFragment != null) {
            ARouter.getInstance().navigation(TradeService.class).bindTradeFragment(cnxhId, new WeakReference<Fragment>(mShopperFragment));
        }
    }

    public NewBaseHomePageFragment getCurrentSiloFragmentInstance() {
        // The local variable shadows the inherited field, so the field is read as
        // this.currentFragment.
        NewBaseHomePageFragment currentFragment = null;
        if (this.currentFragment == homePageNew && null != homePageNew && null != homePageNew.mViewPager) {
            int currentPosition = homePageNew.mViewPager.getCurrentItem();
            // The page is returned only when the main page is current, the pager position is
            // inside mPagelist and the page is a NewBaseHomePageFragment; in every other case the
            // result is null.
            if (null != homePageNew.mPagelist && currentPosition > -1 && currentPosition < homePageNew.mPagelist.size()) {
                if (homePageNew.mPagelist.get(currentPosition) instanceof NewBaseHomePageFragment) {
                    currentFragment = (NewBaseHomePageFragment) homePageNew.mPagelist.get(currentPosition);
                }
            }
        }
        return currentFragment;
    }


}
