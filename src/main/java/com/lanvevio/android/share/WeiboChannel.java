/*
 * Singleton share channel reported as "weibo" that checks for the Weibo package before every share
 * and otherwise behaves like ShareChannel's system chooser.
 */
package com.lanvevio.android.share;

import android.content.pm.PackageManager;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ShareObject;

/**
 * Share channel for Weibo; it shares only when the Weibo app is installed and otherwise does
 * nothing.
 */
public class WeiboChannel extends ShareChannel {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile WeiboChannel instance;

    private WeiboChannel() {
    }

    public static WeiboChannel getInstance() {
        if (instance == null) {
            synchronized (WeiboChannel.class) {
                if (instance == null) {
                    instance = new WeiboChannel();
                }
            }
        }
        return instance;
    }

    private boolean isWeiboInstalled() {
        try {
            // Looks the package up on every call, so installing or removing the app takes effect
            // without a restart.
            AppDelegate.app.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void share(ShareObject shareObject) {
        // When the app is missing the call returns silently: the callback gets neither success nor
        // error. super.share ends in shareText, so on this path the package check runs twice.
        if (isWeiboInstalled()) {
            super.share(shareObject);
        }
    }

    @Override
    public void shareText(String text) {
        if (isWeiboInstalled()) {
            super.shareText(text);
        }
    }

    @Override
    protected String getChannelName() {
        return "weibo";
    }
}
