// Stand-in for the Sina Weibo SDK's SsoHandler: sign-in through the Weibo app, which is not
// here, so authorizing answers as a user who cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * Empty in this stub; the Weibo SDK's version hands this activity result on to the auth
     * listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
