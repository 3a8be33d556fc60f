// Stand-in for the Ariver app's tab bar base: keeps the app's tab bar model and the selected tab, adds
// and removes tabs (in the model when asked), and switching a tab opens the tab's page in the app (the
// start url with the tab's page as its fragment). The subclass draws the bar.
package com.alibaba.ariver.app.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabBar implements TabBar {
    private final App mApp;
    private final IFragmentManager mFragmentManager;
    private TabBarModel mTabBarModel;
    private int mCurrentIndex;
    private boolean mShowing;

    public BaseTabBar(App app, IFragmentManager fragmentManager) {
        mApp = app;
        mFragmentManager = fragmentManager;
    }

    public void init(TabBarModel tabbarModel) {
        mTabBarModel = tabbarModel;
    }

    /** Adds the model's tabs, the page's tab selected. */
    public void create(Page page) {
        List<TabBarItemModel> items = mTabBarModel == null || mTabBarModel.getItems() == null
                ? new ArrayList<TabBarItemModel>() : new ArrayList<>(mTabBarModel.getItems());
        mCurrentIndex = Math.max(0, indexOf(page));
        for (int i = 0; i < items.size(); i++) {
            addTabItem(i, items.get(i), false);
        }
        mShowing = true;
    }

    public void addTabItem(int position, TabBarItemModel itemModel, boolean saveToTabBarModel) {
        if (saveToTabBarModel && mTabBarModel != null) {
            if (mTabBarModel.getItems() == null) {
                mTabBarModel.setItems(new ArrayList<TabBarItemModel>());
            }
            mTabBarModel.getItems().add(Math.min(position, mTabBarModel.getItems().size()), itemModel);
        }
    }

    public void removeTabItem(int position) {
        if (mTabBarModel != null && mTabBarModel.getItems() != null && position >= 0 && position < mTabBarModel.getItems().size()) {
            mTabBarModel.getItems().remove(position);
        }
    }

    public void setTabItem(int index, TabBarItemModel item) {
    }

    public abstract void setTabBarBadge(int index, TabBarBadgeModel badgeModel);

    public abstract void removeTabBarBadge(int index);

    public void show(Page page, Animation animation) {
        mShowing = true;
    }

    public void hide(Animation animation) {
        mShowing = false;
    }

    public void reset() {
        mCurrentIndex = 0;
    }

    /** The tab at the position is now the selected one. */
    protected void onSwitchTab(int position, int openType) {
        mCurrentIndex = position;
    }

    /** Selects the tab and opens its page (unless it is the page on top). */
    public boolean switchTab(int position, int openType) {
        if (mTabBarModel == null || mTabBarModel.getItems() == null || position < 0 || position >= mTabBarModel.getItems().size()) {
            return false;
        }
        onSwitchTab(position, openType);
        String url = tabPageUrl(mTabBarModel.getItems().get(position));
        Page active = mApp.getActivePage();
        if (url != null && (active == null || !url.equals(active.getPageURI())) && mApp instanceof AppNode) {
            ((AppNode) mApp).pushPage(url, null);
        }
        return true;
    }

    public void changeTabBarStyle(TabBarModel tabbarModel, Integer tabIndex) {
        if (mTabBarModel != null && tabbarModel != null) {
            if (tabbarModel.getTextColor() != null) {
                mTabBarModel.setTextColor(tabbarModel.getTextColor());
            }
            if (tabbarModel.getSelectedColor() != null) {
                mTabBarModel.setSelectedColor(tabbarModel.getSelectedColor());
            }
            mTabBarModel.setBackgroundColor(tabbarModel.getBackgroundColor());
        }
    }

    @Override
    public TabBarModel getTabbarModel() {
        return mTabBarModel;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public App getApp() {
        return mApp;
    }

    public IFragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public boolean isTabPage(Page page) {
        return indexOf(page) >= 0;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    /** A tab's page: the app's start url with the tab's page path as its fragment. */
    private String tabPageUrl(TabBarItemModel item) {
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return null;
        }
        String start = mApp.getStartUrl();
        if (TextUtils.isEmpty(start) || Uri.parse(item.getUrl()).getScheme() != null) {
            return item.getUrl();
        }
        return Uri.parse(start).buildUpon().fragment(item.getUrl()).build().toString();
    }

    private int indexOf(Page page) {
        if (page == null || mTabBarModel == null || mTabBarModel.getItems() == null) {
            return -1;
        }
        List<TabBarItemModel> items = mTabBarModel.getItems();
        for (int i = 0; i < items.size(); i++) {
            String url = tabPageUrl(items.get(i));
            String fragment = url == null ? null : Uri.parse(url).getFragment();
            if (url != null && (url.equals(page.getPageURI()) || (fragment != null && page.getPageURI() != null
                    && fragment.equals(Uri.parse(page.getPageURI()).getFragment())))) {
                return i;
            }
        }
        return -1;
    }
}
