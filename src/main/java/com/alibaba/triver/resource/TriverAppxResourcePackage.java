package com.alibaba.triver.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class TriverAppxResourcePackage extends AppxResourcePackage {

    private static final String TAG = "TriverAppxResourcePacka";
    private static final int HTTP_RESPONSE_OK = 200;

    private ResourceContext resourceContext;
    public boolean useProxySuccess = false;
    /**
     * The redirect counter is shared by the recursive calls of tryRedirect and is reset to 0 on
     * every exit path.
     */
    private int tryTimes = 0;

    public TriverAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;

    }

    /**
     * Synchronized because tryTimes is instance state. The first call makes tryTimes 1, and
     * redirects make it 2 and then 3. A fourth call sees 4 > 3 and returns null, so at most three
     * requests are sent.
     */
    private synchronized RVHttpResponse tryRedirect(final RVTransportService transportService, final String urlPrefix, String url) {
        tryTimes++;
        if (tryTimes > 3) {
            tryTimes = 0;
            return null;
        }
        // Each request, redirects included, is prefix plus path. A Location value is therefore
        // appended to the same prefix, as a path.
        final String AppxUrl = urlPrefix + url;
        RVHttpRequest appxRequest = RVHttpRequest.newBuilder()
            .method("GET")
            .url(AppxUrl)
            .requestData(null)
            .timeout(5000L).build();
        RVHttpResponse resp;
        try {
            resp = transportService.httpRequest(appxRequest);
            // Only status 301 is followed. Any other status, 302 included, is returned to the
            // caller as it is.
            if (resp.getStatusCode() == 301) { // redirect url
                return tryRedirect(transportService, urlPrefix, (String) ((List) resp.getHeaders().get("Location")).get(0));
            } else {
                tryTimes = 0;
                return resp;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "appx proxy request error", e);
        }
        tryTimes = 0;
        return null;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Verification is on only when the registered resource manager is a BasicResourceManager.
        parseContext.needVerify = (RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager);
    }

    @Override
    protected void afterParsePackage(ParseContext parseContext) {
        // All five conditions must hold: proxy use, a debug APK, a stored IP, hot change on, and
        // this exact app id.
        if (CommonUtils.useProxy() && CommonUtils.isApkDebug()
                && !TextUtils.isEmpty(AppxHotChangeStorage.getInstance().getIPAddress())
                && AppxHotChangeStorage.getInstance().useAppxHotChange() && "66666692".equals(parseContext.appId)) {
            HashMap<String, Resource> proxyResourceMap = new HashMap<>();
            int proxyPathCount = 0;
            for (String key : keySet()) {
                if (!key.startsWith("https://appx")) continue;
                proxyPathCount++;
                Resource resource = getResource(key);
                // A failed or empty download stops the loop. The key is already counted, so the
                // size check below fails. For example, with three keys and the second failing, the
                // count is 2 and the map size is 1, so nothing is replaced.
                if (resource != null && resource.getBytes() != null && resource.getBytes().length != 0) {
                    proxyResourceMap.put(key, resource);
                } else break;
            }
            // With zero matching keys there is nothing to replace, so this counts as no success.
            if (proxyResourceMap.size() == proxyPathCount && proxyPathCount != 0) {
                // The loop walks the local map, not the package's own keys, so removing and adding
                // entries does not change the set being iterated.
                for (String key : proxyResourceMap.keySet()) {
                    remove(key);
                    add(proxyResourceMap.get(key));
                }
                useProxySuccess = true;
            } else {
                useProxySuccess = false;
            }
        }
    }

    private Resource getResource(String key) {
        Resource resource = null;
        String path = key.substring(7);
        final String url = "http://" + AppxHotChangeStorage.getInstance().getIPAddress();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        RVHttpResponse resp;
        try {
            resp = tryRedirect(transportService, url, path);
            if (null != resp) {
                if (resp.getStatusCode() == HTTP_RESPONSE_OK) {
                    InputStream inputStream = resp.getResStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The whole body is read in 4 KB chunks before the resource is built under its
                    // original https key.
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = inputStream.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                    byte[] data = bos.toByteArray();
                    String content = new String(data);
                    resource = new OfflineResource(key, data);
                }
            }
        } catch (Exception e) { // maybe response stream is not available
            RVLogger.e(TAG, "appx proxy response error", e);
            resource = null;
        }
        return resource;
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            AppModel appModel = getAppModel();
            // Without an app model, all three values are reported as null.
            String deployVersion = null, developVersion = null, templateId = null;
            if (appModel != null) {
                deployVersion = appModel.getAppVersion();
                developVersion = appModel.getAppInfoModel().getDeveloperVersion();
                templateId = appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            }
            // Status 0 with stage "package" marks the verify failure. The code and message come
            // from the parse exception.
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                    .setAppId(e.getParseContext().appId)
                    .setVersion(deployVersion)
                    .setDeveloperVersion(developVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0)
                    .setErrorCode(e.getCode() + "")
                    .setErrorMsg(e.getMessage())
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        } catch (Exception ex) {
            // A failure while reporting is only logged, so it never hides the verify error handled
            // by super.
            RVLogger.e(TAG, ex);
        }
    }

}
