/*
 * Pushes a user's edited authorization settings on a network executor thread. updateSubscribe
 * sorts the changed entries into device, user-info and subscribe groups. Device permissions go to
 * the local authentication proxy. User-info scopes go through requestModifyAuthSettings, or
 * through invalidAccessToken when only denials are pending. Subscribe domains go to updateDomain.
 * The helpers share the key-value store, where the access token is kept under the app key plus
 * "token" and each scope's state under the scope name plus "scope", and user-info entries whose
 * request fails get their authed flag rolled back before the outcome reaches Callback.
 */
package com.alibaba.triver.support.ui.auth.settings;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.app.api.mtop.SendMtopResponse;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.jsapi.security.TBAccessToken;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.extension.auth.TRVOpenAuthHelper;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.SendMtopRequestClient;
import com.alibaba.triver.support.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call works only on the app and entries it is given.
 */
public class StatusUpdaterNew {

    /**
     * Receives the combined outcome of updateSubscribe on the network executor thread, not on the
     * caller's thread.
     */
    public interface Callback {
        void onResult(boolean success, String errorTips);
    }

    /**
     * Returns at once and does all work on a worker thread, which also mutates the given entries
     * by clearing changed flags and possibly restoring authed flags, so reading them before the
     * callback fires may see partial changes.
     */
    void updateSubscribe(final App app,
                         final List<AuthStatusEntity> authStatusList,
                         final Callback callback) {
        // The NETWORK executor is used because the helpers below issue blocking, synchronous
        // requests.
        RVProxy.get(RVExecutorService.class)
                .getExecutor(ExecutorType.NETWORK)
                .execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Starts true so that groups with nothing to send leave it unchanged;
                            // each request that actually runs can turn it false.
                            boolean result = true;
                            if (authStatusList != null) {
                                List<AuthStatusEntity> deviceStatusList = new ArrayList<>();
                                List<AuthStatusEntity> subscribeList = new ArrayList<>();
                                List<AuthStatusEntity> userInfoChangedList = new ArrayList<>();
                                boolean hasUserInfoChange = false;
                                boolean hasSubscribeChange = false;
                                // One pass sorts the entries: a changed top-level entry goes to
                                // the group of its type, while an unchanged entry is still queued
                                // as a subscribe domain if any of its sub-entries changed, and the
                                // break keeps such a domain from being added once per changed
                                // child.
                                for (AuthStatusEntity authStatus : authStatusList) {
                                    if (authStatus.isChanged()) {
                                        if (authStatus.getType() == AuthStatusEntity.AuthType.Device) {
                                            deviceStatusList.add(authStatus);
                                            // Device and user-info entries have their changed flag
                                            // cleared here during sorting, while subscribe entries
                                            // keep theirs until their JSON is built below.
                                            authStatus.setChanged(false);
                                        } else if (authStatus.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                            hasUserInfoChange = true;
                                            userInfoChangedList.add(authStatus);
                                            authStatus.setChanged(false);
                                        } else if (authStatus.getType() == AuthStatusEntity.AuthType.Subscribe) {
                                            hasSubscribeChange = true;
                                            subscribeList.add(authStatus);
                                        }
                                    } else if (authStatus.getSubAuthStatusList() != null
                                        && !authStatus.getSubAuthStatusList().isEmpty()) {
                                        for (AuthStatusEntity item : authStatus.getSubAuthStatusList()) {
                                            if (item.isChanged()) {
                                                hasSubscribeChange = true;
                                                subscribeList.add(authStatus);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Device permissions are written one key at a time for the current
                                // user, using each entry's authed flag as the new state; their
                                // outcome never affects result.
                                if (!deviceStatusList.isEmpty()) {
                                    AuthenticationProxy authenticationProxy = RVProxy.get(AuthenticationProxy.class);
                                    String userId = RVProxy.get(RVAccountService.class).getUserId(app);
                                    for (AuthStatusEntity status : deviceStatusList) {
                                        authenticationProxy.setPermissionState(userId, app.getAppId(), app, status.getKey(), null,
                                            status.isAuthed());
                                    }
                                }

                                // Both lists are rebuilt from every user-info entry, not just the
                                // changed ones, so the request carries the full current state of
                                // all user-info scopes. Example: A authed and B not authed, with
                                // only B changed, give Act [A] and Deny [B].
                                List<String> userInfoScopeUpdateListAct = new ArrayList<>();
                                List<String> userInfoUpdateListDeny = new ArrayList<>();
                                if (hasUserInfoChange) {
                                    for (AuthStatusEntity authStatus : authStatusList) {
                                        if (authStatus.getType() == AuthStatusEntity.AuthType.UserInfo) {
                                            if (authStatus.isAuthed()) {
                                                userInfoScopeUpdateListAct.add(authStatus.getKey());
                                            } else {
                                                userInfoUpdateListDeny.add(authStatus.getKey());
                                            }
                                        }
                                    }
                                }
                                // When at least one scope stays granted, a single settings request
                                // carries both grants and denials; only when every scope is denied
                                // does the code fall back to revoking the token alone.
                                if (!userInfoScopeUpdateListAct.isEmpty()) {
                                    result = requestModifyAuthSettings(app, userInfoScopeUpdateListAct, userInfoUpdateListDeny);
                                    // On failure only entries changed in this call are flipped
                                    // back, so untouched scopes that merely rode along in the
                                    // request keep their state.
                                    if (!result) {
                                        for (AuthStatusEntity authStatus : authStatusList) {
                                            if (userInfoChangedList.contains(authStatus) && userInfoUpdateListDeny.contains(authStatus.getKey())) {//取消授权失败，恢复成已授权
                                                authStatus.setAuthed(true);
                                            } else if (userInfoChangedList.contains(authStatus) && userInfoScopeUpdateListAct.contains(authStatus.getKey())) {//授权失败，恢复成未授权
                                                authStatus.setAuthed(false);
                                            }
                                        }
                                    }
                                } else if (!userInfoUpdateListDeny.isEmpty()) {
                                    if (!invalidAccessToken(app)) { // 需要先废弃 token， 配置才可以生效
                                        // If revoking fails, changed denials are restored to
                                        // authed and result becomes false; a successful revoke
                                        // leaves them denied.
                                        for (AuthStatusEntity authStatus : authStatusList) {
                                            if (userInfoChangedList.contains(authStatus) && userInfoUpdateListDeny.contains(authStatus.getKey())) {
                                                authStatus.setAuthed(true);
                                            }
                                        }
                                        result = false;
                                    }
                                }

                                // Each subscribe entry becomes one domain object with domainKey
                                // and an accept or reject status, plus resourceItems listing every
                                // sub-entry, changed or not. Example: domain D authed with r1
                                // authed and r2 not gives {domainKey: D, status: accept,
                                // resourceItems: [{resourceKey: r1, status: accept}, {resourceKey:
                                // r2, status: reject}]}.
                                JSONArray domainItems = new JSONArray();
                                if (hasSubscribeChange) {
                                    for (AuthStatusEntity authStatus : subscribeList) {
                                        JSONObject domainObj = new JSONObject();
                                        domainObj.put("domainKey", authStatus.getKey());
                                        if (authStatus.isAuthed()) {
                                            domainObj.put("status", "accept");
                                        } else {
                                            domainObj.put("status", "reject");
                                        }

                                        domainItems.add(domainObj);
                                        // Changed flags on the domain and on its sub-entries are
                                        // cleared while the payload is built, before updateDomain
                                        // runs.
                                        if (authStatus.isChanged()) {
                                            authStatus.setChanged(false);
                                        }

                                        if (authStatus.getSubAuthStatusList() != null
                                            && !authStatus.getSubAuthStatusList().isEmpty()) {
                                            JSONArray resourceItems = new JSONArray();
                                            for (AuthStatusEntity resourceStatus : authStatus.getSubAuthStatusList()) {
                                                JSONObject resourceObj = new JSONObject();
                                                resourceObj.put("resourceKey", resourceStatus.getKey());
                                                if (resourceStatus.isAuthed()) {
                                                    resourceObj.put("status", "accept");
                                                } else {
                                                    resourceObj.put("status", "reject");
                                                }
                                                resourceItems.add(resourceObj);
                                                if (resourceStatus.isChanged()) {
                                                    resourceStatus.setChanged(false);
                                                }
                                            }
                                            domainObj.put("resourceItems", resourceItems);
                                        }
                                    }
                                }

                                if (!domainItems.isEmpty()) {
                                    // updateDomain comes first in the expression, so the domain
                                    // request is still sent when an earlier step already failed,
                                    // and the && keeps that earlier false.
                                    result = updateDomain(app, domainItems) && result;
                                }

                                // Here the callback always gets the generic retry text, even on
                                // success. It is never called when the list is null.
                                callback.onResult(result, RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(R.string.triver_system_error_and_retry));
                            }
                        } catch (Throwable t) {
                            // Any exception, such as one thrown by a service lookup or a request,
                            // ends the run as a failure with no error text.
                            RVLogger.w(Log.getStackTraceString(t));
                            callback.onResult(false, null);
                        }
                    }
                }
        );
    }

