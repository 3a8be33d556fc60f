/*
 * Base listener used by ApiRequest and RequestDispatcher. It takes Volley's raw reply text, parses
 * it as JSON and stores any returned userCredentials. A non-zero errorNum goes to
 * ErrorCodeManager, then to onErrorCode if ErrorCodeManager did not handle it. Finally the object
 * is passed to onJsonResponse. Subclasses override the empty callbacks and the mode flags. With
 * the defaults here, test, cache and JSON cache modes are all off, so requests go straight to the
 * network.
 */
package com.lanvevio.android.http;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.lanvevio.android.cache.JsonCacheConfig;
import com.lanvevio.android.common.ErrorCodeManager;
import com.lanvevio.android.http.cache.CacheModeListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回设置的监听器，调用方实现这个类的onJsonResponse()来监听网络返回的数据
 */

public class ResponseListener implements Response.ErrorListener, Response.Listener<String>, JsonCacheConfig,CacheModeListener {

    private Activity queryPage;
    /**
     * True only when built with an Activity; replies that arrive after that Activity is destroyed
     * are then dropped.
     */
    private boolean filled = false;

    public ResponseListener() {
    }

    public ResponseListener(Activity mActivity) {
        this.queryPage = mActivity;
        this.filled = true;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.getInstance().error("ResponseListener", "onErrorResponse : " + volleyError.getMessage());
        //并不做失败处理，有需求时回调
    }

    @Override
    public void onResponse(String responseObject) {
        if (this.filled) {
            // This check also covers cached replays from ApiRequest, since they arrive through
            // onResponse too.
            if (!ToastUtil.isActivityDestroyed(this.queryPage)) {
                this.handle(responseObject);
            }
        } else {
            this.handle(responseObject);
        }
    }

    private void handle(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String userCredentials = json.optString("userCredentials");
                // Kept only for a signed-in user (user_id set), in the user's file where the sign-in
                // (saveUserInfo) keeps it and the logout (clearUserData) clears it; with no user id
                // it would land in the default file, which nothing clears.
                if (!TextUtils.isEmpty(userCredentials) && !TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                    PreferenceUtils.setUserCredentials(userCredentials);
                }

                int errorNum = json.optInt("errorNum");
                // optInt gives 0 for a missing errorNum, which counts as success.
                if (errorNum != 0) {
                    String errorInfo = json.optString("errorInfo");
                    boolean done = ErrorCodeManager.doErrorCodeAction(errorNum, errorInfo);
                    if (!done) {
                        onErrorCode(errorNum, errorInfo);
                    }
                }

                // Also runs for error replies, after the error-code handling, so overrides must
                // check errorNum themselves.
                onJsonResponse(json);
            } catch (JSONException e) {
                // Malformed text produces no callback at all.
                Logger.getInstance().warn("ResponseListener", "parse json error");
            }
        }
    }

    public void onJsonResponse(JSONObject jsonObject) {
        //并不做成功处理，有需求时回调
    }

    public void onErrorCode(int errorNum, String errorInfo) {
    }

    /**
     * Returning true makes RequestDispatcher answer from local test data and send nothing.
     */
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isJsonCacheMode() {
        return false;
    }


    /**
     * Called by RequestDispatcher with stored JSON before the live request is sent.
     */
    public void onCacheResponse(@Nullable JSONObject jsonObject) {

    }


    @Override
    public boolean isCacheMode() {
        return false;
    }
}
