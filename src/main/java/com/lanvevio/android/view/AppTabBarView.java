/*
 * A bottom bar of five tabs (main, sort, day, bag, mine) inflated from one item layout; the
 * constructor looks up each tab container and icon, then initViews wires clicks and starts with
 * main selected. Taps, and tabs chosen through selectTab, all pass through onClick, which moves
 * the selected state, records the tab type and reports it to the TabOperationListener. Icons come
 * from one of three drawable arrays, picked by home style and a stored preference, or from a
 * remote configuration applied by applyTabBarIconConfig. tabLayouts, tabIcons and the arrays share
 * one tab order, and code indexes them by position.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.common.PathConstant;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.TabBarIconBean;
import com.lanvevio.android.entity.TabBarIconListBean;
import com.lanvevio.android.home.R;
import com.lanvevio.android.tools.TabBarIconCache;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppTabBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Tab containers in the order main, sort, day, bag, mine; selectTab indexes this list by the
     * tab type's value, and adjustTabWidth resizes each entry.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<RelativeLayout>();
    /**
     * Icons in the same order as tabLayouts, so index i in updateTabIcons and
     * applyTabBarIconConfig pairs the i-th drawable or config with the i-th tab.
     */
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    /**
     * Width of the inflated item layout, read after the first global layout; zero until then.
     */
    private int tabWidth;
    private TabOperationListener operationListener;
    /**
     * Set to mainIcon by initViews, then to each clicked view; onClick clears every icon's
     * selection only when a different view is clicked.
     */
    private View currentView;
    private HomePageBaseModel.AppTabType currentTabType = HomePageBaseModel.AppTabType.TYPE_NONE;
    private RelativeLayout itemLayout;
    private RelativeLayout mainTabLayout;
    private ImageView mainIcon;
    private RelativeLayout sortTabLayout;
    private ImageView sortIcon;
    private RelativeLayout dayTabLayout;
    private TUrlImageView dayIcon;
    private RelativeLayout bagTabLayout;
    private ImageView bagIcon;
    private RelativeLayout mineTabLayout;
    private ImageView mineIcon;
    private TextView eventDaysCountTip;
    private TextView bagCountTip;
    private View backgroundLine;
    private Context context;
    /**
     * Set when any configured icon is big and never cleared here; hideCountTips does nothing while
     * it is false.
     */
    private boolean hasBigIcon = false;
    /**
     * Together with mTabClickChange, decides whether a click on the main tab fires
     * onTabReselected; setMainOperationEnable also swaps the main icon.
     */
    private boolean mainOperationEnabled = false;//主页按钮点击是否刷新
    private boolean mTabClickChange = true;//主页按钮点击是否刷新

    public void setmTabClickChange(boolean mTabClickChange) {
        this.mTabClickChange = mTabClickChange;
    }

    /**
     * Selector drawables in tab order for the old home style.
     */
    private int[] defaultTabIcons = new int[]{
            R.drawable.selector_home_bar_main,
            R.drawable.selector_home_bar_sort,
            R.drawable.selector_home_bar_day,
            R.drawable.selector_home_bar_bag,
            R.drawable.selector_home_bar_mine
    };
    /**
     * Selector drawables in tab order for the new home style.
     */
    private int[] newTabIcons = new int[]{
            R.drawable.selector_new_home_bar_main,
            R.drawable.selector_new_home_bar_sort,
            R.drawable.selector_new_home_bar_day,
            R.drawable.selector_new_home_bar_bag,
            R.drawable.selector_new_home_bar_mine
    };
    /**
     * Used in the new style when the event_days_sendhande_url preference is non-empty; it differs
     * from newTabIcons only at the day position.
     */
    private int[] secondhandTabIcons = new int[]{
            R.drawable.selector_new_home_bar_main,
            R.drawable.selector_new_home_bar_sort,
            R.drawable.selector_new_home_bar_secondhand,
            R.drawable.selector_new_home_bar_bag,
            R.drawable.selector_new_home_bar_mine
    };

    public AppTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflated against this view but not attached, so its layout params can be replaced with
        // full width and wrap-content height before addView.
        itemLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.atbv_item_layout, this, false);
        itemLayout.setFocusable(true);
        itemLayout.setFocusableInTouchMode(true);
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(itemLayout);

        // findViewById searches this view's children, so these lookups only work after the addView
        // above.
        mainTabLayout = (RelativeLayout) findViewById(R.id.rl_main);
        mainIcon = (ImageView) findViewById(R.id.iv_main);

        sortTabLayout = (RelativeLayout) findViewById(R.id.rl_sort);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);

        dayTabLayout = (RelativeLayout) findViewById(R.id.rl_day);
        dayIcon = (TUrlImageView) findViewById(R.id.iv_day);

        bagTabLayout = (RelativeLayout) findViewById(R.id.rl_bag);
        bagIcon = (ImageView) findViewById(R.id.iv_bag);
        mineTabLayout = (RelativeLayout) findViewById(R.id.rl_mine);
        mineIcon = (ImageView) findViewById(R.id.iv_mine);

        eventDaysCountTip = (TextView) findViewById(R.id.tv_days_count_tip);
        bagCountTip = (TextView) findViewById(R.id.tv_bag_count_tip);
        backgroundLine = findViewById(R.id.bg_line);
        // initViews dereferences every view found above, so it must run last.
        initViews();
    }

    /**
     * With hasDiscover in the old style the discover drawable is shown; otherwise the icon is
     * restored, in this order: a StateListDrawable kept in the icon's tag, then the new-style day
     * or secondhand selector, then the default selector.
     */
    public void updateDayIcon(boolean hasDiscover) {
        if (hasDiscover && !ToastUtil.isNewHomeStyle()){
            dayIcon.setImageDrawable(getResources().getDrawable(R.drawable.discover_tab));
        } else {
            if (dayIcon.getTag() instanceof StateListDrawable) {
                StateListDrawable selector = (StateListDrawable) dayIcon.getTag();
                if (selector != null) {
                    dayIcon.setImageDrawable(selector);
                }
            } else if (ToastUtil.isNewHomeStyle()) {
                // Same rule as updateTabIcons: a non-empty value selects the secondhand variant.
                String event_days_sendhande_url = PreferenceUtils.getString("event_days_sendhande_url", "", true);
                if (TextUtils.isEmpty(event_days_sendhande_url)) {
                    dayIcon.setImageResource(R.drawable.selector_new_home_bar_day);
                } else {
                    dayIcon.setImageResource(R.drawable.selector_new_home_bar_secondhand);
                }
            } else {
                dayIcon.setImageResource(R.drawable.selector_home_bar_day);
            }
        }
    }

    /**
     * 更新主页按钮
     */
    public void updateMainIcon(boolean selected) {
        // Acts only in the new home style when no tab icon config exists in memory or in the local
        // file, so configured icons are never overwritten; selected shows the go-to-top drawable.
        if (!hasTabIconConfig() && ToastUtil.isNewHomeStyle()) {
            if (selected) {
                mainIcon.setImageResource(R.drawable.nav_goto_top);
            } else {
                mainIcon.setImageResource(R.drawable.selector_new_home_bar_main);
            }
        }
    }

    /**
     * No listener is set yet during construction, so the initial main selection is not reported.
     */
    private void initViews() {
        backgroundLine.setVisibility(GONE);
        // Also calls updateMainIcon(false), which may read the tab icon config file.
        setMainOperationEnable(false);
        mainIcon.setSelected(true);
        bagCountTip.setSelected(false);
        currentView = mainIcon;
        currentTabType = HomePageBaseModel.AppTabType.TYPE_MAIN;
        RelativeLayout[] tabLayoutArray = new RelativeLayout[]{mainTabLayout, sortTabLayout, dayTabLayout, bagTabLayout, mineTabLayout};
        for (RelativeLayout tabLayout : tabLayoutArray) {
            tabLayouts.add(tabLayout);
            tabLayout.setOnClickListener(this);
        }

        ImageView[] tabIconArray = new ImageView[]{mainIcon, sortIcon, dayIcon, bagIcon, mineIcon};
        for (ImageView tabIcon : tabIconArray) {
            tabIcons.add(tabIcon);
        }

        // The item layout has no width inside the constructor, so the width is read after the
        // first layout; the listener removes itself, so tab widths are set only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                tabWidth = itemLayout.getWidth();
                adjustTabWidth();
            }
        });
    }

    public void setAppTabBarViewOperationListener(TabOperationListener listener) {
        operationListener = listener;
    }

    /**
     * @param enable True代表当页面有列表操作（刷新或者是回到顶部）时，主页Tab保持可点击状态；
     *               False代表当页面有列表操作时，主页Tab置成不可点
     */
    public void setMainOperationEnable(boolean enable) {
        // The flag and the main icon change together: true shows the go-to-top drawable, false the
        // normal selector.
        if (enable) {
            mainOperationEnabled = true;
            updateMainIcon(true);
        } else {
            mainOperationEnabled = false;
            updateMainIcon(false);
        }
    }

    public HomePageBaseModel.AppTabType getCurrentTabType() {
        return currentTabType;
    }

    public TextView getEventDaysCountTextView() {
        return eventDaysCountTip;
    }

    public TextView getShoppingBagCountTextView() {
        return bagCountTip;
    }

    public View getBackgroundLineView() {
        return backgroundLine;
    }

    public void hideCountTips() {
        // Badges and the background line are hidden only when a big configured icon is in use.
        if (hasBigIcon) {
            eventDaysCountTip.setVisibility(GONE);
            bagCountTip.setVisibility(GONE);
            backgroundLine.setVisibility(GONE);
        }
    }

    private void adjustTabWidth() {
        // Integer division spreads the width evenly; 1082 px over five tabs gives 216 px each and
        // leaves 2 px unused.
        int eachTabWidth = tabWidth / tabLayouts.size();
        for (int i = 0; i < tabLayouts.size(); i++) {
            RelativeLayout tabLayout = tabLayouts.get(i);
            // The cast requires each tab container's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.width = eachTabWidth;
            tabLayout.setLayoutParams(lp);
        }
    }

    private boolean hasTabIconConfig() {
        // The memory cache is checked first, then the local file; a config parsed here is only
        // tested, not stored.
        TabBarIconListBean tabBarInfo = TabBarIconCache.getTabBarIconList();
        if (tabBarInfo == null) {
            // 尝试从本地读取ICON配置文件
            tabBarInfo = TabBarIconCache.parseTabBarIconList(PathConstant.getTabBarIconInfoPath(getContext()));
        }
        return tabBarInfo != null;
    }

    public void updateTabIcons() {
        // The tab count indexes the five-entry lists and arrays, so it must not exceed five.
        int tabSize = HomePageBaseModel.AppTabType.getTabSize();
        for (int i = 0; i < tabSize; i++) {
            ImageView tabIcon = tabIcons.get(i);
            if (ToastUtil.isNewHomeStyle()) {
                String event_days_sendhande_url = PreferenceUtils.getString("event_days_sendhande_url", "", true);
                if (TextUtils.isEmpty(event_days_sendhande_url)) {
                    tabIcon.setImageResource(newTabIcons[i]);
                } else {
                    tabIcon.setImageResource(secondhandTabIcons[i]);
                }
            } else {
                tabIcon.setImageResource(defaultTabIcons[i]);
            }
        }
    }

    public void applyTabBarIconConfig() {
        // 如果内存中有Tab Bar ICON配置数据，则使用它来配置ICON
        TabBarIconListBean tabBarInfo = TabBarIconCache.getTabBarIconList();
        if (tabBarInfo == null) {
            // 尝试从本地读取ICON配置文件
            tabBarInfo = TabBarIconCache.parseTabBarIconList(PathConstant.getTabBarIconInfoPath(getContext()));
        }

        if (tabBarInfo == null) {
            return;
        }

        // 图标缓存不足时只保存配置,否则直接应用配置
        if (TabBarIconCache.getDrawableCache().size() < 10) {
            TabBarIconCache.setTabBarIconList(tabBarInfo);
        } else {
            // Times are in seconds and are turned into milliseconds: "1700000000" becomes
            // 1700000000000. A missing or non-numeric string makes parseLong throw
            // NumberFormatException.
            long startTime = Long.parseLong(tabBarInfo.getStartTime()) * 1000;
            long endTime = Long.parseLong(tabBarInfo.getEndTime()) * 1000;
            long now = System.currentTimeMillis();
            // Outside the active window the method returns and leaves the icons as they are.
            if (startTime > now || endTime < now) {
                return;
            }

            int tabSize = HomePageBaseModel.AppTabType.getTabSize();
            List<TabBarIconBean> tabBarIconList = tabBarInfo.getLists();
            // At least one entry per tab is needed; entries beyond the tab count get no icon but
            // still count in the big-icon check below.
            if (tabBarIconList == null || tabBarIconList.size() < tabSize) {
                return;
            }

            // 按照index从小到大重新排序
            Collections.sort(tabBarIconList, new Comparator<TabBarIconBean>() {
                @Override
                public int compare(TabBarIconBean lhs, TabBarIconBean rhs) {
                    return compareByIndex(lhs, rhs);
                }

                public int compareByIndex(TabBarIconBean lhs, TabBarIconBean rhs) {
                    // Ascending by index: indices 3 and 1 give 2, so index 1 sorts first.
                    return lhs.getIndex() - rhs.getIndex();
                }
            });

            // Big icons are 64 dp tall, small ones 49 dp, and all are 64 dp wide, converted to
            // this device's pixels.
            int bigIconHeight = DeviceUtils.dpToPx(context, 64.0f);
            int smallIconHeight = DeviceUtils.dpToPx(context, 49.0f);
            int iconWidth = DeviceUtils.dpToPx(context, 64.0f);

            // 使用配置文件配置Tab Bar上的ICON
            for (int i = 0; i < tabSize; ++i) {
                ImageView tabIcon = tabIcons.get(i);
                TabBarIconBean config = tabBarIconList.get(i);
                TabBarIconCache.applyTabBarIcon(tabIcon, config, iconWidth, config.isBigIcon() ? bigIconHeight : smallIconHeight);
            }

            // Scans every entry, including any beyond the tab count.
            for (TabBarIconBean item : tabBarIconList) {
                if (item.isBigIcon()) {
                    hasBigIcon = true;
                    break;
                }
            }

            if (hasBigIcon) {
                hideCountTips();
            }
        }
    }

    public void selectTab(HomePageBaseModel.AppTabType tabType) {
        // Null and TYPE_NONE are ignored.
        if (tabType == null || HomePageBaseModel.AppTabType.TYPE_NONE == tabType) {
            return;
        }

        // The tab type's value is the index into tabLayouts, and the click goes through onClick,
        // so selection and listener calls match a user tap.
        View tabLayout = tabLayouts.get(tabType.getType());
        onClick(tabLayout);
    }

    @Override
    public void onClick(View v) {
        // Clicking the current view again keeps its icon selected and skips the clearing.
        if (currentView != v) {
            mainIcon.setSelected(false);
            sortIcon.setSelected(false);
            dayIcon.setSelected(false);
            bagIcon.setSelected(false);
            mineIcon.setSelected(false);
            currentView = v;
        }
        // The bag badge is deselected on every click and selected again only for the bag tab.
        bagCountTip.setSelected(false);
        int id = v.getId();
        if (id == R.id.rl_main) {
            mainIcon.setSelected(true);
            currentTabType = HomePageBaseModel.AppTabType.TYPE_MAIN;
            // Fires whether or not main was already the current tab; mainOperationEnabled stays
            // true afterward, and only the icon is reset.
            if (mainOperationEnabled && mTabClickChange) {
                if (operationListener != null) {
                    operationListener.onTabReselected(currentTabType);
                    //点击之后直接设置为false
                    updateMainIcon(false);
                }
            }
        } else if (id == R.id.rl_sort) {
            sortIcon.setSelected(true);
            currentTabType = HomePageBaseModel.AppTabType.TYPE_SORT;
        } else if (id == R.id.rl_day) {
            dayIcon.setSelected(true);
            currentTabType = HomePageBaseModel.AppTabType.TYPE_DAY;
        } else if (id == R.id.rl_bag) {
            bagIcon.setSelected(true);
            bagCountTip.setSelected(true);
            currentTabType = HomePageBaseModel.AppTabType.TYPE_BAG;
        } else if (id == R.id.rl_mine) {
            mineIcon.setSelected(true);
            currentTabType = HomePageBaseModel.AppTabType.TYPE_MINE;
        }

        // Reported on every click, including right after onTabReselected; an unknown id reports
        // the previous tab type.
        if (operationListener != null) {
            operationListener.onTabSelected(currentTabType);
        }
    }

    public interface TabOperationListener {
        void onTabSelected(HomePageBaseModel.AppTabType tab);

        void onTabReselected(HomePageBaseModel.AppTabType tab);
    }

    public interface SiloChangeListener {
        void onSiloChanged(HomePageBaseModel.SiloType currentSiloType, boolean siloChanged);
    }
}
