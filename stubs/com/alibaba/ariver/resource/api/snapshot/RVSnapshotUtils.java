// Stand-in for the Ariver resource module's snapshot utils: whether a page url is the app's home page
// (the page a snapshot is taken of).
package com.alibaba.ariver.resource.api.snapshot;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;

public class RVSnapshotUtils {
    /** The url's path and hash fragment equal the start url's (query left aside). */
    public static boolean isHomePage(App app, String pageUrl) {
        if (app == null || TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(app.getStartUrl())) {
            return false;
        }
        Uri home = Uri.parse(app.getStartUrl());
        Uri page = Uri.parse(pageUrl);
        return TextUtils.equals(home.getPath(), page.getPath()) && TextUtils.equals(home.getFragment(), page.getFragment());
    }
}
