/*
 * Builds the JavaScript bridge script that render web views receive. It reads a bridge template
 * from app assets and fills its placeholders with startup parameters, the view id and a per-page
 * token. It also reads one boolean config switch. The methods keep no state between calls.
 */
package com.alibaba.triver.triver_render.render;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class WVRenderUtils {

    private static final String TAG = "WVRenderUtils";

    /**
     * The token comes only from the page's node id, so node 12 gives "bridge_token_12".
     * loadJsBridge writes it into the {bridge_token} placeholder.
     */
    public static String getBridgeToken(Page page) {
        return "bridge_token_" + page.getNodeId();
    }

    /**
     * The preload variant reads only the second template part and never fills a bridge token, so
     * page is not read here. An empty or unreadable asset is returned as it is, without filling.
     */
    public static String loadJsBridgeByPreload(Map<String, String> params, Page page, String APViewId) {
        //preload webview 只加载 part2，不加载 part1
        final String part2js = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part2.js");
        String bridgeJsData = part2js;
        if (TextUtils.isEmpty(bridgeJsData)) {
            RVLogger.d(TAG, "no bridge data defined!");
        } else {

            StringBuilder paramsText = new StringBuilder();

            for (String key : params.keySet()) {
                String value = params.get(key);
                // Values are inserted verbatim as JS right-hand sides, qualified with window, so a
                // string value must already carry its quotes. Key startupParams with value {"a":1}
                // yields a piece ending in .startupParams={"a":1};.
                paramsText.append(";").append("window.AlipayJSBridge.").append(key).append("=").append(value).append(";");
            }
            if (!TextUtils.isEmpty(paramsText.toString())) {
                // The joined assignments replace the quoted startupParams placeholder. With an
                // empty map the placeholder stays in the script.
                bridgeJsData = bridgeJsData.replace("AlipayJSBridge.startupParams='{startupParams}'", paramsText.toString());
            } else {
                RVLogger.d(TAG, "no params data defined!");
            }

            bridgeJsData = bridgeJsData.replace("console.log(\"begin load AlipayJSBridge\");", "console.log(\"begin load AlipayJSBridge from core raw\");");

            bridgeJsData = bridgeJsData.replace("'{APVIEWID}'", APViewId);
        }
        return bridgeJsData;
    }

    public static String loadJsBridge(Map<String, String> params, Page page, String APViewId) {
        final String initjs = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "render_h5_bridge.js");
        String bridgeJsData = initjs;
        if (TextUtils.isEmpty(bridgeJsData)) {
            RVLogger.d(TAG, "no bridge data defined!");
        } else {

            StringBuilder paramsText = new StringBuilder();

            for (String key : params.keySet()) {
                String value = params.get(key);
                paramsText.append(";").append("AlipayJSBridge.").append(key).append("=").append(value).append(";");
            }
            if (!TextUtils.isEmpty(paramsText.toString())) {
                bridgeJsData = bridgeJsData.replace("AlipayJSBridge.startupParams='{startupParams}'", paramsText.toString());
            } else {
                RVLogger.d(TAG, "no params data defined!");
            }

            bridgeJsData = bridgeJsData.replace("console.log(\"begin load AlipayJSBridge\");", "console.log(\"begin load AlipayJSBridge from core raw\");");

            bridgeJsData = bridgeJsData.replace("'{APVIEWID}'", APViewId);

            // A null page fills the token placeholder with an empty string.
            bridgeJsData = bridgeJsData.replace("{bridge_token}", page != null ? getBridgeToken(page) : "");
        }
        return bridgeJsData;
    }


    /**
     * Reads the closeGoBackEvent switch with a default of false. Any exception from the config
     * service is logged and also yields false.
     */
    public static boolean closeGoBackEvent() {
        boolean closeGoBackEvent = false;
        try {
            closeGoBackEvent = RVProxy.get(RVConfigService.class).getConfigBoolean("closeGoBackEvent", false);
        } catch (Exception e) {
            RVLogger.e(TAG, "closeGoBackEvent error", e);
        }
        return closeGoBackEvent;
    }
}
