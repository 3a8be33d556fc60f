// Stand-in for the Ariver app API's AppContext: the screen an App runs in.
package com.alibaba.ariver.app.api;

import android.content.Context;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public interface AppContext {
    Context getContext();

    ViewSpecProvider getViewSpecProvider();

    SplashView getSplashView();

    TabBar getTabBar();
}
