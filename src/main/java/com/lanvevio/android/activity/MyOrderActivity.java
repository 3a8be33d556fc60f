/*
 * Hosts the order-status tabs in a pager with a custom tab strip. Swiping is turned off, so pages
 * change only through the tabs or selectTab. The tab to open is read from the intent extras into
 * tabType, applied once in onPageResume, and then reset to TYPE_NONE so later resumes keep the
 * current tab. The adapter creates each tab's fragment lazily and caches it in a field, which lets
 * refreshAllFragments reach the ones that exist when an EventBus order or payment event arrives.
 * setViewStatus stores screen-based widths in static fields of MyOrderWrapperItem and works out
 * the equal tab width that bindTabView applies.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.MyOrderBaseModel.OrderTabType;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.fragment.MyOrderAllOrderFragment;
import com.lanvevio.android.fragment.MyOrderDeliveredFragment;
import com.lanvevio.android.fragment.MyOrderEvaluatingFragment;
import com.lanvevio.android.fragment.MyOrderPaymentFragment;
import com.lanvevio.android.fragment.MyOrderSendingFragment;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.CustomViewPager;
import com.lanvevio.android.view.PagerSlidingTabStrip;
import com.lanvevio.android.view.PagerSlidingTabStrip.CustomTabProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
@Route(path = "/trade/MyOrderActivity")
public class MyOrderActivity extends UTFragmentActivity {
    private RelativeLayout tabBarLayout;
    private ImageView tabBackgroundImage;
    private PagerSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    /**
     * 记录需要跳转到哪个tab页
     */
    private OrderTabType tabType = OrderTabType.TYPE_NONE;

    /**
     * 标签页的宽度
     */
    private int tabWidth = 0;

    /**
     * 五个tab页
     */
    private MyOrderAllOrderFragment allOrderFragment;
    private MyOrderPaymentFragment paymentFragment;
    private MyOrderSendingFragment sendingFragment;
    private MyOrderDeliveredFragment deliveredFragment;
    private MyOrderEvaluatingFragment evaluatingFragment;

    @Override
    protected void initIntentParam(Intent intent) {
        if (intent != null) {
            // The extras are read from getIntent() and parsed into tabType, which is applied later
            // in onPageResume.
            parseTabType(ToastUtil.getExtras(getIntent()));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_order);

        tabBarLayout = (RelativeLayout) findViewById(R.id.rl_my_order_tab);
        tabBackgroundImage = (ImageView) findViewById(R.id.iv_my_order_tab_bg_image);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        viewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
    }

    @Override
    protected void setViewStatus() {
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Static fields, so they hold the values from the latest activity setup. At 1080px wide
        // and density 3, the container width is 1080 - 90 = 990px.
        MyOrderWrapperItem.DEFAULT_WINDOW_WIDTH = dm.widthPixels;
        MyOrderWrapperItem.DEFAULT_CONTAINER_VIEW_WIDTH = dm.widthPixels - CommonUtils2.dpToPx(mContext, 30);

        // The screen is split evenly across the tabs: 1080px over 5 tabs gives 216px each. The
        // size check avoids dividing by zero.
        if (OrderTabType.getTabSize() > 0) {
            tabWidth = dm.widthPixels / OrderTabType.getTabSize();

        } else {
            tabWidth = dm.widthPixels;
        }

        // The only menu item handled is search, in menuItemListener.
        m_vToolBar.setOnMenuItemClickListener(menuItemListener); // 注册点击监听

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        //设置多少个缓存
        viewPager.setOffscreenPageLimit(OrderTabType.getTabSize());
        //禁止左右滑动
        viewPager.setScrollEnable(false);
        viewPager.setAnimationCacheEnabled(false);
        // The tab strip reads its pages from the pager's adapter, so the adapter has to be set
        // before setViewPager below.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener); // 注册页面切换监听

        // Tapping a tab jumps straight to its page with no scroll animation.
        tabStrip.setPagerSmoothScroll(false);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title,
                R.string.my_order_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        // A pending tab from the intent is applied once. Clearing it stops later resumes from
        // jumping back to it.
        selectTab(tabType);
        tabType = OrderTabType.TYPE_NONE;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_order, menu);

        return true;
    }

    /**
     * 工具栏菜单点击监听，打开订单搜索
     */
    protected Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Returns true for every item, so every menu click counts as handled.
            if (menuItem.getItemId() == R.id.action_search) {
                PageEvent.onMyOrderSearchClick(mContext, TAG);

                Bundle bundle = new Bundle();
                ActivityRouter.openOrderSearch(MyOrderActivity.this, bundle);
            }

            return true;
        }
    };

    /**
     * 页面切换监听事件
     */
    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int pos) {
            // Maps the new page position back to its tab type and passes it to selectTab.
            OrderTabType tabType = OrderTabType.getOrderTabTypeByTabIndex(pos);
            selectTab(tabType);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 标签栏的适配器
     */
    class TabPagerAdapter extends FragmentPagerAdapter implements CustomTabProvider, PagerSlidingTabStrip.TabSizeProvider {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 获得对应位置的页面
         */
        @Override
        public Fragment getItem(int position) {
            // The cached fragment is reused if there is one, so the field refreshAllFragments uses
            // points to the instance the pager shows.
            OrderTabType tabType = OrderTabType.getOrderTabTypeByTabIndex(position);
            Fragment fragment = null;
            switch (tabType) {
                case TYPE_ALL:// 全部
                    if (allOrderFragment == null) {
                        allOrderFragment = new MyOrderAllOrderFragment();
                    }
                    fragment = allOrderFragment;
                    break;

                case TYPE_PAYMENT:// 待付款
                    if (paymentFragment == null) {
                        paymentFragment = new MyOrderPaymentFragment();
                    }
                    fragment = paymentFragment;
                    break;

                case TYPE_SENDING:// 待发货
                    if (sendingFragment == null) {
                        sendingFragment = new MyOrderSendingFragment();
                    }
                    fragment = sendingFragment;
                    break;

                case TYPE_DELIVERED:// 待收货
                    if (deliveredFragment == null) {
                        deliveredFragment = new MyOrderDeliveredFragment();
                    }
                    fragment = deliveredFragment;
                    break;

                case TYPE_EVALUATING:// 待评价
                    if (evaluatingFragment == null) {
                        evaluatingFragment = new MyOrderEvaluatingFragment();
                    }
                    fragment = evaluatingFragment;
                    break;

            }
            return fragment;
        }

        /**
         * 获取tab的数量
         */
        @Override
        public int getCount() {
            // The tab count comes from OrderTabType, and the pager's off-screen limit uses the
            // same number.
            return OrderTabType.getTabSize();
        }

        /**
         * 获取tab的名称
         */
        @Override
        public CharSequence getPageTitle(int position) {
            OrderTabType tabType = OrderTabType.getOrderTabTypeByTabIndex(position);
            // A position with no matching tab type gets an empty title.
            if (tabType == null) {
                return "";

            } else {
                return tabType.getTabName();
            }
        }

        /**
         * 获得标签的自定义view
         */
        @Override
        public View getCustomTabView(ViewGroup parent, int position) {
            // Inflated with no parent; bindTabView then sets the width that setViewStatus worked
            // out.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_psts_tab, null, false);
            TabViewHolder tabViewHolder = new TabViewHolder(view);
            bindTabView(tabViewHolder, position);
            return view;
        }

        /**
         * 标签的左侧间距，全部标签略宽
         */
        @Override
        public int getTabPaddingLeft(int index) {
            // The "all" tab gets 30.5dp of padding on each side, and every other tab gets 27dp.
            return OrderTabType.TYPE_ALL.getTabIndex() == index
                    ? CommonUtils2.dpToPx(AppDelegate.app, 30.5f)
                    : CommonUtils2.dpToPx(AppDelegate.app, 27);
        }

        @Override
        public int getTabPaddingRight(int index) {
            return OrderTabType.TYPE_ALL.getTabIndex() == index
                    ? CommonUtils2.dpToPx(AppDelegate.app, 30.5f)
                    : CommonUtils2.dpToPx(AppDelegate.app, 27);
        }

        /**
         * 设置标签宽度与标题
         */
        private void bindTabView(TabViewHolder holder, int index) {
            ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
            // Every tab gets the same tabWidth, so the strip is split evenly across the screen.
            layoutParams.width = tabWidth;
            holder.contentLayout.setLayoutParams(layoutParams);

            if (holder != null) {
                OrderTabType orderTabType = OrderTabType.getOrderTabTypeByTabIndex(index);
                holder.titleText.setText(orderTabType.getTabName());

                // All branches are empty, so tabs differ only in title and padding.
                switch (orderTabType) {
                    case TYPE_ALL:// 全部
                        break;

                    case TYPE_PAYMENT:// 待付款
                        break;

                    case TYPE_SENDING:// 待发货
                        break;

                    case TYPE_DELIVERED:// 待收货
                        break;

                    case TYPE_EVALUATING:// 待评价
                        break;

                }
            }
        }

        class TabViewHolder {
            RelativeLayout contentLayout;
            TextView titleText;

            public TabViewHolder(View view) {
                contentLayout = (RelativeLayout) view.findViewById(R.id.rl_my_order_content);
                titleText = (TextView) view.findViewById(R.id.tab_title);
            }
        }
    }

    /**
     * 刷新所有的tab页面
     */
    public void refreshAllFragments() {
        // Only fragments the adapter has already created are refreshed; tabs that were never built
        // are skipped.
        if (allOrderFragment != null) {
            allOrderFragment.refreshFragment();
        }
        if (paymentFragment != null) {
            paymentFragment.refreshFragment();
        }
        if (sendingFragment != null) {
            sendingFragment.refreshFragment();
        }
        if (deliveredFragment != null) {
            deliveredFragment.refreshFragment();
        }
        if (evaluatingFragment != null) {
            evaluatingFragment.refreshFragment();
        }
    }

    private void parseTabType(Bundle bundle) {
        // With no bundle, tabType is left as it is. A bundle without the extra resets it to
        // TYPE_NONE.
        if (bundle != null) {
            OrderTabType orderTabType = (OrderTabType) bundle.getSerializable("intent_extra_my_order_tab_type");
            if (orderTabType != null) {
                tabType = orderTabType;

            } else {
                tabType = OrderTabType.TYPE_NONE;
            }
        }
    }

    public void selectTab(OrderTabType orderTabType) {
        // Does nothing before initView has found the pager, and does nothing for null or
        // TYPE_NONE.
        if (viewPager == null) {
            return;
        }
        if (orderTabType == null) {
            return;
        }
        if (orderTabType == OrderTabType.TYPE_NONE) {
            return;
        }
        int tabIndex = orderTabType.getTabIndex();
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * EventBus delivers this on the main thread. Both event strings refresh every tab that has
     * been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if ("event_refresh_ui_orderlist".equals(event)) {
            refreshAllFragments();
        } else if ("event_pay_state_change".equals(event)) {
            refreshAllFragments();
        }
    }

}
