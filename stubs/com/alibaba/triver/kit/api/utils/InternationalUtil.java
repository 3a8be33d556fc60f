// Stand-in for the Triver kit API's localized string helper.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class InternationalUtil {
    public static String getString(int resId) {
        return getString(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The string in the language of the page's app (the host's). */
    public static String getString(com.alibaba.ariver.app.api.Page page, int resId) {
        return getString(resId);
    }
}
