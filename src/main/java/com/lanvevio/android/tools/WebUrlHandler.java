/*
 * Sends tel:, mailto: and sms: links from a web page to whatever app handles them, returning true
 * when the page should not load them itself.
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页里打不开的系统链接（电话、邮件、短信）交给系统处理。
 */
public class WebUrlHandler {

    private static final String[] SYSTEM_SCHEMES = {"tel:", "mailto:", "sms:"};

    public static boolean handleWebUrl(Activity activity, String url) {
        for (String scheme : SYSTEM_SCHEMES) {
            // The prefix test is case-sensitive, so "TEL:123" is not matched and falls through to
            // false.
            if (url.startsWith(scheme)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有能处理的应用时仍算已处理，不再交给网页打开
                }
                return true;
            }
        }
        return false;
    }
}
