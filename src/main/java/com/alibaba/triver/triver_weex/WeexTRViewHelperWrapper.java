/*
 * Embeds a mini-app, run by a TriverViewHelper, inside a Weex page and draws its render view into
 * a host container view. init builds the helper. Its createAppContext hook records the App,
 * registers the pull-down extension, and supplies a splash view and a page context. The splash
 * view turns load errors into host error UI, and the page context sizes itself to the container
 * and fills it. startApp renders one URL and destroyApp tears everything down, while the lifecycle
 * forwarders use four state flags to keep helper calls in step. Feedback data captured when a page
 * attaches is pushed into the Weex instance on onVisible and blanked on onHidden. init must run
 * before startApp, because every entry point does nothing while helper is null.
 */
package com.alibaba.triver.triver_weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverViewHelper;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverEmbedAppContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * Bridges a Weex host component and an embedded app container: the host calls these methods, and
 * they forward to the helper only when its state allows.
 */
public class WeexTRViewHelperWrapper {

    private TriverViewHelper helper;

    private App mApp;
    private FragmentActivity mActivity;
    private WXSDKInstance mWeexInstance;

    private PagePulldownPoint mAriverComponentPagePulldownPoint;
    private WeexPageFragment mWeexPageFragment;
    private ViewGroup mContainerView;
    private boolean mEnablePullDown;

    /**
     * The flags start as not resumed, paused, stopped and destroyed, so the first startApp is
     * allowed and its onResume call goes through.
     */
    private boolean mIsResumed = false;
    private boolean mIsPause = true;
    private boolean mIsStop = true;
    private boolean mIsDestroy = true;

    /**
     * Starts empty, so onVisible pushes no feedback URL until a page has attached.
     */
    private String mFeedbackUrl = "";
    private JSONObject mExtraInfo;

    /**
     * One launch record per wrapper: startApp adds "containerStart", createAppContext adds
     * "containerFinish", and the record is attached to the App so LaunchMonitorUtils can commit it
     * later.
     */
    private LaunchMonitorData monitorData = new LaunchMonitorData();

    /**
     * Only stores references; no helper or App exists until init and startApp run.
     */
    public WeexTRViewHelperWrapper(FragmentActivity activity, WXSDKInstance weexInstance, PagePulldownPoint ariverComponentPagePulldownPoint,
                                   WeexPageFragment weexPageFragment,
                                   ViewGroup containerView, boolean enablePullDown) {
        mActivity = activity;
        mWeexInstance = weexInstance;
        mAriverComponentPagePulldownPoint = ariverComponentPagePulldownPoint;
        mWeexPageFragment = weexPageFragment;
        mContainerView = containerView;
        mEnablePullDown = enablePullDown;
    }

