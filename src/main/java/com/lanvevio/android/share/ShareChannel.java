/*
 * Builds one line of plain text from a share object and hands it to the system share chooser, then
 * reports to the optional callback under the subclass's channel name. share() joins the parts and
 * always ends in shareText(), so a subclass that overrides both can gate every path.
 */
package com.lanvevio.android.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ShareObject;

/**
 * 分享渠道的公共部分：把要分享的内容以文本交给系统分享，结果回调给 ShareCallback，回调里带渠道名。
 */
public abstract class ShareChannel {

    /**
     * Null until setCallback is called; every report below checks it, so sharing without a
     * callback simply reports nothing.
     */
    protected ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /** 标题、描述和链接拼成一段文本分享 */
    public void share(ShareObject shareObject) {
        if (shareObject == null) {
            return;
        }
        // Parts go in the order title, content, URL: title "Sale", empty content and URL "u" give
        // "Sale u". If all three are empty the chooser still opens with empty text.
        StringBuilder text = new StringBuilder();
        append(text, shareObject.getPanelTitle());
        append(text, shareObject.getContent());
        append(text, shareObject.getProductUrl());
        shareText(text.toString());
    }

    public void shareText(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // The chooser is started from the app-level context rather than an Activity, which needs a
        // new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppDelegate.app.startActivity(chooser);
            // Success means only that the chooser opened; what the user picks afterwards is not
            // reported.
            if (callback != null) {
                callback.onShareSuccess(getChannelName());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onShareError(getChannelName(), e.getMessage());
            }
        }
    }

    private static void append(StringBuilder sb, String part) {
        // Null and empty parts are skipped, and a space goes only between parts, so there is never
        // a leading or doubled space.
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
    }

    protected abstract String getChannelName();
}
