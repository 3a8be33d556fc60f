/*
 * Adapts a framework page to the kit Page interface and pairs it with a TriverAppWrapper, so
 * getApp answers with TinyApp methods. Position queries (home, first tab, tab page, go back,
 * index) are worked out from the page's index in its app, the app's tab bar and the app config.
 * Window info is derived from the start params on first use and cached on the page.
 */
package com.alibaba.triver.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.PageUtils;

public class TriverPageWrapper implements Page {

    private static final String TAG = "AriverTriver:TriverPageWrapper";

    private TriverAppWrapper mWrapperApp;
    private com.alibaba.ariver.app.api.Page mPage;

    public TriverPageWrapper(com.alibaba.ariver.app.api.Page p, TriverAppWrapper wrapperApp) {
        mPage = p;
        mWrapperApp = wrapperApp;
    }

    /**
     * This constructor makes its own app wrapper, separate from any wrapper other callers hold.
     */
    public TriverPageWrapper(com.alibaba.ariver.app.api.Page p, App app) {
        mPage = p;
        mWrapperApp = new TriverAppWrapper(app);
    }

    @Override
    public TinyApp getApp() {
        return mWrapperApp;
    }

    @Override
    public String getPagePath() {
        //返回带hash的url！
        return mPage.getPageURI();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // Built once from the start params and stored on the page; later calls reuse the stored
        // model.
        WindowInfoModel windowInfoModel = mPage.getData(WindowInfoModel.class);
        if (windowInfoModel == null) {
            windowInfoModel = CommonUtils.convertWindowModel(mPage.getStartParams());
            mPage.setData(WindowInfoModel.class, windowInfoModel);
        }
        return windowInfoModel;
    }

    @Override
    public boolean isHomePage() {
        // A missing page or app counts as home. A non-tab page is home only when it matches the
        // config's first page and cannot go back. A page the tab bar lists is always home.
        if (mPage == null || mPage.getApp() == null) {
            return true;
        }
        if (mPage.getApp().getAppContext() == null || mPage.getApp().getAppContext().getTabBar() == null
                || !mPage.getApp().getAppContext().getTabBar().isTabPage(mPage)) {
            return PageUtils.isFirstPage(mPage.getApp().getData(AppConfigModel.class), mPage.getPageURI())
                    && !canGoback();
        } else {
            //tabbar只要有这个tab页面就返回true
            return true;
        }
    }

    @Override
    public boolean isFirstTab() {
        if (mPage == null || mPage.getApp() == null) {
            return false;
        }
        // Without a tab bar, the first tab is the same as the home page.
        if (mPage.getApp().getAppContext() == null || mPage.getApp().getAppContext().getTabBar() == null) {
            return isHomePage();
        }
        return PageUtils.isFirstTab(mPage.getApp().getAppContext().getTabBar().getTabbarModel(), mPage.getPageURI());
    }

    @Override
    public boolean isTabPage() {
        // This is true only for a page that the app's tab bar lists as a tab.
        if (mPage == null || mPage.getApp() == null || mPage.getApp().getAppContext() == null
                || mPage.getApp().getAppContext().getTabBar() == null) {
            return false;
        }
        return mPage.getApp().getAppContext().getTabBar().isTabPage(mPage);
    }

    @Override
    public boolean canGoback() {
        if (mPage == null || mPage.getApp() == null) {
            return false;
        }
        // True only when the page sits above index 0 in its app's page stack.
        return mPage.getApp().getIndexOfChild(mPage) > 0;
    }

    @Override
    public boolean isStartPage() {
        try {
            // Compares the launch URL's "page" query parameter with this page's hash, both passed
            // through pageNameFilter; a parse error or a missing parameter gives false.
            String startUrl = mWrapperApp.getStartUrl();
            Uri uri = Uri.parse(startUrl);
            String startPage = uri.getQueryParameter("page");
            if (!TextUtils.isEmpty(startPage)) {
                return TextUtils.equals(PageUtils.pageNameFilter(startPage), PageUtils.pageNameFilter(UrlUtils.getHash(mPage.getPageURI())));
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void reload() {
        mPage.getRender().reload();
    }

    @Override
    public void applyTransparentTitle(boolean transparent) {
        mPage.getPageContext().applyTransparentTitle(transparent);
    }

    @Override
    public int getIndex() {
        int index = 0;
        try {
            // Errors are logged and the index falls back to 0.
            index = mPage.getApp().getIndexOfChild(mPage);
        } catch (Exception e) {
            RVLogger.e("Triver:PageWrapper", "getIndex erro", e);
        }
        return index;
    }

    @Override
    public Bundle getStartParams() {
        return mPage.getStartParams();
    }

    @Override
    public void scrollToTop() {
        // Scrolls only the core view of a WMLTRWebView found by id in the page container; other
        // renders are left unchanged.
        if (mPage != null &&
            mPage.getPageContext() != null &&
            mPage.getPageContext().getPageContainer() != null &&
            mPage.getPageContext().getPageContainer().getView() != null) {
            View coverView = mPage.getPageContext().getPageContainer().getView().findViewById(R.id.triver_webview_id);
            if (coverView instanceof WMLTRWebView) {
                View view = ((WMLTRWebView)coverView).getCoreView();
                if (view != null) {
                    view.scrollTo(0, 0);
                }
            }
        }
    }

    @Override
    public Bundle getSceneParams(){
        return mPage.getSceneParams();
    }

    @Override
    public Bitmap captureView() {
        // Captures the render's view as a Bitmap through RenderUtils.
        return RenderUtils.getBitmapFromView(mPage.getRender().getView());
    }
}