    /**
     * Sends the whole domain array as one synchronous request and returns its success flag; an
     * empty array or an app with no AppModel gives false without sending anything.
     */
    private boolean updateDomain(App app, JSONArray domainItems) {
        boolean result = false;
        if (domainItems != null && !domainItems.isEmpty()) {
            if (app != null && app.getData(AppModel.class) != null) {
                SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
                param.addData("domainItems", domainItems.toJSONString());
                param.api = "mtop.taobao.openlink.miniapp.resource.authChange";
                param.v = "1.0";
                param.needLogin = true;
                SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(app, null, param);
                result = response.success;
            }
        }
        return result;
    }

    /**
     * Revokes the stored access token on the server and deletes it locally only after the server
     * confirms. Returns true at once when no token is stored or the stored token has no access
     * value, since there is nothing to revoke, and false when the app has no AppModel or the
     * request fails.
     */
    public boolean invalidAccessToken(App app) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null) {
            KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
            // The token key is the app key plus "token", the same key that
            // requestModifyAuthSettings reads, removes and rewrites.
            String accessTokenString = kvStorageProxy.getString(appModel.getAppId(),
                    TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
            TBAccessToken accessToken = null;
            if (!TextUtils.isEmpty(accessTokenString)) {
                accessToken = new TBAccessToken(accessTokenString);
            }

            String token = null;
            if (accessToken != null) {
                token = accessToken.accessToken;
            }

            if (TextUtils.isEmpty(token)) return true;

            SendMtopParams mtopParams = new SendMtopParams(app.getAppId(), app.getStartParams());
            mtopParams.addData("accessToken", token);
            mtopParams.addData("appKey", appModel.getAppInfoModel().getAppKey());

            mtopParams.api = "mtop.taobao.openlink.auth.accesstoken.invalid";
            mtopParams.needLogin = true;
            mtopParams.v = "1.0";
            // The app id travels both in the request params and as a header.
            Map<String, String> header = new HashMap<>();
            header.put(MtopHeadUtils.KEY_APP_ID, app.getAppId());
            mtopParams.setHeaders(header);
            IMtopProxy mtopProxy = RVProxy.get(IMtopProxy.class);
            SendMtopResponse response = mtopProxy.requestInnerSync(mtopParams);

            // A failed or missing response leaves the stored token in place for a later attempt.
            if (response != null && response.success) {
                kvStorageProxy.remove(appModel.getAppId(),
                        TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
            }

            return response != null && response.success;
        }

        return false;
    }

    /**
     * Applies scope grants and denials and returns whether they took effect. When a stored token
     * exists and isFailure does not reject it, the scope diff is sent under that token; otherwise
     * a fresh token is requested for the granted scopes, and getting one counts as success.
     */
    private boolean requestModifyAuthSettings(App app, List<String> updateListAct, List<String> updateListDeny) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return false;
        }

        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        String accessTokenString = kvStorageProxy.getString(app.getAppId(),
                TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
        TBAccessToken accessToken = null;
        if (!TextUtils.isEmpty(accessTokenString)) {
            accessToken = new TBAccessToken(accessTokenString);
        }

        if (accessToken != null && !accessToken.isFailure()) {
            String token = accessToken.accessToken;
            SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
            // Maps each granted scope to true and each denied scope to false; a name in both lists
            // ends as false because denials are put last. Example: Act [a, b] and Deny [c] give
            // {a: true, b: true, c: false}.
            JSONObject scopeDiffs = new JSONObject();
            for (String item : updateListAct) {
                scopeDiffs.put(item, true);
            }
            for (String item : updateListDeny) {
                scopeDiffs.put(item, false);
            }
            param.addData("scopeAuthDiffs", scopeDiffs.toJSONString());
            param.addData("accessToken", token);
            param.api = "mtop.taobao.miniapp.auth.change";
            param.needLogin = true;
            param.v = "1.0";
            SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(app, null, param);
            // On success the local per-scope flags are written as the strings true or false,
            // mirroring the diff just sent.
            if (response.success) {
                for (String scope : updateListAct) {
                    kvStorageProxy.putString(app.getAppId(),
                            TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope"), "true");
                }
                for (String scope : updateListDeny) {
                    kvStorageProxy.putString(app.getAppId(),
                            TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope"), "false");
                }
            } else {
                // Token expiry is checked in two forms, the error code and the ret value inside
                // the response data. Either one deletes the stored token, so the next call takes
                // the token-request branch.
                if (TextUtils.equals(response.errorCode, "FAIL_SYS_TOPAUTH_ACCESSTOKENEXPIRED_ERROR")) {
                    kvStorageProxy.remove(app.getAppId(),
                            TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
                }
                if (response.data != null
                        && TextUtils.equals(
                            "[\"FAIL_SYS_AUTH_CHECK_FAILED::TOPAUTH_ACCESSTOKEN_EXPIRED\"]",
                            JSONObject.parseObject(response.data).getString("ret"))) {
                    kvStorageProxy.remove(app.getAppId(),
                            TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"));
                }
            }
            return response.success;
        } else {
            //request authtoken and then modify the corresponding scopes
            SendMtopRequestClient.CommonParam param = new SendMtopRequestClient.CommonParam();
            // Only granted scopes go into authScopes; updateListDeny is not used in this branch.
            JSONArray authScopes = new JSONArray();
            authScopes.addAll(updateListAct);
            param.addData("authScopes", authScopes.toJSONString());
            param.api = "mtop.taobao.openlink.miniapp.auth.token.get";
            param.needLogin = true;
            param.v = "1.0";
            SendMtopRequestClient.CommonResponse response = new SendMtopRequestClient().executeSync(app, null, param);
            if (response.success && response.data != null) {
                //parse access token from data, and modify scope
                JSONObject authDate = JSONObject.parseObject(response.data);
                if (authDate != null && !authDate.isEmpty()) {
                    if (kvStorageProxy != null) {
                        //save new token
                        kvStorageProxy.putString(app.getAppId(),
                                TRVOpenAuthHelper.buildPermissionKey(app, appModel.getAppInfoModel().getAppKey() + "token"),
                                authDate.toJSONString());
                        for (String scope : updateListAct) {
                            kvStorageProxy.putString(app.getAppId(),
                                    TRVOpenAuthHelper.buildPermissionKey(app, scope + "scope"), "true");
                        }
                    }
                    // Success here depends only on receiving non-empty token data.
                    return true;
                }
            }
            // A failed request, missing data or an empty data object all give false.
            return false;
        }
    }
}
