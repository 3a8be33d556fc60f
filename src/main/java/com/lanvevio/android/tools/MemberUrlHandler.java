/*
 * Intercepts the site's member pages for users without a stored user id and sends them to phone
 * login instead.
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

/**
 * 本站会员页（路径含 /member/）需要登录：未登录时先打开登录页。
 */
public class MemberUrlHandler {

    public static boolean handleMemberUrl(Activity activity, String url) {
        // Returning false lets the caller go on loading the URL as usual.
        if (!UrlDispatcher.isMeiDomain(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path != null && path.contains("/member/") && StringUtils2.isEmpty(PreferenceUtils.getUserId())) {
            ActivityRouter.openPhoneLoginWithArgs(activity, new Bundle());
            return true;
        }
        return false;
    }
}
