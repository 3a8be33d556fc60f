// Stand-in for the Triver kit API's url helpers: which mini apps are shops, and a url's parameters.
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;

import java.util.Map;

public class TRiverUrlUtils {
    /** A shop is opened with its shop id in the start params. */
    public static boolean isShop(App app) {
        return app != null && !TextUtils.isEmpty(BundleUtils.getString(app.getStartParams(), "shopId"));
    }

    public static Map<String, String> getUrlParams(String url) {
        return URLUtils.getUrlParams(url);
    }

    /** The app's start url's query, with its leading '?' ("" when it has none). */
    public static String getUrlParams(App app) {
        String url = app == null ? null : app.getStartUrl();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return "";
        }
        return url.substring(url.indexOf('?'));
    }
}
