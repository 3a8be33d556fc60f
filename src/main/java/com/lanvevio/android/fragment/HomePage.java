/*
 * Builds the home screen: a search bar, a QR-scan entry, a scrolling announcement banner, and a
 * ViewPager that holds one child fragment for each silo tab. refreshData creates the pages in
 * tab-index order from SiloType. The nested adapter serves those pages to the pager and the tab
 * strip. A broadcast with action "event_silo_changed" rebuilds the list and increments a
 * generation counter, so the pager swaps in the new instances. Each resume shows either the
 * red-package popup left by HomeActivity or the full-screen ad and the first-run newcomer popup,
 * then fetches the announcement and jumps to any silo requested in the arguments. The sign-in
 * float window follows the selected tab, and EventBus login or logoff events make the first tab
 * reload its sign-in info when the page is next shown.
 */
package com.lanvevio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.QRCode.tool.ToolsCaptureActivity;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.HomePageLandingActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.CmsCenter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SignInManager;
import com.lanvevio.android.dialog.AdDialog;
import com.lanvevio.android.res.R;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageBaseModel.SiloType;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.NewComerPopupResult;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.receiver.SiloReceiver;
import com.lanvevio.android.tools.DialogFactory;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.AppTabBarView;
import com.lanvevio.android.view.PagerSlidingTabStrip;
import com.lanvevio.android.view.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends HomePageBaseFragment
    implements SiloReceiver.SiloReceiverListener
{
    private RelativeLayout mSearchContenLayout;
    private TextView mSearchKeyword;
    private RelativeLayout mQrcodeScanLayout;
    private RelativeLayout mPagerSlidingTabStripLayout;
    private ImageView mPagerSlidingTabBgImage;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private RelativeLayout mHeadTipLayout;
    private VerticalScrollTextView mHeadTipNotice;
    private ImageView mWrongCross;
    private Dialog mPopupDialog;

    private HomePageTodayHotFragment mTodayHotFragment;
    private HomePageNewArrivalFragment mHomePageNewArrivalFragment;
    private HomePageLadyFragment mLadyFragment;
    private HomePageMenFragment mMenFragment;
    private HomePageBeautyMallFragment mBeautyMallFragment;
    private HomePageHouseHoldFragment mHouseHoldFragment;
    private HomePageKidsFragment mKidsFragment;
    private HomePageCrossBorderFragment mCrossBorderFragment;
    private HomePageOnNewFragment mOnNewFragment;

    private FragmentManager fragmentManager;
    private HomePageAdapter mAdapter;
    /**
     * Incremented each time the silo broadcast rebuilds the pages; the adapter puts it into every
     * item id, so pages from different rebuilds never share an id.
     */
    private int mPageGeneration;
    /**
     * Silo to jump to, read from the arguments; onPageResume and setUserVisibleHint use it once
     * and reset it to TYPE_NONE, so later resumes stay on the tab the user chose.
     */
    private SiloType mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
    /**
     * Pages in tab-index order; the adapter reads this list directly for its count, its items and
     * its positions, so any change here must be followed by notifyDataSetChanged.
     */
    private List<HomePageBaseFragment> mPagelist = new ArrayList<HomePageBaseFragment>();
    private SiloReceiver siloReceiver;
    /**
     * May be null; every use in this class checks it before toggling the float window.
     */
    public SignInManager signInManager;
    /**
     * Set by onUserEvent on login or logoff; cleared only after the today-hot page has reloaded
     * its sign-in tips.
     */
    private boolean isRefreshSignInInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the base class's later steps and initView's find calls all
        // work on mView.
        mView = inflater.inflate(R.layout.fragment_home_page2, null);
        return mView;
    }

    @Override
    protected void beforeInitView()
    {
        super.beforeInitView();
        // Reads the target silo before any view exists, so the jump can wait until the pager is
        // built and the page is resumed or visible.
        getSkipSiloType(getArguments());
    }

    @Override
    protected void initView()
    {
        super.initView();
        mViewPager = (ViewPager)mView.findViewById(R.id.fragment_viewpager);
        mSearchContenLayout = (RelativeLayout)mView.findViewById(R.id.rl_search_layout);
        mSearchKeyword = (TextView) mView.findViewById(R.id.tv_search_keyword);
        mQrcodeScanLayout = (RelativeLayout)mView.findViewById(R.id.rl_qrcode_scan);
        mPagerSlidingTabStripLayout = (RelativeLayout)mView.findViewById(R.id.rl_home_page_tab);
        mPagerSlidingTabBgImage = (ImageView)mView.findViewById(R.id.iv_home_page_tab_bg_image);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip)mView.findViewById(R.id.psts);
        mHeadTipLayout = (RelativeLayout) mView.findViewById(R.id.rl_head_tip_layout);
        mHeadTipNotice = (VerticalScrollTextView) mView.findViewById(R.id.tv_head_tip_notice);
        mWrongCross = (ImageView) mView.findViewById(R.id.iv_wrong_cross);
        // Needed for onUserEvent to receive login and logoff strings; matched by the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is created only in setViewStatus, so it is null if the view setup never
        // ran.
        if(siloReceiver != null){
            getActivity().unregisterReceiver(siloReceiver);
        }
    }

    @Override
    protected void setViewStatus()
    {
        super.setViewStatus();
        // 设置自定义CMS配置资源标识
        CmsCenter.getHomeActivityCmsResource().setSearchLayout(mSearchContenLayout)
            .setSiloBgImage(mPagerSlidingTabBgImage).setSiloTabStrip(mPagerSlidingTabStrip);
        // 设置首页信息流大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These static widths are shared by every feed item: on a 1080-pixel-wide screen where
        // dpToPx(30) gives 90, the container width becomes 990.
        HomePageWrapperItem.DEFAULT_WINDOW_WIDTH = dm.widthPixels;
        HomePageWrapperItem.DEFAULT_CONTAINER_VIEW_WIDTH = dm.widthPixels - CommonUtils2.dpToPx(mContext, 30.0F);
        // The pages must exist before the adapter is created, because the adapter's count and
        // items come straight from mPagelist.
        refreshData();
        fragmentManager = getChildFragmentManager();
        mAdapter = new HomePageAdapter(fragmentManager);
        // With a limit equal to the page count, the pager keeps every page attached instead of
        // destroying the ones far from the current tab.
        mViewPager.setOffscreenPageLimit(mPagelist.size());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mSearchContenLayout.setOnClickListener(this);
        mQrcodeScanLayout.setOnClickListener(this);

        // 设置TAB位置
        mPagerSlidingTabStrip.setTabsContainerGravity(Gravity.START | Gravity.TOP);
        // Called after setAdapter, so the strip can read titles and custom tab views from the
        // pager's adapter.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mWrongCross.setOnClickListener(this);
        //初始化广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver; each broadcast ends in onReceive below, which
        // rebuilds every page.
        intentFilter.addAction("event_silo_changed");
        siloReceiver = new SiloReceiver();
        getActivity().registerReceiver(siloReceiver, intentFilter);
        // The receiver forwards its broadcasts to this fragment's onReceive.
        siloReceiver.setListener(this);
        //获取搜索框内容
        getSearchDefault();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Assumes the host is always HomeActivity; the cast fails for any other activity.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        // A pending red-package popup takes precedence. It is shown once and cleared, the ad flag
        // is reset so no full-screen ad follows, and home_page_popup is stored so the newcomer
        // popup is skipped from now on.
        if (homeActivity.popRedPackage != null) {
            showRedPackagePopup(homeActivity.popRedPackage);
            homeActivity.popRedPackage = null;
            AdDialog.adShown = false;
            PreferenceUtils.putBoolean("home_page_popup", true, true);
        } else {
            // The order matters: when the ad is shown, startFullScreenAdShow stores
            // home_page_popup, so the startPopupPage call right after it does not request the
            // newcomer popup.
            startFullScreenAdShow();
            startPopupPage();
        }
        getAnnounce();
        // Jumps to the requested silo once, then resets it so later resumes do not force the same
        // tab.
        switchToItem(mSkipSiloType);
        mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        // Drops the page references; refreshFragment and onSiloGotoTop check each one for null
        // before forwarding.
        mTodayHotFragment = null;
        mHomePageNewArrivalFragment = null;
        mLadyFragment = null;
        mMenFragment = null;
        mBeautyMallFragment = null;
        mHouseHoldFragment = null;
        mKidsFragment = null;
        mCrossBorderFragment = null;
        mOnNewFragment = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before initView has run, which is why the pager is null-checked
        // before its current item is read.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            switchToItem(mSkipSiloType);
            mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
            getSearchDefault();
            if(mViewPager != null){
                if(mViewPager.getCurrentItem() == 0){
                    // On the first tab, a login or logoff flag makes the today-hot page reload its
                    // sign-in info, and the flag is cleared. Without that reload, the float window
                    // is turned on. If the today-hot page is null, the flag stays set for a later
                    // call.
                    if(isRefreshSignInInfo && mTodayHotFragment != null){
                        mTodayHotFragment.getSignInTipsAndStatus();
                        isRefreshSignInInfo = false;
                    }else if(signInManager != null){
                        signInManager.setFloatWindowVisible(true);
                    }
                }else{
                    if(signInManager != null){
                        signInManager.setFloatWindowVisible(false);
                    }
                }
            }
        } else {
            // Whenever the home page is hidden, the float window is turned off.
            if(signInManager != null){
                signInManager.setFloatWindowVisible(false);
            }
        }
    }

    @Override
    public void onSiloGotoTop()
    {
        // Maps the current pager position back to its silo type, so scroll-to-top reaches only the
        // visible page; pages not yet built are skipped.
        HomePageBaseModel.SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(mViewPager.getCurrentItem());
        switch (type)
        {
            case TYPE_TODAY_HOT:
                if (mTodayHotFragment != null)
                {
                    mTodayHotFragment.onSiloGotoTop();
                }
                break;
            case TYPE_NEW_ARRIVAL:
                if (mHomePageNewArrivalFragment != null)
                {
                    mHomePageNewArrivalFragment.onSiloGotoTop();
                }
                break;
            case TYPE_WOMEN:
                if (mLadyFragment != null)
                {
                    mLadyFragment.onSiloGotoTop();
                }
                break;
            case TYPE_MEN:
                if (mMenFragment != null)
                {
                    mMenFragment.onSiloGotoTop();
                }
                break;
            case TYPE_BEAUTY:
                if (mBeautyMallFragment != null)
                {
                    mBeautyMallFragment.onSiloGotoTop();
                }
                break;
            case TYPE_LIFESTYLE:
                if (mHouseHoldFragment != null)
                {
                    mHouseHoldFragment.onSiloGotoTop();
                }
                break;
            case TYPE_KIDS:
                if (mKidsFragment != null)
                {
                    mKidsFragment.onSiloGotoTop();
                }
                break;
            case TYPE_CROSS_BORDER:
                if (mCrossBorderFragment != null)
                {
                    mCrossBorderFragment.onSiloGotoTop();
                }
                break;
            case TYPE_ON_NEW:
                if (mOnNewFragment != null)
                {
                    mOnNewFragment.onSiloGotoTop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshFragment()
    {
        // Forwards the refresh to every page that exists; null pages are skipped.
        super.refreshFragment();
        if (mTodayHotFragment != null)
        {
            mTodayHotFragment.refreshFragment();
        }
        if (mHomePageNewArrivalFragment != null)
        {
            mHomePageNewArrivalFragment.refreshFragment();
        }
        if (mLadyFragment != null)
        {
            mLadyFragment.refreshFragment();
        }
        if (mMenFragment != null)
        {
            mMenFragment.refreshFragment();
        }
        if (mBeautyMallFragment != null)
        {
            mBeautyMallFragment.refreshFragment();
        }
        if (mHouseHoldFragment != null)
        {
            mHouseHoldFragment.refreshFragment();
        }
        if (mKidsFragment != null)
        {
            mKidsFragment.refreshFragment();
        }
        if (mCrossBorderFragment != null)
        {
            mCrossBorderFragment.refreshFragment();
        }
        if (mOnNewFragment != null)
        {
            mOnNewFragment.refreshFragment();
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_wrong_cross)
        {
            // Storing show_notice as true keeps this same announcement hidden in showResult until
            // the server sends a different text.
            mHeadTipLayout.setVisibility(View.GONE);
            PreferenceUtils.putBoolean("show_notice", true, true);
        } else if (id == R.id.rl_search_layout) {
            PageEvent.onHomeSearchBarClick(getActivity(), TAG);
            ActivityRouter.openSearch(getActivity(), null);
            // Zero for both animation ids opens the search screen without a transition animation.
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.rl_qrcode_scan) {
            startActivity(new Intent(getActivity(), ToolsCaptureActivity.class));
        }
    }

    /**
     * 获取要跳转到的Silo
     *
     * @param bundle
     */
    private void getSkipSiloType(Bundle bundle)
    {
        // A null bundle leaves the current value (TYPE_NONE at start). A bundle without the extra
        // resets it to TYPE_NONE.
        if (bundle != null)
        {
            SiloType type = (SiloType)bundle.getSerializable("intent_extra_skip_silo_type");
            if (type != null)
            {
                mSkipSiloType = type;
            }
            else
            {
                mSkipSiloType = HomePageBaseModel.SiloType.TYPE_NONE;
            }
        }
    }

    @Deprecated
    private List<String> getTitles()
    {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.home_page_recommend));
        titles.add(getString(R.string.home_page_new_arrival));
        titles.add(getString(R.string.home_page_lady));
        titles.add(getString(R.string.home_page_man));
        titles.add(getString(R.string.home_page_beauty));
        titles.add(getString(R.string.home_page_household));
        titles.add(getString(R.string.home_page_kids));
        titles.add(getString(R.string.home_page_cross_border));
        titles.add(getString(R.string.home_page_on_new));
        return titles;
    }

    public void switchToItem(SiloType silo)
    {
        // Null and TYPE_NONE are ignored. onPageSelected calls this with the page just selected,
        // which asks for the index that is already current.
        if (mViewPager != null && silo != null && HomePageBaseModel.SiloType.TYPE_NONE != silo)
        {
            mViewPager.setCurrentItem(silo.getTabIndex());
        }
    }

    /**
     * Tab titles and icon sizes come from SiloType by position, not from the page fragments, so
     * the list order must match the tab indexes.
     */
    class HomePageAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider
    {
        public HomePageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only when no fragment with this item's id is
            // already in the child manager, so the list instance is used only for new ids.
            return mPagelist.get(position);
        }

        /**
         * The generation sits in the high 32 bits and the position in the low ones. Generation 2,
         * position 3 gives 2 × 4294967296 + 3 = 8589934595. The shift is done on a long, so it
         * does not wrap as an int would.
         */
        @Override
        public long getItemId(int position)
        {
            // Ids change with each page-list rebuild, so new instances are added instead of old ones reattached.
            return ((long) mPageGeneration << 32) + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages from an earlier rebuild are no longer in the list, so they return
            // POSITION_NONE and the pager removes them after notifyDataSetChanged.
            HomePageBaseFragment fragment = (HomePageBaseFragment) object;
            int index = mPagelist.indexOf(fragment);
            return index >= 0 ? index : PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount()
        {
            return mPagelist.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
            // An index with no silo type gets an empty title instead of failing.
            return (type == null) ? "" : type.getSiloName();
        }

        @Override
        public View getCustomTabView(ViewGroup parent, int position)
        {
            // A new tab view is inflated on every call; nothing is reused between tabs.
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.psts_tab_new, null, false);
            TabViewHolder holder = new TabViewHolder(convertView);
            // All three overlay images are hidden whatever the position, so every tab shows only
            // its plain label.
            hideTabTags(holder, position);
            return convertView;
        }

        private void hideTabTags(TabViewHolder holder, int position)
        {
            if (holder != null)
            {
                holder.backgroundImage.setVisibility(View.GONE);
                holder.leftTagImage.setVisibility(View.GONE);
                holder.rightTagImage.setVisibility(View.GONE);
            }
        }

        /**
         * Width and height return the same value for each position, so every tab icon is square:
         * 26 dp at the ON_NEW tab index and 20 dp elsewhere.
         */
        public int getTabIconWidth(int position)
        {
            // ON_NEW 标签使用更大的图标
            if (HomePageBaseModel.SiloType.TYPE_ON_NEW.getTabIndex() == position)
            {
                return CommonUtils2.dpToPx(AppDelegate.app, 26.0F);
            }
            else
            {
                return CommonUtils2.dpToPx(AppDelegate.app, 20.0F);
            }
        }

        public int getTabIconHeight(int position)
        {
            // ON_NEW 标签使用更大的图标
            if (HomePageBaseModel.SiloType.TYPE_ON_NEW.getTabIndex() == position)
            {
                return CommonUtils2.dpToPx(AppDelegate.app, 26.0F);
            }
            else
            {
                return CommonUtils2.dpToPx(AppDelegate.app, 20.0F);
            }
        }

        /**
         * Holds the three overlay images of one tab view; a new holder is made each time a tab
         * view is inflated.
         */
        class TabViewHolder
        {
            ImageView backgroundImage;
            ImageView leftTagImage;
            ImageView rightTagImage;

            public TabViewHolder(View tabView)
            {
                backgroundImage = (ImageView)tabView.findViewById(R.id.iv_background_image);
                leftTagImage = (ImageView)tabView.findViewById(R.id.iv_tab_tag_left);
                rightTagImage = (ImageView)tabView.findViewById(R.id.iv_tab_tag_right);
            }
        }

    }

    /**
     * Given to every silo page. A change from any silo other than the one at the current pager
     * position is ignored, so a background page cannot toggle the host's main operation. Hosts
     * other than HomeActivity are ignored as well.
     */
    protected final AppTabBarView.SiloChangeListener mMainOperationEnableListener = new AppTabBarView.SiloChangeListener()
    {
        @Override
        public void onSiloChanged(SiloType type, boolean enabled)
        {
            if (type == HomePageBaseModel.SiloType.getSiloTypeByTabIndex(mViewPager.getCurrentItem()))
            {
                FragmentActivity activity = HomePage.this.getActivity();
                if (activity != null && activity instanceof HomeActivity)
                {
                    ((HomeActivity)activity).setMainOperationEnable(enabled);
                }
            }
        }
    };

    final OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Records the selected silo's name as a page event before syncing the pager and the
            // float window.
            SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(position);
            PageEvent.onEventList(mContext, TAG, "" + type.getSiloName());
            switchToItem(type);
            // The float window is shown only while the first tab is selected.
            if(mViewPager.getCurrentItem() == 0){
                if(signInManager != null){
                    signInManager.setFloatWindowVisible(true);
                }
            }else{
                if(signInManager != null){
                    signInManager.setFloatWindowVisible(false);
                }
            }
        }

    };

    private void startLandingPage() {
        // The flag is stored before the landing activity starts, so the guide opens only while the
        // flag is unset.
        if (!PreferenceUtils.getBoolean("home_page_guide", false, true)) {
            PreferenceUtils.putBoolean("home_page_guide", true, true);
            Intent intent = new Intent(getActivity(), HomePageLandingActivity.class);
            startActivity(intent);
        }
    }

    private void startPopupPage() {
        // The flag is stored before the request is sent, so a failed or empty reply is not retried
        // on later resumes.
        if (!PreferenceUtils.getBoolean("home_page_popup", false, true)) {
            PreferenceUtils.putBoolean("home_page_popup", true, true);
            getNewComerPopup();
        }
    }

    private void startFullScreenAdShow() {
        // Shown only while the static AdDialog.adShown flag is set; showing the ad also stores
        // home_page_popup, which blocks the newcomer popup.
        if (AdDialog.adShown) {
            PreferenceUtils.putBoolean("home_page_popup", true, true);
            AdDialog dialog = (AdDialog) new AdDialog(getActivity()).setListener(new AdDialog.AdListener() {
                @Override
                public void onSkip(DialogInterface dialog) {
                    // Both callbacks return early when the activity is gone or finishing, so no
                    // dialog or navigation call is made on a dead window.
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
                    // An empty url leaves the dialog open and does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        Banner adInfo = new Banner();
                        adInfo.setBannerLink(url);
                        if (DeviceUtils.isValid(adInfo.getBannerLink())) {
                            // When UrlDispatcher handles the link, the callback returns here.
                            // Otherwise the link opens in a web view tagged as coming from the
                            // full-screen image. A link that DeviceUtils rejects is not opened,
                            // but the dialog is still dismissed.
                            if (UrlDispatcher.dispatchUrl(getActivity(), adInfo.getBannerLink())) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_extra_small_banner", adInfo);
                            bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_FULL_SCREEN_IMAGE);
                            ActivityRouter.openWebView(getActivity(), bundle);
                        }
                        dialog.dismiss();
                    }
                }
            }).initialize();

            dialog.show();
        }
    }

    /**
     * 获取公告
     */
    public void getAnnounce() {
        // The announcement is handled in onResponse from the raw string; the other overrides only
        // defer to the base listener.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomeAnnounce(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showResult(response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }
        });
    }

    /**
     * 获取新人弹窗
     */
    private void getNewComerPopup(){
        // Unlike the announcement, the newcomer reply is handled from the already parsed JSON
        // object.
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageNewComerPopup(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "getPopupContent：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                showResultNewComerPopup(jsonObject);
            }
        });
    }

    /**
     * 显示首页公告
     *
     * @param result
     */
    public void showResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A nonzero errorNum leaves the banner and the stored announcement untouched.
                if (jsonObject.optInt("errorNum") == 0) {
                    boolean showNotice = PreferenceUtils.getBoolean("show_notice", false, true);
                    String lastAnnounce = PreferenceUtils.getString("announce", "", true);
                    String currentAnnounce = jsonObject.optString("announce").trim();
                    // Suppose "A" is stored. If "A" arrives and the cross was not tapped, the
                    // banner shows. If "B" arrives, "B" is stored, show_notice is reset and the
                    // banner shows. An empty text, the literal "null", or a repeat of "A" after
                    // the cross was tapped hides it.
                    if (!StringUtils2.isEmpty(currentAnnounce) && !"null".equals(currentAnnounce) && lastAnnounce.equals(currentAnnounce) && !showNotice) {
                        mHeadTipLayout.setVisibility(View.VISIBLE);

                    } else if (!StringUtils2.isEmpty(currentAnnounce) && !"null".equals(currentAnnounce) && !lastAnnounce.equals(currentAnnounce)) {
                        PreferenceUtils.putString("announce", currentAnnounce, true);
                        PreferenceUtils.putBoolean("show_notice", false, true);
                        mHeadTipLayout.setVisibility(View.VISIBLE);

                    } else {
                        mHeadTipLayout.setVisibility(View.GONE);
                    }
                    // The scroll text is set and started even when the banner has just been
                    // hidden.
                    setHeadTipNotice(currentAnnounce);
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; the banner keeps its previous
                // state.
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示弹窗
     */
    public void showRedPackagePopup(PopUpInfo popupInfo) {
        // The callback's dismiss closes the stored dialog, and its cancel does nothing.
        mPopupDialog = DialogFactory.showPopupDialog(getContext(), popupInfo, new DialogInterface() {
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

    /**
     * 显示新人弹窗
     */
    public void showResultNewComerPopup(JSONObject jsonObject){
        if(jsonObject != null){
            try{
                // Any exception while parsing or showing the popup is logged and does not stop the
                // updateUI call below.
                NewComerPopupResult result = NewComerPopupResult.getNewComerPopupResultJsonObj(jsonObject);
                String errorNum = result.getErrorNum();
                // errorNum is compared as the string "0". Any other value shows the server's error
                // text as a toast.
                if("0".equals(errorNum)){
                    PopUpInfo popupInfo = result.getPopup();
                    if(popupInfo != null){
                        mPopupDialog = DialogFactory.showPopupDialog(getContext(), popupInfo, new DialogInterface() {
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
                }else{
                    showToast(result.getErrorInfo());
                }
            }catch (Exception e){
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }

            // Runs for every non-null reply, whether the popup was shown, refused or failed to
            // parse.
            updateUI();
        }
    }

    /**
     * 配置头部提示内容
     *
     * @param result
     */
    private void setHeadTipNotice(String result) {
        mHeadTipNotice.setScrollText(result);
        mHeadTipNotice.setLineNumber(1);
        // Shows one line at a time and scrolls to the next text every 5000 ms.
        mHeadTipNotice.setTimeInterval(5000);
        mHeadTipNotice.startScroll();
    }

    /**
     * 获取SearchDefault
     */
    public void getSearchDefault() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_SearchDefault(), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // optInt returns 0 when "errorInfo" is missing or not a number, and optString
                // returns "" when "words" is missing, so such a reply sets the keyword to empty
                // text.
                if (response.optInt("errorInfo") == 0) {
                    mSearchKeyword.setText(response.optString("words"));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        // The intent's contents are ignored. The order matters: the generation must change before
        // notifyDataSetChanged, or the new pages would reuse the old item ids and the pager would
        // reattach the old fragments.
        refreshData();
        mPageGeneration++;
        mAdapter.notifyDataSetChanged();
    }

    private void refreshData(){
        // Every call replaces each page with a new instance for tab indexes 0 up to getTabSize() -
        // 1. An index whose type hits the default branch adds no page, which shifts later pages to
        // lower positions.
        mPagelist.clear();
        for (int i = 0; i < HomePageBaseModel.SiloType.getTabSize(); i++)
        {
            SiloType type = HomePageBaseModel.SiloType.getSiloTypeByTabIndex(i);
            switch (type)
            {
                case TYPE_TODAY_HOT:
                    // Only the today-hot page is registered with EventBus; the previous instance
                    // is unregistered first, so events reach just the current one.
                    if(EventBus.getDefault().isRegistered(mTodayHotFragment)){
                        EventBus.getDefault().unregister(mTodayHotFragment);
                    }
                    mTodayHotFragment = null;
                    mTodayHotFragment = new HomePageTodayHotFragment();
                    EventBus.getDefault().register(mTodayHotFragment);
                    // Only the today-hot page receives this fragment's arguments.
                    Bundle bundle = getArguments();
                    mTodayHotFragment.setArguments(bundle);
                    mTodayHotFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mTodayHotFragment);
                    break;
                case TYPE_NEW_ARRIVAL:
                    mHomePageNewArrivalFragment = null;
                    mHomePageNewArrivalFragment = new HomePageNewArrivalFragment();
                    mHomePageNewArrivalFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mHomePageNewArrivalFragment);
                    break;
                case TYPE_WOMEN:
                    mLadyFragment = null;
                    mLadyFragment = new HomePageLadyFragment();
                    mLadyFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mLadyFragment);
                    break;
                case TYPE_MEN:
                    mMenFragment = null;
                    mMenFragment = new HomePageMenFragment();
                    mMenFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mMenFragment);
                    break;
                case TYPE_BEAUTY:
                    mBeautyMallFragment = null;
                    mBeautyMallFragment = new HomePageBeautyMallFragment();
                    mBeautyMallFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mBeautyMallFragment);
                    break;
                case TYPE_LIFESTYLE:
                    mHouseHoldFragment = null;
                    mHouseHoldFragment = new HomePageHouseHoldFragment();
                    mHouseHoldFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mHouseHoldFragment);
                    break;
                case TYPE_KIDS:
                    mKidsFragment = null;
                    mKidsFragment = new HomePageKidsFragment();
                    mKidsFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mKidsFragment);
                    break;
                case TYPE_CROSS_BORDER:
                    mCrossBorderFragment = null;
                    mCrossBorderFragment = new HomePageCrossBorderFragment();
                    mCrossBorderFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mCrossBorderFragment);
                    break;
                case TYPE_ON_NEW:
                    mOnNewFragment = null;
                    mOnNewFragment = new HomePageOnNewFragment();
                    mOnNewFragment.setMainOperationEnableListener(mMainOperationEnableListener);
                    mPagelist.add(mOnNewFragment);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String action){
        // Only the login-success and logoff-success strings set the flag; others are ignored.
        // Delivery on the main thread matches setUserVisibleHint, which reads the flag.
        if(StringUtils2.isNotEmpty(action) && (action.equals("event_logoff_success") || action.equals("event_login_success"))){
            isRefreshSignInInfo = true;
        }
    }
}
