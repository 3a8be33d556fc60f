/*
 * Recognizes URLs that should open a Triver mini app and runs the asynchronous login chain needed
 * before opening one. openAriverUrl and dispatchAriverUrl pass the URL to dispatchForAriver, which
 * accepts only m.duanqu.com URLs carrying _ariver_appid, after rewriting shop live-page links into
 * that form. Without stored credentials the URL may be parked in the static pendingUrl while the
 * login screen opens, and handleAriverIntent replays it afterwards. With credentials,
 * verifySessionThenOpen chains a bind check, session login, bind sync, UCC token and trust login
 * through nested callbacks before openTriverApp, which also records pendingFeedId for
 * appendFeedId.
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.triver.Triver;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.TaoBaoSession;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class AriverDispatcher extends UrlDispatcher {
    private static String TAG = AriverDispatcher.class.getSimpleName();
    /**
     * URL waiting for login to finish; static and shared by every caller, so each new dispatch
     * either overwrites it or clears it to null.
     */
    private static String pendingUrl;
    /**
     * Set only in openTriverApp from the id inside the query parameter and never cleared here, so
     * appendFeedId keeps adding the last value seen.
     */
    private static String pendingFeedId;

    private static void setPendingUrl(String url) {
        pendingUrl = url;
    }

    public static String getPendingUrl() {
        return pendingUrl;
    }

    /**
     * Replays pendingUrl with handleLogin false when the intent carries intent_extra_ariver_open.
     * If the user is still logged out, the pending URL is then cleared instead of reopening login.
     * A null pendingUrl makes dispatchAriverUrl return false at its empty check.
     */
    public static void handleAriverIntent(Activity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("intent_extra_ariver_open", false)) {
                dispatchAriverUrl(activity, getPendingUrl(), false);
            }
        }
    }

    // Adds the feed id of the last opened live app to the request params.
    public static void appendFeedId(String key, Map<String, String> params) {
        // Only the key feedId triggers the put, and an empty stored value adds nothing, so params
        // is left untouched in both cases.
        if ("feedId".equals(key) && !TextUtils.isEmpty(pendingFeedId)) {
            params.put("feedId", pendingFeedId);
        }
    }

    /**
     * Returns false for a null activity or empty URL without touching pendingUrl. Otherwise it
     * returns whether the URL was recognized, not whether the app opened, because opening
     * continues asynchronously. The activity is not used after this check; later steps use the top
     * activity from ActivityMng.
     */
    public static boolean dispatchAriverUrl(final Activity activity, String strUrl, boolean handleLogin) {
        if (activity == null || TextUtils.isEmpty(strUrl)) return false;
        boolean ariverUrl = dispatchForAriver(strUrl, handleLogin);
        return ariverUrl;
    }

    /**
     * Entry used by UrlDispatcher.dispatchUrl; handleLogin true means a logged-out user is sent to
     * the login screen.
     */
    public static boolean openAriverUrl(final Activity activity, String strUrl) {
        return dispatchAriverUrl(activity, strUrl, true);
    }

    private static boolean dispatchForAriver(String strUrl, boolean handleLogin) {
        Logger.getInstance().debug(TAG, "dispatchForAriver-strUrl: " + strUrl);
        Uri uri = Uri.parse(strUrl);
        String liveId = uri.getQueryParameter("id");
        if (strUrl.contains("a.shop.example/wow/z/shop/rax/shop_app_live") && !TextUtils.isEmpty(liveId)) {
            strUrl = "https://m.duanqu.com?_ariver_appid=ARIVER_APP_ID&query=id=" + liveId;
            uri = Uri.parse(strUrl);
        }
        String appId = uri.getQueryParameter("_ariver_appid");
        // Both conditions must hold: the host equals m.duanqu.com exactly and _ariver_appid is
        // non-empty. Returning false lets the handler chain in dispatchUrl report the URL as
        // unhandled.
        if (!("m.duanqu.com".equals(uri.getHost()) && !TextUtils.isEmpty(appId))) {
            Logger.getInstance().debug(TAG, "not hit");
            return false;
        }

        Logger.getInstance().debug(TAG, "hit");

        // From here the method returns true in every branch because the URL was recognized. Stored
        // credentials choose the branch: with them the pending URL is cleared and the session
        // chain starts, and without them the URL is either parked for after login or dropped.
        if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            setPendingUrl(null);
            verifySessionThenOpen(uri);
        } else {
            Logger.getInstance().debug(TAG, "step -1 登录示例商城");
            if (handleLogin) {
                // Keep the url so it can be opened again after login.
                setPendingUrl(strUrl);
                // The login screen is opened over the current top activity, not the activity
                // passed in, with the success target carried in this bundle.
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "intent_extra_login_success_target",
                        BaseJaqActivity.LoginSuccessTarget.TYPE_HOME_ACTIVITY_ARIVER
                );
                Activity topActivity = ActivityMng.getInstance().getTopActivity();
                ActivityRouter.openPhoneLoginWithArgs(topActivity, bundle);
            } else {
                // The handleLogin false path, used by the replay from handleAriverIntent, only
                // clears the pending URL, so a user who stays logged out is not sent to login
                // again.
                setPendingUrl(null);
            }
        }
        return true;
    }

    /**
     * A valid SessionManager session skips straight to step 4. Otherwise checkTaobaoBind asks the
     * server; a bound account goes on to step 4, and an unbound one gets a session from
     * loginTaobao and sends it through syncBindInfo, continuing only on a true hasBind. A false
     * result or any error ends the chain, apart from toasts shown by the helpers.
     */
    private static void verifySessionThenOpen(final Uri uri) {
        if (SessionManager.INSTANCE.isSessionValid()) {
            Logger.getInstance().debug(TAG, "step 0 绑定过进入");
            openAfterUccLogin(uri);
        } else {
            Logger.getInstance().debug(TAG, "step 1");
            checkTaobaoBind(new BindCheckCallback() {
                @Override
                public void onCheckResult(boolean hasBind) {
                    if (hasBind) {
                        openAfterUccLogin(uri);
                    } else {
                        Logger.getInstance().debug(TAG, "step 2");
                        loginTaobao(new SessionCallback() {
                            @Override
                            public void onSessionResult(String result) {
                                Logger.getInstance().debug(TAG, "step 2: session received");
                                Logger.getInstance().debug(TAG, "step 3");
                                syncBindInfo(result, new BindResultCallback() {
                                    @Override
                                    public void onBindResult(boolean hasBind) {
                                        if (hasBind) {
                                            openAfterUccLogin(uri);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Step 4 fetches a UCC user token from the server, and an empty or missing token ends the
     * flow. Step 5 passes the token to startUccLogin and opens the app once trust login succeeds;
     * the returned Map is ignored.
     */
    private static void openAfterUccLogin(final Uri uri) {
        Logger.getInstance().debug(TAG, "step 4");
        applyUccToken(new TokenCallback() {
            @Override
            public void onTokenResult(String result) {
                Logger.getInstance().debug(TAG, "step 4: " + (TextUtils.isEmpty(result) ? "no token" : "token received"));
                if (!TextUtils.isEmpty(result)) {
                    Logger.getInstance().debug(TAG, "step 5");
                    startUccLogin(result, new MapCallback() {
                        @Override
                        public void onMapResult(Map result) {
                            openTriverApp(uri);
                        }
                    });
                }
            }
        });
    }

    interface BindCheckCallback {
        void onCheckResult(boolean result);
    }

    /**
     * Posts the current user id to the bind-info endpoint and reports hasBind from the JSON reply,
     * with a null JSON counting as false. The callback is invoked only from onJsonResponse;
     * onErrorResponse toasts the error message without calling it, so the chain stops there.
     */
    private static void checkTaobaoBind(final BindCheckCallback callback) {
        String userId = PreferenceUtils.getUserId();
        Logger.getInstance().debug(TAG, "userId: " + userId);
        RequestParams2 params = ApiActions.ApiApp_PostQueryTaobaoBindInfo(userId);
        Logger.getInstance().debug(TAG, "queryTaobaoBindInfo-urlParams: " + params.buildGetUrl() + "___:" + params.getParams().toString());
        RequestDispatcher.sendPost(params, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Logger.getInstance().debug(TAG, "queryTaobaoBindInfo-onErrorResponse: " + error.getMessage());
                Toast.makeText(AppDelegate.app.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().debug(TAG, "queryTaobaoBindInfo-onResponse: " + response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                Logger.getInstance().debug(TAG, "queryTaobaoBindInfo-onJsonResponse: " + (json == null ? "" : json.toString()));
                callback.onCheckResult(json != null && json.optBoolean("hasBind"));
            }
        });
    }

    interface SessionCallback {
        void onSessionResult(String result);
    }

    /**
     * Observes the session from PersonalService, looked up through ARouter, holding the top
     * activity only weakly. A logged-in session is passed on as its toString() text, which
     * syncBindInfo sends to the server. A logged-out session only toasts its error info when there
     * is any, and a null session is ignored.
     */
    private static void loginTaobao(final SessionCallback callback) {
        ARouter.getInstance().navigation(PersonalService.class).observeSession(new WeakReference<>(ActivityMng.getInstance().getTopActivity()), new Function1<TaoBaoSession, Unit>() {
            @Override
            public Unit invoke(TaoBaoSession taoBaoSession) {
                if (callback != null && taoBaoSession != null) {
                    if (taoBaoSession.isLogin()) {
                        callback.onSessionResult(taoBaoSession.toString());
                    } else if (!TextUtils.isEmpty(taoBaoSession.getErrorInfo())) {
                        Toast.makeText(AppDelegate.app.getApplicationContext(), taoBaoSession.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    interface TokenCallback {
        void onTokenResult(String result);
    }

    private static void applyUccToken(final TokenCallback callback) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_PostApplyUccUserToken(PreferenceUtils.getUserId()), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Toast.makeText(AppDelegate.app.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                Logger.getInstance().debug(TAG, "applyUccUserToken-onJsonResponse: " + (json == null ? "" : "received"));
                // optString returns an empty string when userToken is absent, and
                // openAfterUccLogin treats that the same as null: no token, and the flow stops.
                callback.onTokenResult(json != null ? json.optString("userToken") : null);
            }
        });
    }

    interface MapCallback {
        void onMapResult(Map result);
    }

    /**
     * Registers a data provider that answers getUserToken with the token captured here, then
     * starts trustLogin for the taobao site on the top activity. The provider is registered first
     * so it is in place when trustLogin runs. A failure toasts errMsg and ends the chain.
     */
    private static void startUccLogin(final String token, final MapCallback mapCallback) {
        AliMemberSDK.getService(UccService.class).setUccDataProvider(new UccDataProvider() {
            @Override
            public void getUserToken(String openId, MemberCallback<String> cb) {
                Logger.getInstance().debug(TAG, "startUcc-getUserToken: " + openId);
                cb.onSuccess(token);
            }
        });
        AliMemberSDK.getService(UccService.class).trustLogin(
                ActivityMng.getInstance().getTopActivity(),
                "taobao",
                new UccCallback() {
                    @Override
                    public void onSuccess(String tagName, Map params) {
                        Logger.getInstance().debug(TAG, "startUcc-trustLogin-onSuccess: " + tagName + "_" + params.toString());
                        mapCallback.onMapResult(params);
                    }

                    @Override
                    public void onFail(String tagName, int errCode, String errMsg) {
                        Logger.getInstance().debug(TAG, "startUcc-trustLogin-onFail: " + tagName + "_" + errCode + "_" + errMsg);
                        Toast.makeText(AppDelegate.app.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    interface BindResultCallback {
        void onBindResult(boolean result);
    }

    /**
     * Posts the user id together with the session text. The callback fires only when hasBind is
     * true, so a false reply ends the chain. An errorInfo field is toasted whether or not binding
     * succeeded.
     */
    private static void syncBindInfo(String session, final BindResultCallback callback) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_PostSyncBindInfo(PreferenceUtils.getUserId(), session), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Toast.makeText(AppDelegate.app.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                Logger.getInstance().debug(TAG, "syncBindInfo-onJsonResponse: " + (json == null ? "" : json.toString()));
                if (json != null) {
                    if (json.optBoolean("hasBind")) {
                        callback.onBindResult(json.optBoolean("hasBind"));
                    }
                    String errorInfo = json.optString("errorInfo");
                    if (!TextUtils.isEmpty(errorInfo)) {
                        Toast.makeText(AppDelegate.app.getApplicationContext(), json.optString("errorInfo"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens the mini app through Triver on the top activity with an empty Bundle, and logs a
     * live-click event when a top activity exists. It then reads the query parameter, for example
     * id=123 from the rewritten live URL. The query is split on & into pieces and each piece on =,
     * so [id, 123] sets pendingFeedId to 123. Pieces that do not split into exactly two parts are
     * skipped, and only the first id is taken.
     */
    private static void openTriverApp(Uri uri) {
        Activity topActivity = ActivityMng.getInstance().getTopActivity();
        Triver.openApp(topActivity, uri, new Bundle());

        if (topActivity != null) {
            PageEvent.onLiveClick(topActivity.getClass().getSimpleName(),
                    PreferenceUtils.getUserId());
        }

        // Remember the feed id passed in the "query" parameter.
        String query = uri.getQueryParameter("query");
        if (!TextUtils.isEmpty(query)) {
            String[] params = query.split("&");
            if (params.length > 0) {
                for (String param : params) {
                    String[] part = param.split("=");
                    if (part.length == 2) {
                        if ("id".equals(part[0])) {
                            pendingFeedId = part[1];
                            break;
                        }
                    }
                }
            }
        }
    }
}
