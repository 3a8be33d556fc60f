/*
 * Runs the member SDK's trust login for the taobao site and passes its result to one Kotlin
 * callback, which gets the parameter map on success and null on failure.
 */
package com.lanvevio.android.core;

import android.app.Activity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 淘宝授权：经会员 SDK 的信任登录取得授权结果（含 authCode）；失败或取消时结果为 null。
 */
public class TaobaoAuthManager {

    private static final String SITE_TAOBAO = "taobao";

    public void authorize(Activity activity, final Function1<Map, Unit> callback) {
        UccService uccService = AliMemberSDK.getService(UccService.class);
        uccService.trustLogin(activity, SITE_TAOBAO, new UccCallback() {
            @Override
            public void onSuccess(String site, Map params) {
                callback.invoke(params);
            }

            @Override
            public void onFail(String site, int code, String msg) {
                // The failure code and message are dropped, so a cancel and an error look the same
                // to the caller.
                callback.invoke(null);
            }
        });
    }
}
