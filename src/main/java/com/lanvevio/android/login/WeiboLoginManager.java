/*
 * Lazily created singleton that launches WeiboLoginActivity for a Weibo login and clears the saved
 * Weibo token on logout. The callback travels to the activity through its static field.
 */
package com.lanvevio.android.login;

import android.content.Context;
import android.content.Intent;

import com.lanvevio.android.base.AppDelegate;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;

public class WeiboLoginManager {

    private static volatile WeiboLoginManager instance;

    private WeiboLoginManager(Context context) {
    }

    public static WeiboLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeiboLoginManager.class) {
                if (instance == null) {
                    instance = new WeiboLoginManager(context);
                }
            }
        }

        return instance;
    }

    public void login(LoginCallback callback) {
        WeiboLoginActivity.loginCallback = callback;
        Intent intent = new Intent(AppDelegate.app, WeiboLoginActivity.class);
        // Needed because the activity is started from the application object, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If the app object is null, nothing starts and the stored callback is never called.
        if (AppDelegate.app != null) {
            AppDelegate.app.startActivity(intent);
        }
    }

    public void logout() {
        AccessTokenKeeper.clear(AppDelegate.app);
    }
}
