// Stand-in for the Ariver kernel's RVKernelUtils: whether the host app is a debug build, and its version.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class RVKernelUtils {
    private static Application application() {
        RVEnvironmentService env = RVProxy.get(RVEnvironmentService.class);
        return env == null ? null : env.getApplicationContext();
    }

    /** True when the host app is debuggable. */
    public static boolean isDebug() {
        Application app = application();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The host app's version name; "" when it can't be read. */
    public static String getClientVersion() {
        Application app = application();
        if (app == null) {
            return "";
        }
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
