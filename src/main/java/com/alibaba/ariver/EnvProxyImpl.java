/*
 * Holds the context, appKey and version given at construction, and answers the container's queries
 * by key name. appName and envIndex are worked out again on every call: the first from the
 * installed label, the second from the core service found through ARouter. The other two keys
 * return the stored strings.
 */
package com.alibaba.ariver;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.lanvevio.android.service.ICoreService;

/**
 * 小程序容器读取的宿主环境：应用名、版本、appKey（启动时交给其他 SDK 的同一个）和服务器环境。
 */
public class EnvProxyImpl implements IEnvProxy {
    /**
     * Used only to read the application's label.
     */
    private final Context context;
    private final String appKey;
    private final String appVersion;

    public EnvProxyImpl(Context context, String appKey, String appVersion) {
        this.context = context;
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    /**
     * envIndex follows the app's server setting as its A/B test does: "0" on the online server, "1" on
     * any other (pre-release, test or manually set), which the app-info request sends to the pre host.
     * Keys the host does not keep answer null.
     */
    @Override
    public String getEnvValue(String key) {
        if ("appName".equals(key)) {
            // Loads the label through the package manager each time, so no value is cached here.
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } else if ("appVersion".equals(key)) {
            return appVersion;
        } else if ("appKey".equals(key)) {
            return appKey;
        } else if ("envIndex".equals(key)) {
            // Looks the core service up through ARouter on each call, so a change of server
            // setting shows at once.
            return ARouter.getInstance().navigation(ICoreService.class).isInPreEnv() ? "1" : "0";
        }
        return null;
    }

    @Override
    public String getAppGroup() {
        // Not a maker's own app ("AliApp") nor its baseline build ("AriverApp"), and no other group fits: none, so every caller takes its open-host branch.
        return null;
    }
}
