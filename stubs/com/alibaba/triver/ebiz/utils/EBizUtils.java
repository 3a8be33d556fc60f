// Stand-in for the Triver e-business utils: the spm of a url, and monitor points (the monitor SDK has
// no stand-in here, so they are logged).
package com.alibaba.triver.ebiz.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class EBizUtils {
    private static final String TAG = "EBizUtils";

    public static String getSpm(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("spm");
        } catch (Exception e) {
            return null;
        }
    }

    public static void monitor(String page, String point, String appId, Map<String, String> args) {
        RVLogger.d(TAG, page + "." + point + " appId=" + appId + " " + args);
    }

    public static void monitorApp(String page, String point, String appId) {
        RVLogger.d(TAG, page + "." + point + " appId=" + appId);
    }

    public static void monitorItem(String page, String point, String appId, String itemId, String spm, String url) {
        RVLogger.d(TAG, page + "." + point + " appId=" + appId + " itemId=" + itemId);
    }

    public static void monitorShop(String page, String point, String appId, String sellerId) {
        RVLogger.d(TAG, page + "." + point + " appId=" + appId + " sellerId=" + sellerId);
    }
}
