/*
 * Lazily created singleton share channel holding a DingTalk share API handle built from the
 * application context. Its share and shareText calls reach the ShareChannel base behaviour only
 * when the DingTalk app is installed and reports API support; otherwise they return without doing
 * anything.
 */
package com.lanvevio.android.share;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ShareObject;

public class DingDingChannel extends ShareChannel {

    private IDDShareApi ddApi;

    private static volatile DingDingChannel instance;

    private DingDingChannel() {
        ddApi = DDShareApiFactory.createDDShareApi(AppDelegate.app, "YOUR_DINGTALK_APP_ID", true);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from both
     * constructing one.
     */
    public static DingDingChannel getInstance() {
        if (instance == null) {
            synchronized (DingDingChannel.class) {
                if (instance == null) {
                    instance = new DingDingChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void share(ShareObject shareObject) {
        if (ddApi.isDDAppInstalled() && ddApi.isDDSupportAPI()) {
            super.share(shareObject);
        }
    }

    @Override
    public void shareText(String text) {
        if (ddApi.isDDAppInstalled() && ddApi.isDDSupportAPI()) {
            super.shareText(text);
        }
    }

    @Override
    protected String getChannelName() {
        // Equals the "dingding" type string ShareHelper uses to pick this channel.
        return "dingding";
    }
}
