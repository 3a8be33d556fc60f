/*
 * Shows and hides the app-level loading bar and error overlay inside a parent ViewGroup. The
 * methods find these overlays by fixed view ids (app_loading_view and app_error_view) instead of
 * holding references, so each call reads the parent's current children. showAppLoading reuses or
 * builds the loading bar, and updateAppInfo refreshes it. onRenderSuccess schedules hideAppLoading
 * 3000 ms later, and hideAppLoading cancels that pending task before hiding. onAppLoadError drops
 * the loading bar and shows an error container, which removeAppLoadError takes away again.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;

/**
 * Holds no fields besides the log tag, so one instance can serve any number of parent views.
 */
@Keep
public class AppLoadProxyImpl implements IAppLoadProxy {
    private static final String TAG = "AppLoadProxyImpl";

    @Override
    public void showAppLoading(View parent, final TinyApp app, EntryInfo entryInfo) {
        // An error view left from an earlier failed load is removed first; otherwise isShowError
        // would still report true while loading.
        View errorView = ((ViewGroup) parent).findViewById(R.id.app_error_view);
        if (errorView != null) {
            ((ViewGroup) parent).removeView(errorView);
        }

        // An existing loading bar is only made visible and retitled, so it keeps its original bar
        // class and close listener.
        ITitleView titleView = getLoadingView(parent);
        if (titleView != null) {
            titleView.getContentView().setVisibility(View.VISIBLE);
            titleView.setTitle(entryInfo.appName);
            titleView.setLogo(entryInfo.appLogo);
        } else {
            ITitleBar titleBar;
            // Bar class precedence: a pub frame type wins, then a tools frame type in extraInfo or
            // appType "4", else the private bar. For example, a pub frame with appType "4" still
            // gets PubLoadingTitleBar.
            if (FrameType.isPub(entryInfo.frameType)) {
                titleBar = new PubLoadingTitleBar(getActivity(parent));
            } else if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)) {
                titleBar = new ToolsLoadingTitleBar(getActivity(parent));
            } else {
                titleBar = new PriLoadingTitleBar(getActivity(parent));
            }