    public void init() {
        helper = new TriverViewHelper(mActivity) {
            @Override
            protected AppContext createAppContext(App app, FragmentActivity activity) {
                // The wrapper first learns the App here, and error reporting, back handling and
                // monitor commits all read mApp afterwards.
                mApp = app;
                if (mApp != null) {
                    mApp.setData(LaunchMonitorData.class, monitorData);
                }
                // Records the viewCreate stage using the helper's viewCreateElapsed value, then
                // marks viewCreated.
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mApp, "viewCreate", viewCreateElapsed);
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mApp, "viewCreated");

                // Binds the pull-down handler passed to the constructor to this App, so pull-down
                // events on its pages reach the host component.
                RVProxy.get(RVExtensionService.class).getExtensionManager()
                        .registerExtensionByPoint(app, PagePulldownPoint.class, mAriverComponentPagePulldownPoint);

                monitorData.addPoint("containerFinish");
                // The embed context is keyed to the Weex fragment's id, so the app is hosted
                // inside that fragment rather than in its own activity.
                return new TriverEmbedAppContext(app, activity, mWeexPageFragment.getId()) {
                    @Override
                    public SplashView getSplashView() {
                        // Loading, update and exit do nothing, getStatus reports null, and
                        // backPressed returns false, so the splash never consumes back and shows
                        // no UI of its own.
                        SplashView sv = new SplashView() {
                            @Override
                            public void showLoading(EntryInfo entryInfo) {

                            }

                            @Override
                            public void update(EntryInfo entryInfo) {

                            }

                            @Override
                            public void showError(String code, String message, @Nullable Map<String, String> params) {
                                // The proxy is looked up on the calling thread, but onAppLoadError
                                // is posted to the UI executor because it works on the container
                                // view.
                                final ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.errorCode = code;
                                errorInfo.errorMsg = message;
                                final IAppLoadProxy appLoadProxy = RVProxy.get(IAppLoadProxy.class);
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        appLoadProxy.onAppLoadError(
                                                mContainerView,
                                                new TriverAppWrapper(mApp),
                                                errorInfo);
                                    }
                                });
                                // The error log is written at once on the calling thread, with a
                                // null app id when no App has been created.
                                RVProxy.get(RVMonitor.class).errorLog(code, message, "WXAriverComponent",
                                        mApp != null ? mApp.getAppId() : null, "", null);

                            }

                            @Override
                            public void exit(ExitListener exitListener) {

                            }

                            @Override
                            public Status getStatus() {
                                return null;
                            }

                            @Override
                            public boolean backPressed() {
                                return false;
                            }
                        };
                        return sv;
                    }

                    @Override
                    protected EmbedPageContext createPageContext() {
                        EmbedPageContext pageContext = new EmbedPageContext(activity) {
                            @Override
                            public int getContentViewWidth() {
                                // Width and height fall back to 0 once destroyApp has nulled the
                                // container.
                                return mContainerView != null ? mContainerView.getWidth() : 0;
                            }

                            @Override
                            public int getContentViewHeight() {
                                return mContainerView != null ? mContainerView.getHeight() : 0;
                            }

                            @Override
                            public void attachPage(Page page) {
                                // Runs only while a Weex instance is present. It tags the app as
                                // embedded and records the Weex instance id. The session id is
                                // built from appId and the App's hashCode: appId "123" with hash
                                // 42 gives "session_123_42".
                                if (mWeexInstance != null) {
                                    page.getApp().getSceneParams().putBoolean("embedInWeex", true);
                                    page.getApp().getStartParams().putString("embedWeexId", mWeexInstance.getInstanceId());
                                    page.getStartParams().putString("sessionId", "session_" + page.getApp().getAppId() + "_" + page.getApp().hashCode());
                                    page.getStartParams().putBoolean("isTinyApp", true);

                                    TriverAppWrapper appWrapper = new TriverAppWrapper(page.getApp());
                                    // The app's identity fields are collected for host feedback
                                    // and kept in mExtraInfo and mFeedbackUrl, so onVisible can
                                    // re-apply them after onHidden blanks them.
                                    JSONObject extraInfo = new JSONObject();
                                    extraInfo.put("appId", appWrapper.getAppId());
                                    extraInfo.put("appName", appWrapper.getAppName());
                                    extraInfo.put("appLogo", appWrapper.getAppLogo());
                                    extraInfo.put("appVersion", appWrapper.getAppVersion());
                                    extraInfo.put("frameType", appWrapper.getAppFrameType());
                                    extraInfo.put("appType", "rv");
                                    extraInfo.put("templateId", appWrapper.getTemplateId());
                                    extraInfo.put("isEmbedInWeex", "true");
                                    mFeedbackUrl = "https://market.example/markets/client/feedback_home?wh_weex=true";
                                    mExtraInfo = extraInfo;

                                    // Only an AliWXSDKInstance accepts extras; with a plain
                                    // WXSDKInstance the values are kept but never pushed.
                                    if (mWeexInstance instanceof AliWXSDKInstance) {
                                        ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackUri", mFeedbackUrl);
                                        ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackExtraInfo", mExtraInfo);
                                    }
                                }
                            }

                            @Override
                            public void addRenderView(View view) {

                                // The container is emptied first, so it holds exactly one render
                                // view, sized to fill it. Only then is the viewShow stage
                                // recorded.
                                ViewGroup container = mContainerView;
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                container.removeAllViews();
                                container.addView(view);
                                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mApp, "viewShow");
                                RVProxy.get(RVMonitor.class).flowLog("100003", "WXAriverComponent renderview added",
                                        "WXAriverComponent", "", "", new JSONObject());
                            }

                            @Override
                            public ViewGroup getView() {
                                return mContainerView;
                            }
                        };

                        return pageContext;
                    }
                };
            }

            // On the first page, back is left to the host instead of the embedded app
            @Override
            public boolean onBackPressed() {
                // An index of 0 (first page) or below returns false, so the host handles back
                // instead of the embedded app closing itself.
                if (mApp != null && mApp.getActivePage() != null && mApp.getIndexOfChild(mApp.getActivePage()) <= 0) {
                    return false;
                }
                return super.onBackPressed();
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the first back press (repeat count 0) is intercepted on the first page;
                // repeats and other keys go straight to the helper.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mApp != null && mApp.getActivePage() != null && mApp.getIndexOfChild(mApp.getActivePage()) <= 0) {
                        return false;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }
        };
    }

    /**
     * Restores the feedback extras that onHidden blanked. TextUtils.isEmpty also skips the null
     * URL left by destroyApp.
     */
    public void onVisible() {
        if (mWeexInstance != null) {
            if (mWeexInstance instanceof AliWXSDKInstance) {
                if (!TextUtils.isEmpty(mFeedbackUrl)) {
                    ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackUri", mFeedbackUrl);
                }
                if (mExtraInfo != null) {
                    ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackExtraInfo", mExtraInfo);
                }
            }
        }
    }

    /**
     * Blanks the feedback extras while the app is hidden. It also reports the launch as cancelled
     * by the user when an App exists.
     */
    public void onHidden() {
        if (mWeexInstance != null) {
            if (mWeexInstance instanceof AliWXSDKInstance) {
                ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackUri", "");
                ((AliWXSDKInstance) mWeexInstance).putExtra("miniAppFeedBackExtraInfo", new JSONObject());
            }
        }

        if (mApp != null) {
            LaunchMonitorUtils.monitorUserCancel(mApp);
        }
    }

    /**
     * The first call after construction renders; because mIsDestroy then becomes false, repeat
     * calls are ignored. After destroyApp the helper is null, so later calls do nothing as well.
     * Render params carry the embed flag and the constructor's pull-down setting.
     */
    public void startApp(String url) {
        if (mIsDestroy) {
            if (helper != null) {
                monitorData.addPoint("containerStart");
                Bundle bundle = new Bundle();
                bundle.putBoolean("embedInWeex", true);
                bundle.putBoolean("enablePullDown", mEnablePullDown);
                helper.renderView(Uri.parse(url), bundle);
                mIsDestroy = false;
                JSONObject pointParams = new JSONObject();
                pointParams.put("render_url", url);
                pointParams.put("app_name", RVProxy.get(IEnvProxy.class).getEnvValue("appName"));
                RVProxy.get(RVMonitor.class).flowLog("100002", "WXAriverComponent start render",
                        "WXAriverComponent", "", "", pointParams);
                // Puts the helper into the resumed state right after rendering, without waiting
                // for a host lifecycle call.
                onResume();
            }
        }
    }

    /**
     * Finishes the helper, resets the flags to the destroyed state and drops host references.
     * Every later forwarder then does nothing because of its helper null check. mApp and
     * monitorData are kept.
     */
    public void destroyApp() {
        if (!mIsDestroy) {
            if (helper != null) {
                helper.finish();
                mIsDestroy = true;
                mIsResumed = false;
                mIsPause = true;
                mIsStop = true;
                helper = null;
                mActivity = null;
                mWeexInstance = null;
                mAriverComponentPagePulldownPoint = null;
                mWeexPageFragment = null;
                mContainerView = null;
                mFeedbackUrl = null;
                mExtraInfo = null;
            }
        }
    }

    /**
     * With no helper it returns false, so the host handles back.
     */
    public boolean onBackPressed() {
        return helper != null ? helper.onBackPressed() : false;
    }

    public void onResume() {
        // The mIsResumed guard turns repeat calls into no-ops, including the host's own resume
        // after startApp has already resumed.
        if (helper != null && !mIsResumed) {
            helper.onResume();
            mIsResumed = true;
            mIsPause = false;
            mIsStop = false;

        }
    }

    public void onStop() {
        // Commits launch monitor data when stopping and marks the state paused too, so a following
        // onPause is skipped.
        if (helper != null && !mIsStop) {
            helper.onStop();
            LaunchMonitorUtils.commitMonitorInSub(mApp);
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
        }
    }

    public void onPause() {
        // Pauses only from the running state, neither stopped nor paused. Launch data is committed
        // here only when LaunchMonitorUtils allows reporting on pause.
        if (helper != null && !mIsStop && !mIsPause) {
            helper.onPause();
            if (LaunchMonitorUtils.canReportOnPause(mApp)) {
                LaunchMonitorUtils.commitMonitorInSub(mApp);
            }
            mIsResumed = false;
            mIsPause = true;
        }
    }

    public void onDestroy() {
        // Resets the flags to stopped, but, unlike destroyApp, it keeps the helper and leaves
        // mIsDestroy as is. A later onResume can therefore still reach the helper.
        if (helper != null) {
            helper.onDestroy();
            mIsResumed = false;
            mIsPause = true;
            mIsStop = true;
        }
    }

    /**
     * Forwarded only while a helper exists; results arriving after destroyApp are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the permission results to the helper's onRequestPermissionResult; nothing is
     * delivered once the helper is gone.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (helper != null) {
            helper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

}
