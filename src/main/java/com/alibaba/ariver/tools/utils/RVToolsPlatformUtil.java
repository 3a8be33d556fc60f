/*
 * Determines the host platform code and whether the process runs inside the wallet package.
 * getPlatform resolves the code from the bound app's origin through
 * RVEnvironmentService.convertPlatform and falls back to defaultPlatform. It keeps a non-empty
 * result in sPlatform for later calls. isInWallet inspects the context's package name.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;

/**
 * 平台判断util
 */
public class RVToolsPlatformUtil {

    /**
     * Empty means unresolved; once non-empty, it is returned unchanged for the life of the
     * process.
     */
    private static String sPlatform = "";

    private RVToolsPlatformUtil() {
    }

    /**
     * getPlatform
     *
     * @return string
     */
    public static String getPlatform() {
        if (!TextUtils.isEmpty(sPlatform)) {
            return sPlatform;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // Returning "" here leaves the cache empty, so a later call made after a manager and
        // service are registered resolves again.
        if (manager == null) {
            return "";
        }
        App app = manager.getBindApp();
        AppModel appModel = app.getData(AppModel.class);
        RVEnvironmentService service = RVProxy.get(RVEnvironmentService.class);
        if (service == null) {
            return "";
        }
        if (appModel != null && appModel.getAppInfoModel() != null) {
            String origin = appModel.getAppInfoModel().getOrigin();
            // convertPlatform may give an empty result, in which case the default platform below
            // is used.
            sPlatform = service.convertPlatform(origin);
        }
        if (TextUtils.isEmpty(sPlatform)) {
            sPlatform = service.defaultPlatform();
        }
        // defaultPlatform may give null, which is turned into "" here; sPlatform then stays null,
        // and TextUtils.isEmpty treats null as empty, so the next call recomputes.
        return sPlatform == null ? "" : sPlatform;
    }


    /**
     * isInWallet
     *
     * @return boolean
     */
    public static boolean isInWallet() {
        // Starts as true, so a missing context, or an exception while reading the package name,
        // leaves the answer true. A null package name, or one without the expected substring,
        // gives false.
        boolean inWallet = true;
        Context context = ProcessUtils.getContext();
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                if (packageName != null) {
                    if (packageName.contains("AlipayGphone")) {
                        inWallet = true;
                    } else {
                        inWallet = false;
                    }
                } else {
                    inWallet = false;
                }
            } catch (Exception e) {
                RVLogger.e("RVToolsPlatformUtil", e);
            }
        }
        return inWallet;
    }
}
