// Stand-in for the Ariver EmbedViewHelper: shows a mini app inside a host activity's view. renderView prepares
// the app (createPrepareController) and, once prepared, startApp makes its App node with the host's app
// context (createAppContext) and the page context that context gives, then the first page's render, whose
// view goes into the page context. The host passes on its life cycle, back key and results.
package com.alibaba.ariver.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.KeyEvent;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;

public abstract class EmbedViewHelper {
    private static final String TAG = "AriverApp:EmbedViewHelper";
    private final FragmentActivity mActivity;
    private AppNode mApp;
    private PrepareException mPrepareError;

    public EmbedViewHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void renderView(String appId, Bundle startParams, Bundle extraData) {
        Bundle sceneParams = new Bundle();
        if (extraData != null) {
            sceneParams.putAll(extraData);
        }
        PrepareContext prepareContext = new PrepareContext(appId, startParams, sceneParams);
        PrepareController controller = createPrepareController(prepareContext, new PrepareCallback() {
            @Override
            public void prepareFinish(PrepareCallbackParam param) {
                startApp(param);
            }

            @Override
            public void prepareFail(PrepareData data, PrepareException exception) {
                mPrepareError = exception;
                RVLogger.w(TAG, "prepare failed " + data.getAppId() + ": " + exception.getMessage());
            }
        });
        controller.start();
    }

    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback callback) {
        BasePrepareController controller = new BasePrepareController();
        controller.bindContext(prepareContext, callback);
        return controller;
    }

    /** Makes the prepared app's node (its start url from "ori_url") in the host's contexts, and renders its first page. */
    public void startApp(PrepareCallbackParam param) {
        String url = param.startParams == null ? null : param.startParams.getString("ori_url");
        mApp = new AppNode(param.appId, url, param.startParams, mActivity, false);
        if (param.appModel != null) {
            mApp.setData(AppModel.class, param.appModel);
        }
        AppContext appContext = createAppContext(mApp, mActivity);
        mApp.setAppContext(appContext);
        Page page = mApp.getActivePage();
        EmbedPageContext pageContext = appContext instanceof EmbedAppContext ? ((EmbedAppContext) appContext).createPageContext() : null;
        if (pageContext != null && page instanceof PageNode) {
            ((PageNode) page).setPageContext(pageContext);
            pageContext.attachPage(page);
        }
        mApp.startFirstPage();
        if (pageContext != null && page.getRender() != null && page.getRender().getView() != null) {
            pageContext.addRenderView(page.getRender().getView());
        }
    }

    /** The context the app runs in, given by the host; none by default. */
    protected AppContext createAppContext(App app, FragmentActivity activity) {
        return null;
    }

    private BaseRenderImpl topRender() {
        Page page = mApp == null ? null : mApp.getActivePage();
        return page != null && page.getRender() instanceof BaseRenderImpl ? (BaseRenderImpl) page.getRender() : null;
    }

    public void onResume() {
        if (topRender() != null) {
            topRender().onResume();
        }
    }

    public void onPause() {
        if (topRender() != null) {
            topRender().onPause();
        }
    }

    /** Nothing of the app runs while it is not shown (its render was paused). */
    public void onStop() {
    }

    public void onDestroy() {
        if (mApp != null) {
            mApp.destroy();
        }
    }

    /** Ends the embedded app (its renders and engine); the host activity stays. */
    public void finish() {
        onDestroy();
        mApp = null;
    }

    /** Goes back a page in the app; false when it is on its first page. */
    public boolean onBackPressed() {
        return mApp != null && mApp.backPressed();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && onBackPressed();
    }

    /** A result for the page's web view (its WindVane plug-ins). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (topRender() != null && topRender().getView() instanceof WVUCWebView) {
            ((WVUCWebView) topRender().getView()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** No page of the stand-in asks for permissions, so a result has no one to go to. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The app started in the view; null until prepared. */
    public AppNode getApp() {
        return mApp;
    }

    public PrepareException getPrepareError() {
        return mPrepareError;
    }
}
