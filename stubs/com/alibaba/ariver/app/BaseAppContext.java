// Stand-in for the Ariver app's BaseAppContext: the activity an App runs in and its page stack hooks.
package com.alibaba.ariver.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public abstract class BaseAppContext implements AppContext {
    private final App app;
    private final FragmentActivity activity;

    public BaseAppContext(App app, FragmentActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    public App getApp() {
        return app;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public TabBar getTabBar() {
        return null;
    }

    protected abstract ViewGroup getTabBarContainer();

    protected abstract IFragmentManager createFragmentManager();

    public boolean moveToBackground() {
        return activity != null && activity.moveTaskToBack(true);
    }

    public boolean pushPage(Page page) {
        return true;
    }

    public void start(Page page) {
    }

    protected void onDestroy() {
    }
}
