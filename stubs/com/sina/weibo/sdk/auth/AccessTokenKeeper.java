// Stand-in for the Sina Weibo SDK's AccessTokenKeeper: no Weibo account is signed in here, so
// there is never a stored token and a refresh fails.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccessTokenKeeper {
    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken();
    }

    public static void refreshToken(String appKey, Context context, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("not signed in to Weibo"));
        }
    }

    /**
     * Empty in this stub, so nothing is removed; the Weibo SDK's clear deletes the token it saved.
     */
    public static void clear(Context context) {
    }
}
