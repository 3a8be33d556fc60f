// Stand-in for the Ariver app's context of an App embedded in another screen.
package com.alibaba.ariver.app.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public abstract class EmbedAppContext implements AppContext {
    private final App app;
    private final FragmentActivity activity;

    public EmbedAppContext(App app, FragmentActivity activity) {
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
    public SplashView getSplashView() {
        return null;
    }

    @Override
    public TabBar getTabBar() {
        return null;
    }

    protected abstract IFragmentManager createFragmentManager();

    /** The page context a page of the embedded app is shown in; none unless the host gives one. */
    protected EmbedPageContext createPageContext() {
        return null;
    }
}