            // Some bars have no closeable action. When one is present, close exits the app, or
            // does nothing if app is null.
            ICloseableAction action = titleBar.getAction(ICloseableAction.class);
            if (action != null) {
                action.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app != null) {
                            app.exit();
                        }
                    }
                });
            }

            titleBar.getContentView().setBackgroundResource(android.R.color.white);
            titleBar.setTitle(entryInfo.appName, null, "", null);
            titleBar.setLogo(entryInfo.appLogo);
            // getLoadingView searches for this id, so without it no other method could find the
            // bar.
            titleBar.getContentView().setId(R.id.app_loading_view);
            ((ViewGroup) parent).addView(titleBar.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Only the creation branch makes parent visible; the reuse branch only shows the bar
            // itself.
            parent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppLoadError(View parent, final TinyApp app, final ErrorInfo errorInfo) {
        // Minimal Page for the error title bar and error action: it reports the app, claims to be
        // the home page, cannot go back, and returns null, false or nothing for everything else.
        Page page = new Page() {
            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public Bitmap captureView() {
                return null;
            }

            @Override
            public void reload() {
            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public void applyTransparentTitle(boolean transparent) {

            }

            // Fixes a grey #666666 title bar with light text and a visible, non-translucent
            // navigation bar.
            @Override
            public WindowInfoModel getWindowInfo() {
                WindowInfoModel windowInfoModel = new WindowInfoModel();
                windowInfoModel.titleBarColor = "#666666";
                windowInfoModel.navigationBarTextStyle = "light";
                windowInfoModel.translucent = false;
                windowInfoModel.showNavigationBar = true;
                return windowInfoModel;
            }
        };
        // The loading bar is removed outright rather than hidden, so isShowLoading returns false
        // afterwards.
        ITitleView titleView = getLoadingView(parent);
        if (titleView != null) {
            ((ViewGroup)parent).removeView(titleView.getContentView());
        }

        ViewGroup errorView = (ViewGroup) ((ViewGroup) parent).findViewById(R.id.app_error_view);
        // In an existing container, the child at index 0 is the error content, because it was
        // added first when the container was built. It is swapped for fresh content, and any title
        // bar added after it stays.
        if (errorView != null) {
            errorView.removeViewAt(0);
            errorView.addView(getErrorView(getActivity(parent), page, errorInfo), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setVisibility(View.VISIBLE);
        } else {
            errorView = new FrameLayout(getActivity(parent));
            errorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            errorView.addView(getErrorView(getActivity(parent), page, errorInfo), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            errorView.setId(R.id.app_error_view);

            // Non-embedded apps get a title bar from the registered IPageLoadProxy, bound to the
            // Page above. It is added after the error content, so the FrameLayout draws it on top.
            if (!app.isEmbedApp()) {
                ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(parent), app);
                titleBar.attachPage(page);
                errorView.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((FrameLayout.LayoutParams) errorView.getLayoutParams()).setMargins(0, titleBar.getBarHeight(), 0, 0);
            }

            ((ViewGroup) parent).addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves an Activity in three steps: the parent's own context, then the context of the
     * android.R.id.content view found under parent, then the top activity from
     * RVEnvironmentService.
     */
    protected Activity getActivity(View parent) {
        Activity activity;
        if (parent.getContext() instanceof Activity) {
            activity = (Activity) parent.getContext();
        } else {
            View tmpView = parent.findViewById(android.R.id.content);
            if (tmpView != null && tmpView.getContext() instanceof Activity) {
                activity = (Activity) tmpView.getContext();
            } else {
                activity = RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }
        }
        return activity;
    }

    @Override
    public void updateAppInfo(View parent, EntryInfo entryInfo) {
        ITitleView titleView = getLoadingView(parent);
        // Does nothing when no loading bar exists or subBizType is "14". For appType "4" the
        // loading action is swapped for a ToolsLoadingAction unless one is already installed, so
        // repeated calls add it only once.
        if (titleView != null && !"14".equals(entryInfo.subBizType)) {
            if ("4".equals(entryInfo.appType)) {
                Action loadingAction = (Action) titleView.getAction(ILoadingAction.class);
                if (!(loadingAction instanceof ToolsLoadingAction)) {
                    titleView.removeAction(loadingAction);
                    titleView.addBottomAction(new ToolsLoadingAction());
                }
            }

            titleView.setLogo(entryInfo.appLogo);
            titleView.setTitle(entryInfo.appName);
        }
    }

    /**
     * Returns the app_loading_view child only when it implements ITitleView; any other view with
     * that id yields null.
     */
    protected ITitleView getLoadingView(View parent) {
        View loadingView = ((ViewGroup) parent).findViewById(R.id.app_loading_view);
        if (loadingView instanceof ITitleView) {
            return (ITitleView) loadingView;
        }
        return null;
    }

    @Override
    public void hideAppLoading(final View parent) {
        // The parent itself is hidden only when its context is an Activity; the loading bar below
        // is checked separately either way.
        if (parent.getContext() instanceof Activity) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                parent.setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        parent.setVisibility(View.GONE);
                    }
                });
            }
        }

        final ITitleView titleView = getLoadingView(parent);
        if (titleView != null && titleView.getContentView().getVisibility() == View.VISIBLE) {
            // The tag under R.id.logo holds the delayed hide task from onRenderSuccess. Removing
            // it stops that task from running after this explicit hide.
            Object runnable = titleView.getContentView().getTag(R.id.logo);
            if (runnable instanceof Runnable) {
                titleView.getContentView().removeCallbacks((Runnable) runnable);
            }

            // View changes belong on the main thread. Calls from other threads post the change to
            // the UI executor and return before it is applied.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                titleView.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        titleView.getContentView().setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onRenderSuccess(final View parent) {
        final ITitleView titleView = getLoadingView(parent);
        // Acts only while the loading bar is visible. The task checks visibility again when it
        // runs 3000 ms later, so a bar hidden in the meantime is left alone.
        if (titleView != null && titleView.getContentView().getVisibility() == View.VISIBLE) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (titleView.getContentView().getVisibility() == View.VISIBLE) {
                        hideAppLoading(parent);
                    }
                }
            };
            // Stored on the view so hideAppLoading can cancel it. A second call overwrites the
            // tag, leaving only the latest task cancellable.
            titleView.getContentView().setTag(R.id.logo, r);
            titleView.getContentView().postDelayed(r, 3000);
        }
    }

    @Override
    public boolean isShowLoading(View parent) {
        final ITitleView titleView = getLoadingView(parent);
        // A bar hidden by hideAppLoading still exists but counts as not shown; only VISIBLE
        // counts.
        return titleView != null && titleView.getContentView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowError(View parent) {
        // Presence of the error container alone counts, whatever its visibility.
        return ((ViewGroup) parent).findViewById(R.id.app_error_view) != null;
    }

    @Override
    public void removeAppLoadError(View parent, TinyApp tinyApp) {
        try {
            // With no error view, errorView is null and the getParent call throws. The exception
            // is caught and only logged.
            ViewGroup errorView = (ViewGroup) parent.findViewById(R.id.app_error_view);
            ViewGroup container = (ViewGroup) errorView.getParent();
            container.removeView(errorView);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * Reads the _frame_type key of extraInfo; a null extraInfo counts as not tools.
     */
    protected boolean isTools(JSONObject extraInfo) {
        return extraInfo != null ? FrameType.isTool(extraInfo.getString("_frame_type")) : false;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // Differs from PageLoadProxyImpl.getErrorView only in passing true to showErrorInfo.
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, true);
        return errorView;
    }
}
