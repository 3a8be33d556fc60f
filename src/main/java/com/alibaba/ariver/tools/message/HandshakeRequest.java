/*
 * Builds the handshake message sent over the tools connection. The constructor snapshots the app
 * id, the app name and page list from RVToolsManager, and device and host-client descriptions from
 * the nested PhoneInfo and ClientInfo. toJson merges these with values read fresh from the
 * manager's start-param Bundle: it picks the first screen and copies a fixed set of start-param
 * keys. toJsonString serializes the result. Both the constructor and toJson look up RVToolsManager
 * through RVProxy, so a manager with a context must be registered before either runs.
 */
package com.alibaba.ariver.tools.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.tools.utils.RVToolsDeviceIdHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HandshakeRequest extends BaseRequest {

    private static final String TAG = "HandshakeRequest";

    private String appId;
    private String appName;
    /**
     * A copy of the bound app's configured pages, taken at construction; getAvailablePages never
     * returns null, so this is an empty list rather than null when there is no app or no pages.
     */
    private List<String> pages;
    private PhoneInfo phoneInfo;
    private ClientInfo clientInfo;


    /**
     * 构造函数
     *
     * @param appId 小程序
     *              applicationId
     */
    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);
        this.appId = appId;
        this.phoneInfo = new PhoneInfo();
        this.clientInfo = new ClientInfo();

        // App name and pages are fixed here and do not follow later changes, while toJson re-reads
        // the start-param Bundle on every call.
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        this.appName = manager.getContext().getRVToolsStartParam().getAppName();
        this.pages = RVToolsCommonUtil.getAvailablePages(manager.getBindApp());
    }


    /**
     * Each call builds a new JSONObject; "pages" holds the same list object as the field and is
     * written as a JSON array.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("messageType", getMessageType());
        json.put("appId", this.appId);
        json.put("appName", this.appName);
        json.put("phoneInfo", this.phoneInfo.toJson());
        json.put("clientInfo", this.clientInfo.toJson());
        json.put("pages", this.pages);
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        // Read at call time rather than at construction, so firstScreen and startParam reflect the
        // manager's current start params.
        Bundle startParamBundle = manager.getContext().getStartParam();
        String firstPage;
        // An explicit "firstScreen" start param wins over the page list. Without it the first
        // configured page is used, and an empty page list yields an empty string.
        if (startParamBundle.containsKey("firstScreen")) {
            firstPage = startParamBundle.getString("firstScreen");
        } else {
            firstPage = pages.isEmpty() ? "" : pages.get(0);
        }
        json.put("firstScreen", firstPage);
        json.put("startParam", parseStartParam(startParamBundle));
        return json;
    }

    /**
     * Copies thirteen start-param keys as strings, each falling back to the "" default passed to
     * BundleUtils.getString, and puts every key whatever its value. For example, a Bundle holding
     * only nbsv = "1.0" gives nbsv "1.0" and "" for the other twelve keys.
     */
    private JSONObject parseStartParam(Bundle startParamBundle) {
        RVLogger.d(TAG, "parseStartParam " + startParamBundle);
        JSONObject startParamJson = new JSONObject();
        // appId comes from the field set in the constructor, not from the Bundle.
        startParamJson.put("appId", this.appId);
        startParamJson.put("nbsv", BundleUtils.getString(startParamBundle, "nbsv", ""));
        startParamJson.put("nbsource", BundleUtils.getString(startParamBundle, "nbsource", ""));
        startParamJson.put("nbprefer", BundleUtils.getString(startParamBundle, "nbprefer", ""));
        startParamJson.put("nboffline", BundleUtils.getString(startParamBundle, "nboffline", ""));
        startParamJson.put("nbtoken", BundleUtils.getString(startParamBundle, "nbtoken", ""));
        startParamJson.put("enableBugme", BundleUtils.getString(startParamBundle, "enableBugme", ""));
        startParamJson.put("chInfo", BundleUtils.getString(startParamBundle, "chInfo", ""));
        startParamJson.put("channelId", BundleUtils.getString(startParamBundle, "channelId", ""));
        startParamJson.put("enablePolyfillWorker", BundleUtils.getString(startParamBundle, "enablePolyfillWorker", ""));
        startParamJson.put("isRemoteDebug", BundleUtils.getString(startParamBundle, "isRemoteDebug", ""));
        startParamJson.put("appxRouteFramework", BundleUtils.getString(startParamBundle, "appxRouteFramework", ""));
        startParamJson.put("appVersion", BundleUtils.getString(startParamBundle, "appVersion", ""));
        startParamJson.put("version", BundleUtils.getString(startParamBundle, "version", ""));
        RVLogger.d(TAG, "parseStartParam - startParamJson " + startParamJson.toJSONString());
        return startParamJson;
    }

    public String toJsonString() {
        return this.toJson().toJSONString();
    }

    /**
     * Describes the host client: a platform label derived from the process name, the client
     * version from RVKernelUtils, and developer version, package URL and package size from the
     * start param's app model.
     */
    static class ClientInfo {

        private static final String ALIPAY_PROCESS_NAME = "com.eg.android.AlipayGphone";
        private static final String TAOBAO_PROCESS_NAME = "com.taobao.taobao";

        private String clientPlatform;
        private String clientVersion;
        private String developerVersion;
        private String packageUrl;
        private String packageSize;

        ClientInfo() {
            // These start as empty strings because the lookups below may throw, for example when
            // there is no app model or app info. Any Throwable is swallowed, and the fields not
            // yet reached keep "" instead of null.
            this.developerVersion = "";
            this.packageUrl = "";
            this.packageSize = "";
            this.clientPlatform = parseClientPlatform();
            this.clientVersion = RVKernelUtils.getClientVersion();
            try {
                AppModel appModel = RVProxy.get(RVToolsManager.class).getContext().getRVToolsStartParam().getAppModel();
                this.developerVersion = appModel.getAppInfoModel().getDeveloperVersion();// 获取开发版本
                this.packageUrl = appModel.getAppInfoModel().getPackageUrl();// 获取packageUrl
                this.packageSize = appModel.getAppInfoModel().getPackageSize();// 获取packageSize
            } catch (Throwable ignored) {
            }
        }

        /**
         * Uses a substring match on the current process name, so a secondary process whose name is
         * the package name plus a suffix such as ":tools" still matches. The first constant is
         * tested before the second, and any other name gives "Unknown".
         */
        private static String parseClientPlatform() {
            String processName = ProcessUtils.getProcessName();
            if (processName.contains(ALIPAY_PROCESS_NAME)) {
                return "Alipay";
            } else if (processName.contains(TAOBAO_PROCESS_NAME)) {
                return "Taobao";
            }
            return "Unknown";
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("clientPlatform", this.clientPlatform);
            json.put("clientVersion", this.clientVersion);
            json.put("developerVersion", this.developerVersion);
            json.put("packageUrl", this.packageUrl);
            json.put("packageSize", this.packageSize);
            return json;
        }
    }

    /**
     * Describes the device: the fixed platform "Android", the model and OS release from Build, and
     * an id from RVToolsDeviceIdHelper.
     */
    static class PhoneInfo {

        private String platform;
        private String phoneModel;
        private String phoneId;
        private String osVersion;


        {
            // The instance initializer runs before the constructor body, so platform is set on
            // every PhoneInfo.
            this.platform = "Android";
        }

        PhoneInfo() {
            this.phoneModel = Build.MODEL;
            this.phoneId = RVToolsDeviceIdHelper.getDevicesId();
            this.osVersion = Build.VERSION.RELEASE;
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("platform", this.platform);
            json.put("phoneModel", this.phoneModel);
            json.put("phoneId", this.phoneId);
            json.put("osVersion", this.osVersion);
            return json;
        }
    }
}
