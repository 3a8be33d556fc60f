/*
 * Builds and fills the error screen shown when a mini app or page fails to load. getView lazily
 * creates one TBErrorView, attatchPage keeps the page whose app supplies ids, start params, reload
 * and restart, and showErrorInfo writes an ErrorInfo into the view and decides what the left
 * button does. That button opens a given URL, closes the page, shows a remotely fetched error
 * guide, or falls back to enableRefresh, which reloads the page or restarts the app up to three
 * times. getView and attatchPage must both run before showErrorInfo, because it reads mErrorView,
 * mContext and mPage without checks.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.RetryCache;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.error.ErrorGuideParams;
import com.alibaba.triver.kit.error.ErrorGuideRequest;
import com.alibaba.triver.kit.error.ErrorGuideRspData;
import com.taobao.uikit.extend.component.TBErrorView;

import java.util.HashMap;
import java.util.Map;

public class PriErrorAction extends Action {
    /**
     * Created once by getView and reused afterwards; every other method writes into it, so getView
     * has to be called first.
     */
    TBErrorView mErrorView;

    /**
     * Context from the latest getView call, used for localized strings, the connectivity check and
     * URL routing.
     */
    Context mContext;

    /**
     * 小程序默认页面
     */
    private Page mPage;

    @Override
    public View getView(Context context) {
        // mContext is updated on every call, even when the existing view is returned instead of a
        // new one.
        this.mContext = context;
        if (mErrorView == null) {
            mErrorView = new TBErrorView(context);
            mErrorView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        return mErrorView;
    }

    @Override
    public void attatchPage(Page page) {
        // Calls the base implementation, then keeps its own reference because showErrorInfo,
        // enableRefresh and the click listeners all reach the app through mPage.
        super.attatchPage(page);
        mPage = page;
    }

    /**
     * 错误信息展示
     *
     * @param errorInfo
     * @param isAppError 是否是应用内的错误
     */
    public void showErrorInfo(final ErrorInfo errorInfo, final boolean isAppError) {
        //set default info
        mErrorView.setTitle(errorInfo.errorTitle);
        // The subtitle is only set while online. The default refresh hint is written back into
        // errorInfo.subTitle, so the caller's object is changed too.
        if (isNetworkConnected(mContext)) {
            errorInfo.subTitle = TextUtils.isEmpty(errorInfo.subTitle) ? InternationalUtil.getString(mContext, R.string.triver_kit_refresh_tip) : errorInfo.subTitle;
            mErrorView.setSubTitle(errorInfo.subTitle);
        }

        // A logo from errorInfo wins. Otherwise a fixed icon is used only for tool frame type apps
        // whose sub type is neither "14" nor "16"; any other app gets no icon here.
        if (!TextUtils.isEmpty(errorInfo.errorLogo)) {
            mErrorView.setIconUrl(errorInfo.errorLogo);
        } else if (FrameType.isTool(mPage.getApp().getAppFrameType())
                && !"14".equals(mPage.getApp().getAppSubType()) && !"16".equals(mPage.getApp().getAppSubType())) {
            mErrorView.setIconUrl("https://gw.alicdn.com/tfs/TB1a.purYr1gK0jSZFDXXb9yVXa-416-416.png");
        }

        com.taobao.uikit.extend.component.error.Error error = com.taobao.uikit.extend.component.error.Error.Factory.newError(errorInfo.errorCode,
                errorInfo.errorMsg);

        // The app's id, name, logo, version, frame type and template id are attached to the error,
        // plus "wml" or "rv" depending on isWindmillApp.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("appId",mPage.getApp().getAppId());
        extras.put("appName",mPage.getApp().getAppName());
        extras.put("appLogo", mPage.getApp().getAppLogo());
        extras.put("appVersion", mPage.getApp().getAppVersion());
        extras.put("frameType", mPage.getApp().getAppFrameType());
        extras.put("appType", mPage.getApp().isWindmillApp()? "wml" : "rv");
        extras.put("templateId",mPage.getApp().getTemplateId());

        error.extras = extras;

        mErrorView.setError(error);
        // The left button starts hidden and the right one shown; the branches below decide whether
        // the left one appears and what it does.
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.VISIBLE);

        // Both the text and the URL must be non-empty for the custom button; if either is empty
        // the next branch is tried.
        if (!TextUtils.isEmpty(errorInfo.buttonText) && !TextUtils.isEmpty(errorInfo.buttonUrl)) {
            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, errorInfo.buttonUrl, null, null);
                }
            });
        } else if (mPage != null && mPage.getApp() != null) {
            // A back action relabels the button with the close-page string, overwriting
            // errorInfo.buttonText, and a click calls backPressed on the app.
            if (errorInfo.buttonAction == ErrorInfo.buttonActionType.back) {
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_kit_close_page);
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
                mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, errorInfo.buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The app is looked up at click time, not when the button is set.
                        TinyApp app = mPage.getApp();
                        if (app != null) {
                            app.backPressed();
                        }
                    }
                });
            } else {
                //refresh miniapp
                try {
                    // The guide request is sent only when config group "triver_important_config"
                    // has triverErrorGuide exactly "true", the device is online, isAppError is
                    // true and start param nbsn is not DEBUG, TRIAL or REVIEW in any case. A null
                    // config, any other combination or a thrown error falls through to
                    // enableRefresh.
                    Map<String,String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_important_config");
                    if(null != configs ){
                        String errorGuide = configs.get("triverErrorGuide");
                        boolean disAble = true;
                        String nbsn = BundleUtils.getString(mPage.getApp().getStartParams(),"nbsn");
                        if(!TextUtils.isEmpty(nbsn) && ("DEBUG".equalsIgnoreCase(nbsn)||"TRIAL".equalsIgnoreCase(nbsn)||"REVIEW".equalsIgnoreCase(nbsn))){
                            // disAble starts true and only these three nbsn values clear it, so a
                            // true value permits the request.
                            disAble = false;
                        }
                        if("true".equals(errorGuide) && isNetworkConnected(mContext) && isAppError && disAble){
                            ErrorGuideParams params = new ErrorGuideParams(mPage.getApp().getAppId(),mPage.getApp().getStartParams());
                            params.errorCode = errorInfo.errorCode;
                            new ErrorGuideRequest(params, new CommonListener<ErrorGuideRspData, JSONObject>() {
                                @Override
                                public void onSuccess(final ErrorGuideRspData response) {
                                    // The guide is used only when the response is non-null and
                                    // actionType is "1"; anything else shows the refresh button.
                                    // Both paths post their view changes to the UI executor.
                                    if(null == response || !TextUtils.equals("1", response.actionType)){//error
                                        //展示默认的刷新按钮
                                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                enableRefresh(isAppError);
                                            }
                                        });
                                        return;
                                    }
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each guide field is applied only if non-empty. For
                                            // example, a response with errorInfo but no buttonUrl
                                            // changes the title and leaves the left button hidden.
                                            if (!TextUtils.isEmpty(response.buttonName) && !TextUtils.isEmpty(response.buttonUrl))
                                                enableErrorGuide(response.buttonName, response.buttonUrl);
                                            if (!TextUtils.isEmpty(response.errorInfo))
                                                mErrorView.setTitle(response.errorInfo);
                                            if (!TextUtils.isEmpty(response.subErrorInfo))
                                                mErrorView.setSubTitle(response.subErrorInfo);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage, JSONObject reseponse) {
                                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            //展示默认的刷新按钮
                                            enableRefresh(isAppError);
                                        }
                                    });
                                }
                            }).executeAysnc();
                            // Returns so the refresh button is not set now; the listener sets
                            // either the guide or the refresh button when the reply arrives.
                            return;
                        }
                    }
                } catch (Throwable t) {
                    // A failure while reading config or building the request is logged with its
                    // message, and the refresh button is then shown as usual.
                    RVLogger.w("Triver", t.getMessage());
                }
                //展示默认的刷新按钮
                enableRefresh(isAppError);
            }
        }
    }

    private void enableRefresh(final boolean isAppError) {
        // Windmill apps and non-embedded apps get the same refresh button. Embedded apps that are
        // not Windmill apps get nothing, so the left button stays hidden. A click after a
        // page-level error hides the view and reloads the page; after an app-level error it
        // restarts the app.
        if (mPage.getApp().isWindmillApp()) {
            //轻应用重启
            final RetryCache retryCache = mPage.getApp().getData(RetryCache.class);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT,
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isAppError) {
                                //reload
                                mErrorView.setVisibility(View.INVISIBLE);
                                mPage.reload();
                            } else {
                                restartApp(retryCache);
                            }

                        }
                    });
            // The button shows only while a RetryCache exists with retryTime below 3. For example,
            // 2 shows it, while 3 or a missing cache hides it. The cache is read once, here, when
            // the button is set.
            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        } else if (!mPage.getApp().isEmbedApp()) {
            //重新启动应用
            final RetryCache retryCache = mPage.getApp().getData(RetryCache.class);
            mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT,
                    InternationalUtil.getString(mContext, R.string.triver_kit_refresh_page), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isAppError) {
                                //reload
                                mErrorView.setVisibility(View.INVISIBLE);
                                mPage.reload();
                            } else {
                                // Unlike the Windmill branch, this one commits a launch point
                                // before restarting.
                                monitorAppStart(mPage.getApp());
                                restartApp(retryCache);
                            }
                        }
                    });
            if (retryCache != null && retryCache.retryTime < 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
            } else {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        }
    }

    /**
     * Restarts the app after an app-level error, counting the retry. Without start params the
     * retry count cannot be stored, so the app restarts once and the button is hidden straight
     * away.
     */
    private void restartApp(RetryCache retryCache) {
        if (mPage.getApp().getStartParams() != null) {
            // The incremented count is written into start params under "triverErrorRetryTime"
            // before the restart. A count going from 2 to 3 hides the button after this third
            // restart.
            retryCache.retryTime++;
            mPage.getApp().getStartParams().putInt("triverErrorRetryTime", retryCache.retryTime);
            mPage.getApp().restart();
            if (retryCache.retryTime >= 3) {
                mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
            }
        } else {
            mPage.getApp().restart();
            mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        }
    }

    /**
     * 提交应用重启的启动打点
     */
    private void monitorAppStart(TinyApp tinyApp) {
        // Builds a launch point for stage "appStart" with status 1.0 from the app's id and start
        // params, and commits it through the monitor proxy.
        TriverLaunchPointer triverLaunchPointer =
                TriverLaunchPointer.build().setAppId(tinyApp.getAppId()).setStartParams(tinyApp.getStartParams())
                        .setStage("appStart").setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
    }

    /**
     * 错误信息引导
     */
    private void enableErrorGuide(String buttionName,String errorUrl){
        // A click opens the guide URL with an empty Bundle, then exits the app on the main thread
        // 1000 ms later. The button is made visible only after its listener is set.
        final String url = errorUrl;
        mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, buttionName,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RVProxy.get(IRouterProxy.class).openURL(mContext, mPage, url, new Bundle(), null);
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                mPage.getApp().exit();
                            }
                        },1000);

                    }
                });
        mErrorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.VISIBLE);
    }

    /**
     * 网络是否连接
     */
    private static boolean isNetworkConnected(Context context) {

        // Returns true only when an active network exists and reports itself connected; no active
        // network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

}
