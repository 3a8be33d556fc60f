/*
 * Builds a five-tab bottom bar from an inflated layout, tracks which tab is selected and reports
 * selections to a TabOperationListener. Tab clicks and selectTab calls both go through onClick. It
 * clears and sets icon selection, updates currentTabType, shows or hides the extra main-tab
 * operation layout and then notifies the listener. After the first layout pass the bar's width is
 * split evenly among the tabs. loadTabBarIcons can swap in configured icons; if any is big,
 * hasBigIcon is set, which hides the count tips and line and keeps the operation layout gone.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.TabBarIconBean;
import com.lanvevio.android.entity.TabBarIconListBean;
import com.lanvevio.android.utils.DpUtils;
import com.lanvevio.android.utils.TabBarIconUtils;
import com.lanvevio.android.update.common.AppConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppTabBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Both callbacks come from onClick. onTabReselected fires only for the main tab when the
     * operation layout is enabled and already visible, and then comes before onTabSelected, which
     * fires on every click or selectTab call.
     */
    public interface TabOperationListener {
        void onTabReselected(HomePageBaseModel.AppTabType tabType);

        void onTabSelected(HomePageBaseModel.AppTabType tabType);
    }

    public interface SiloListener {
        void onSiloChanged(HomePageBaseModel.SiloType silo, boolean changed);
    }

    /**
     * Filled in initViews in the fixed order main, sort, day, bag, mine. selectTab and
     * loadTabBarIcons index these lists by position, so that order must match the tab type values
     * and the sorted icon list.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<>();
    private List<ImageView> tabIcons = new ArrayList<>();

    private Context context;

    private RelativeLayout mainTabLayout;
    private RelativeLayout mainOperationLayout;
    private RelativeLayout sortTabLayout;
    private RelativeLayout dayTabLayout;
    private RelativeLayout bagTabLayout;
    private RelativeLayout mineTabLayout;

    private ImageView mainIcon;
    private ImageView sortIcon;
    private ImageView dayIcon;
    private ImageView bagIcon;
    private ImageView mineIcon;

    private RelativeLayout contentLayout;

    private TextView daysCountTip;
    private TextView bagCountTip;
    private View backgroundLine;
    /**
     * Starts as mainIcon and afterwards holds the last view passed to onClick; it is used only to
     * decide whether every icon's selection is cleared first.
     */
    private View selectedTab;
    private TabOperationListener operationListener;

    private HomePageBaseModel.AppTabType currentTabType = HomePageBaseModel.AppTabType.TYPE_NONE;

    /**
     * Set by loadTabBarIcons when any entry is big and never cleared in this class; while true,
     * hideTipsAndLine acts and the operation layout is kept gone.
     */
    private boolean hasBigIcon = false;
    /**
     * Whether the main tab may show its operation layout; only setMainOperationEnable changes it.
     */
    private boolean mainOperationEnabled = false;
    /**
     * Content width captured on the first global layout; zero until then.
     */
    private int tabWidth;

    public AppTabBarView(Context context) {
        this(context, null);
    }

    public AppTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot false so explicit params can be set before it is added.
        // initParams must run after addView, because findViewById searches this view's children.
        contentLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.atbv_item_layout, this,
                false);
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                                       LayoutParams.WRAP_CONTENT));
        addView(contentLayout);
        initParams();
    }

    /**
     * Fades in only when the view isn't already visible, so repeated calls don't restart the
     * animation.
     */
    private void showView(final View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in3));
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden view also gives up its space.
     */
    private void hideView(final View v) {
        if (v.getVisibility() != View.GONE) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_out3));
            v.setVisibility(View.GONE);
        }
    }

    private void initParams() {
        mainTabLayout = (RelativeLayout) findViewById(R.id.rl_main);
        mainOperationLayout = (RelativeLayout) findViewById(R.id.rl_main_operation);
        mainIcon = (ImageView) findViewById(R.id.iv_main);
        sortTabLayout = (RelativeLayout) findViewById(R.id.rl_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        dayTabLayout = (RelativeLayout) findViewById(R.id.rl_day);
        dayIcon = (ImageView) findViewById(R.id.iv_day);
        bagTabLayout = (RelativeLayout) findViewById(R.id.rl_bag);
        bagIcon = (ImageView) findViewById(R.id.iv_bag);
        mineTabLayout = (RelativeLayout) findViewById(R.id.rl_mine);
        mineIcon = (ImageView) findViewById(R.id.iv_mine);
        daysCountTip = (TextView) findViewById(R.id.tv_days_count_tip);
        bagCountTip = (TextView) findViewById(R.id.tv_bag_count_tip);
        backgroundLine = findViewById(R.id.bg_line);
        initViews();
    }

    private void initViews() {
        backgroundLine.setVisibility(View.GONE);
        // Both flags are false at this point, so this call leaves the operation layout as
        // inflated.
        setMainOperationEnable(false);
        mainIcon.setSelected(true);
        bagCountTip.setSelected(false);
        // The main tab starts selected without going through onClick, so no listener callback is
        // made for it.
        selectedTab = mainIcon;
        currentTabType = HomePageBaseModel.AppTabType.TYPE_MAIN;
        for (RelativeLayout layout : new RelativeLayout[]{mainTabLayout, sortTabLayout,
                dayTabLayout, bagTabLayout, mineTabLayout}) {
            tabLayouts.add(layout);
            layout.setOnClickListener(this);
        }
        for (ImageView icon : new ImageView[]{mainIcon, sortIcon, dayIcon, bagIcon, mineIcon}) {
            tabIcons.add(icon);
        }
        // Tab widths need the content width, which is known only after layout. The listener
        // removes itself on its first call, so widths are computed once. API levels below 16 only
        // have the older method name.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                tabWidth = contentLayout.getWidth();
                updateTabWidths();
            }
        });
    }

    /**
     * Splits tabWidth by integer division: 1080 px over 5 tabs gives 216 each, and 1082 px also
     * gives 216, leaving 2 px unassigned. Each tab's params must be RelativeLayout.LayoutParams,
     * or the cast throws.
     */
    private void updateTabWidths() {
        int width = tabWidth / tabLayouts.size();
        for (int i = 0; i < tabLayouts.size(); i++) {
            RelativeLayout layout = tabLayouts.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.width = width;
            layout.setLayoutParams(params);
        }
    }

    /**
     * Acts only after loadTabBarIcons has found a big icon; otherwise the tips and line keep their
     * state.
     */
    public void hideTipsAndLine() {
        if (hasBigIcon) {
            daysCountTip.setVisibility(View.GONE);
            bagCountTip.setVisibility(View.GONE);
            backgroundLine.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the tab layout at position tabType.getType() to onClick, so every click side effect
     * and listener callback happens. Null and TYPE_NONE are ignored.
     */
    public void selectTab(HomePageBaseModel.AppTabType tabType) {
        if (tabType == null || HomePageBaseModel.AppTabType.TYPE_NONE == tabType) {
            return;
        }
        onClick(tabLayouts.get(tabType.getType()));
    }

    public void loadTabBarIcons() {
        // Prefers locally stored icons and falls back to parsing the config string; if neither
        // yields a list, nothing changes.
        TabBarIconListBean localIconListBean = TabBarIconUtils.getLocalTabBarIcons();
        if (localIconListBean == null) {
            TabBarIconListBean tabBarIconListBean = TabBarIconUtils.parseTabBarIcons(AppConfig2.getTabBarIconConfig());
            if (tabBarIconListBean != null) {
                localIconListBean = tabBarIconListBean;
            }
        }
        if (localIconListBean == null) {
            return;
        }
        // While fewer than 10 icons are cached, this call only caches the list and returns. Icons
        // are applied only on a call where at least 10 are cached.
        if (TabBarIconUtils.getCachedIcons()
                .size() < 10) {
            TabBarIconUtils.cacheTabBarIcons(localIconListBean);
            return;
        } else {
            // Start and end are parsed as seconds and scaled to milliseconds; a non-numeric value
            // makes parseLong throw NumberFormatException. Icons apply only when now lies between
            // them, both ends inclusive.
            long startTime = Long.parseLong(localIconListBean.getStartTime())
                    * 1000L;
            long endTime = Long.parseLong(localIconListBean.getEndTime())
                    * 1000L;
            long now = System.currentTimeMillis();
            boolean isTimeOK = (startTime <= now) && (endTime >= now);
            if (!isTimeOK) {
                return;
            }
        }
        int tabCount = HomePageBaseModel.AppTabType.getTabSize();
        List<TabBarIconBean> dataList = localIconListBean.getLists();
        // Needs at least one entry per tab. Entries beyond tabCount are not drawn but still count
        // in the big-icon check below.
        if (dataList == null || dataList.size() < tabCount) {
            return;
        }
        // Sorts in place by index so that list position i lines up with tabIcons position i.
        Collections.sort(dataList, new Comparator<TabBarIconBean>() {
            @Override
            public int compare(TabBarIconBean lhs, TabBarIconBean rhs) {
                return lhs.getIndex() - rhs.getIndex();
            }
        });
        // Big and regular icons share a 64 dp width; only the height differs, 64 dp versus 49 dp.
        int big = DpUtils.dip2px(context, 64F);
        int small = DpUtils.dip2px(context, 49F);
        int width = DpUtils.dip2px(context, 64F);
        for (int i = 0; i < tabCount; i++) {
            ImageView imageView = tabIcons.get(i);
            TabBarIconBean item = dataList.get(i);
            TabBarIconUtils.setTabBarIcon(imageView, item, width, item.isBigIcon() ? big : small);
        }
        // Stops at the first big entry found anywhere in the list.
        for (TabBarIconBean dataItem : dataList) {
            if (!dataItem.isBigIcon()) {
                continue;
            }
            hasBigIcon = true;
            break;
        }
        hideTipsAndLine();
    }

    public View getBackgroundLineView() {
        return backgroundLine;
    }

    public TextView getEventDaysCountTextView() {
        return daysCountTip;
    }

    public TextView getShoppingBagCountTextView() {
        return bagCountTip;
    }

    @Override
    public void onClick(View v) {
        // A click on a different view clears all five icons before the switch selects the new one;
        // a repeat click on the same view skips the clearing.
        if (selectedTab != v) {
            mainIcon.setSelected(false);
            sortIcon.setSelected(false);
            dayIcon.setSelected(false);
            bagIcon.setSelected(false);
            mineIcon.setSelected(false);
            selectedTab = v;
        }
        // The bag count tip is deselected on every click and reselected only in the bag case.
        bagCountTip.setSelected(false);
        switch (v.getId()) {
            case R.id.rl_main:
                mainIcon.setSelected(true);
                currentTabType = HomePageBaseModel.AppTabType.TYPE_MAIN;
                // Disabled hides the operation layout at once, without animation. Enabled and
                // already visible counts as a reselect and fires onTabReselected. Enabled but
                // hidden fades it in.
                if (!mainOperationEnabled) {
                    mainOperationLayout.setVisibility(GONE);
                } else {
                    if (mainOperationLayout.getVisibility() == View.VISIBLE) {
                        if (operationListener != null) {
                            operationListener.onTabReselected(currentTabType);
                        }
                    } else {
                        showView(mainOperationLayout);
                    }
                }
                break;
            case R.id.rl_sort:
                hideView(mainOperationLayout);
                sortIcon.setSelected(true);
                currentTabType = HomePageBaseModel.AppTabType.TYPE_SORT;
                break;
            case R.id.rl_day:
                hideView(mainOperationLayout);
                dayIcon.setSelected(true);
                currentTabType = HomePageBaseModel.AppTabType.TYPE_DAY;
                break;
            case R.id.rl_bag:
                hideView(mainOperationLayout);
                bagIcon.setSelected(true);
                bagCountTip.setSelected(true);
                currentTabType = HomePageBaseModel.AppTabType.TYPE_BAG;
                break;
            case R.id.rl_mine:
                hideView(mainOperationLayout);
                mineIcon.setSelected(true);
                currentTabType = HomePageBaseModel.AppTabType.TYPE_MINE;
                break;
            default:
        }

        mainOperationLayout.requestLayout();
        // Fires on every click, including a main-tab reselect.
        if (operationListener != null) {
            operationListener.onTabSelected(currentTabType);
        }
    }

    public void setAppTabBarViewOperationListener(TabOperationListener listener) {
        operationListener = listener;
    }

    /**
     * With hasBigIcon true, the layout is hidden without animation whatever enable is, and
     * mainOperationEnabled keeps its old value. Otherwise the layout animates only when the flag
     * actually changes.
     */
    public void setMainOperationEnable(boolean enable) {
        if (!hasBigIcon) {
            if (enable) {
                if (!mainOperationEnabled) {
                    mainOperationEnabled = true;
                    showView(mainOperationLayout);
                }
            } else {
                if (mainOperationEnabled) {
                    mainOperationEnabled = false;
                    hideView(mainOperationLayout);
                }
            }
        } else {
            mainOperationLayout.setVisibility(GONE);
        }
    }
}
