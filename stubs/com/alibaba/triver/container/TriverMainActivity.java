// Stand-in for the Triver container's page activity: it makes the App node for the opened url (the
// app id from "_ariver_appid") and its first page, and tells the page-show point when it shows and
// hides, and keeps its app record (RVMain) while it lives; no render or JS worker runs in it.
package com.alibaba.triver.container;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.extensions.AppLifecycleExtension;

public class TriverMainActivity extends Activity {
    private AppNode app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String appId = uri == null ? null : uri.getQueryParameter("_ariver_appid");
        app = new AppNode(appId, uri == null ? null : uri.toString(), getIntent().getExtras(), this);
        RVAppRecord record = new RVAppRecord(appId, app.getStartToken(), app.getStartParams(), app.getSceneParams(), this);
        record.setApp(app);
        RVMain.addAppRecord(record);
        AppLifecycleExtension.onAppStart(app);
        FrameLayout content = new FrameLayout(this);
        // the first page's render view (the engine's render made when the app node was)
        if (app.getActivePage().getRender() != null && app.getActivePage().getRender().getView() != null) {
            content.addView(app.getActivePage().getRender().getView());
        }
        setContentView(content);
        // The app runs in this activity and its first page is shown in the content view, with the
        // app's error view (the JSAPIs reach the screen through these contexts).
        final com.alibaba.triver.content.TriverPageErrorView errorView = new com.alibaba.triver.content.TriverPageErrorView(this);
        class MainContext implements com.alibaba.ariver.app.api.AppContext, com.alibaba.ariver.app.api.PageContext,
                com.alibaba.ariver.app.api.PageContainer {
            public android.content.Context getContext() { return TriverMainActivity.this; }
            public com.alibaba.ariver.app.api.ui.ViewSpecProvider getViewSpecProvider() { return null; }
            public com.alibaba.ariver.app.api.ui.loading.SplashView getSplashView() { return null; }
            public com.alibaba.ariver.app.api.ui.tabbar.TabBar getTabBar() { return null; }
            public com.alibaba.ariver.app.api.PageContainer getPageContainer() { return this; }
            public void applyTransparentTitle(boolean transparent) { }
            public com.alibaba.ariver.app.api.ui.ErrorView getErrorView() { return errorView; }
            public Activity getActivity() { return TriverMainActivity.this; }
            public com.alibaba.ariver.app.api.ui.titlebar.TitleBar getTitleBar() { return null; }
            public android.view.ViewGroup getView() { return content; }
            public void attachPage(com.alibaba.ariver.app.api.Page page) { }
            public void addRenderView(android.view.View view) { content.addView(view); }
        }
        MainContext context = new MainContext();
        app.setAppContext(context);
        ((com.alibaba.ariver.app.PageNode) app.getActivePage()).setPageContext(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageRealShowHidePoint.DoPoint.doPageRealShow(app.getActivePage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageRealShowHidePoint.DoPoint.doPageRealHide(app.getActivePage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RVMain.removeAppRecord(app.getStartToken());
    }

    public AppNode getApp() {
        return app;
    }
}
