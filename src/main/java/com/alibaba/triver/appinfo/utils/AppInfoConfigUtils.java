/*
 * Reads feature switches from the "triver_common_config" config group, which is fetched again
 * through the config proxy on every call, and can rewrite an app's vhost. Each close switch counts
 * as on only when its value is exactly "true". A missing group or key leaves the default of false.
 */
package com.alibaba.triver.appinfo.utils;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

public class AppInfoConfigUtils {

    /**
     * Returns false when the group, the key or its value is empty. Otherwise the value goes
     * through Boolean.parseBoolean, which ignores case, so "TRUE" also gives true here, unlike the
     * exact "true" match used by the other switches.
     */
    public static boolean useDeveloperVersionForDB() {
        Map<String, String> configs = getTriverConfig();
        if (configs != null) {
            String useDeveloperVersionForDB = configs.get("useDeveloperVersionForDB");
            if (!TextUtils.isEmpty(useDeveloperVersionForDB)) {
                try {
                    return Boolean.parseBoolean(useDeveloperVersionForDB);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "useDeveloperVersionForDB error", e);
                }
            }
        }
        return false;
    }

    public static boolean closeAppInfoManagerDeepClone() {
        Map<String, String> configs = getTriverConfig();
        if (configs != null && "true".equals(configs.get("closeAppInfoManagerDeepClone"))) {
            return true;
        }
        return false;
    }

    /**
     * Only apps with render preload enabled get the fixed vhost. That check uses the app id and
     * the template id, which is null when there is no template config. The closeChangeVHost switch
     * can block the rewrite even then.
     */
    public static void changeAppInfoVHost(AppInfoModel app) {
        if (null == app) {
            return;
        }

        String tnCode = app.getTemplateConfig() != null ? app.getTemplateConfig().getTemplateId() : null;
        if (TROrangeController.enableRenderPreload(app.getAppId(), tnCode)) {
            Map<String, String> configs = getTriverConfig();
            if (configs != null && "true".equals(configs.get("closeChangeVHost"))) {
                return;
            }
            app.setVhost("https://hybrid.miniapp.example");
        }
    }

    public static boolean closeOfflineOpen() {
        Map<String, String> configs = getTriverConfig();
        if (configs != null && "true".equals(configs.get("closeOfflineOpen"))) {
            return true;
        }
        return false;
    }

    private static Map<String, String> getTriverConfig() {
        return RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
    }


}
