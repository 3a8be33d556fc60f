/*
 * Fetches mini-app info through one signed HTTP GET and parses the JSON body into a list of
 * TriverAppModel inside a CommonResponse. setRequestInfo must supply the channel model before
 * requestAppInfo runs, because host selection reads its online and pre hosts. requestAppInfo
 * gathers environment and account values through the private static helpers and builds URL-encoded
 * headers. It signs those headers together with the same values it sends as query parameters,
 * sends the request through RVTransportService, and decodes the stream with the charset from
 * Content-Type. Failures fill errorCode and errorMsg, commit an error event through
 * AppInfoMonitorUtils, and return early with success false.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.TriverSignUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfoHttpRequestClient implements IAppInfoRequestClient {

    private static final String TAG = "AppInfoCenter";
    /**
     * Channel config from setRequestInfo; supplies the monitor point name, the two hosts and the
     * guard config; shared by every call on this instance.
     */
    private RouterConfigModel.ChannelModel mChannel;

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {

        long startTime = System.currentTimeMillis();
        long endTime;
        CommonResponse<List<TriverAppModel>, JSONObject> response;
        // Monitor point name, e.g. channel "cdn" gives "cdn_ori"; with no channel or an empty name
        // it is "cdnRequest_ori".
        String originPoint = (mChannel == null || TextUtils.isEmpty(mChannel.name)) ?
                "cdnRequest_ori" : mChannel.name + "_ori";

        // mainRequest is a pair whose first element is the appId and second the requested version.
        String appId = requestParams.mainRequest.first;
        String version = requestParams.mainRequest.second;

        response = new CommonResponse();
        String clientVersion = getVersionName();
        String routerVersion = AppInfoChannelRouter.getInstance().getDeployVersion();
        String userId = getUserId();
        String userNick = getUserNick();

        // The utdid goes into a signed header, so an empty one ends the request with
        // ERR_UTDID_NOT_FOUND before anything is built.
        final String utdid = Triver.getUtdid();
        if (TextUtils.isEmpty(utdid)) {
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_UTDID_NOT_FOUND";
            response.errorMsg = "utdid未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                    response.errorCode, response.errorMsg, null);
            return response;
        }

        final String mtopAppKey = getHostAppKey();
        if (TextUtils.isEmpty(mtopAppKey)) {
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            response.errorMsg = "mtopAppKey未找到";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                    response.errorCode, response.errorMsg, null);
            return response;
        }

        // A "*" version becomes "", so both the sign payload and the query parameter carry
        // "version=" with no value.
        if (TextUtils.equals("*", version)) {
            version = "";
        }

        // prepare headers
        String oriUrl = requestParams.oriUrl;

        // Header values are URL-encoded as UTF-8. A non-null but empty value passes the null
        // checks, yet encodeString returns null for it, so that header then holds null.
        final Map<String, String> headers = new HashMap();
        headers.put("miniapp-cx-client-version", clientVersion == null ? "" : encodeString(clientVersion));
        headers.put("miniapp-cx-router-version", routerVersion == null ? "" : encodeString(routerVersion));
        headers.put("miniapp-cx-platform", encodeString("Android"));
        headers.put("miniapp-cx-sdk-version", encodeString("1.0.11"));
        headers.put("miniapp-cx-user-id", userId == null ? "" : encodeString(userId));
        headers.put("miniapp-cx-user-nick", userNick == null ? "" : encodeString(userNick));
        headers.put("miniapp-cx-utdid", encodeString(utdid));
        // Header lines enter the sign content in the order sortString returns, not in HashMap
        // iteration order.
        List<String> sortedKeys = TriverSignUtils.sortString(headers.keySet());

        // prepare sign
        final List<String> signContents = new ArrayList<>();
        // Sign content layout: "GET", then one key=value line per header, an empty separator line,
        // then the appId, mtopAppkey, version and fullUrl lines. These payload lines mirror the
        // query parameters built below, so a change to one side must be matched on the other.
        signContents.add("GET");
        // headers
        for (String key : sortedKeys) {
            final StringBuilder builder = new StringBuilder();
            // A null header value is appended by StringBuilder as the text "null".
            builder.append(key).append("=").append(headers.get(key));
            signContents.add(builder.toString());

        }
        // payload
        signContents.add("");
        signContents.add("appId=" + appId);
        signContents.add("mtopAppkey=" + mtopAppKey);
        signContents.add("version=" + (version == null ? "" : version));
        signContents.add("fullUrl=" + (oriUrl == null ? "" : oriUrl));

        // sign
        final long signStartTime = System.currentTimeMillis();
        // An empty result from generateSignStr is treated as a signing failure below.
        String signStr = TriverSignUtils.generateSignStr(signContents);

        // The sign cost is logged before the emptiness check, so it is recorded even when signing
        // fails.
        final String signCostLog = appId + " http request sign cost " + (System.currentTimeMillis() - signStartTime) + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS", signCostLog, "AppInfo", appId, null, null);
        RVLogger.d(TAG, signCostLog);
        if (TextUtils.isEmpty(signStr)) {
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_LOCAL_SIGN_FAIL";
            response.errorMsg = "本地签名生成失败";
            AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                    response.errorCode, response.errorMsg, null);
            return response;
        }

        // These two headers are added after signing, so they are not part of the signed content.
        headers.put("miniapp-sign-content", signStr);
        headers.put("miniapp-utdid-hash", "" + AppInfoChannelRouter.getInstance().getHashCode());

        // An empty envIndex or "0" selects onlineHost and any other value selects preHost; if
        // reading the environment throws, onlineHost is used. Each branch dereferences mChannel.
        String host;
        try {
            host = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if (TextUtils.isEmpty(host) || "0".equals(host)) {
                host = mChannel.onlineHost;
            } else {
                host = mChannel.preHost;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel check env error", e);
            host = mChannel.onlineHost;
        }
        // Uri.Builder encodes the query values; their values match the payload lines in the sign
        // content.
        final Uri uri = Uri.parse(host).buildUpon()
                .appendQueryParameter("mtopAppkey", mtopAppKey)// 对应mtop api的appKey
                .appendQueryParameter("appId", appId) // 具体应用appId
                .appendQueryParameter("version", version == null ? "" : version) // 具体应用版本号
                .appendQueryParameter("fullUrl", oriUrl == null ? "" : oriUrl)
                .build();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        // Plain GET with no body and a 30000 ms timeout.
        RVHttpRequest appInfoRequest = RVHttpRequest.newBuilder().headers(headers).method("GET").url(uri.toString())
                .requestData(null).timeout(30000L).build();

        // The config switch picks the "requestType" ext param, "sync" or "async", that is handed
        // to the transport.
        if (TROrangeController.drowngradeSyncCdnRequest()) {
            // 强制同步
            appInfoRequest.addExtParams("requestType", "sync");
        } else {
            // 默认模式是异步
            appInfoRequest.addExtParams("requestType", "async");
        }

        // Any exception from the transport call, stream reading or the checks below ends in
        // ERR_SYSTEM_ERROR at the outer catch.
        try {
            RVHttpResponse httpResponse = transportService.httpRequest(appInfoRequest);
            if (httpResponse == null) {
                response.success = false;
                response.errorCode = "ERR_EMPTY_RESPONSE";
                response.errorMsg = "ERR_EMPTY_RESPONSE";
                AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                        response.errorCode, response.errorMsg, null);
                return response;
            }
            // Only 2xx status codes are read as a body; all other codes go to the error branch.
            if (httpResponse.getStatusCode() >= 200 && httpResponse.getStatusCode() < 300) {
                InputStream resInputStream = httpResponse.getResStream();
                if (resInputStream == null) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                }
                // paresHeader keeps the first value of each header. The lookup tries
                // "content-type" and then "Content-Type" as exact keys, so any other casing leaves
                // contentType null and readAsString decodes as utf-8.
                Map<String, String> resHeaders = paresHeader(httpResponse);
                String contentType = resHeaders.get("content-type");
                boolean isHeaderCase = TextUtils.isEmpty(contentType);
                if (isHeaderCase) {
                    contentType = resHeaders.get("Content-Type");
                }
                String byteString = readAsString(resInputStream, contentType);
                if (byteString == null) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                }
                // The full body is logged at debug level.
                RVLogger.d(TAG, appId + " response data:" + byteString);

                List<TriverAppModel> triverAppModels;
                try {
                    // The anonymous TypeReference subclass keeps the generic type
                    // List<TriverAppModel>, so fastjson builds model elements rather than plain
                    // JSON objects.
                    TypeReference<List<TriverAppModel>> typeReference = new TypeReference<List<TriverAppModel>>() {};
                    triverAppModels = JSON.parseObject(byteString, typeReference);
                } catch (Exception e) {
                    RVLogger.e(TAG, appId + "http channel send request error", e);
                    response.success = false;
                    response.errorCode = "ERR_RESPONSE_PARSE";
                    response.errorMsg = e.getMessage();
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                }
                // A null or empty parsed list is reported as ERR_EMPTY_DATA, the same code used
                // for a missing stream.
                if (triverAppModels == null || triverAppModels.isEmpty()) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                } else {
                    // The overall response is a success once the list is non-empty, even if
                    // entries report failure; each entry's own success flag affects only
                    // monitoring.
                    response.success = true;
                    response.successData = triverAppModels;

                    endTime = System.currentTimeMillis();
                    final String syncCostLog = appId + " http SyncLoad request cost " + (endTime - startTime) + "ms.";
                    RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS", syncCostLog, "AppInfo", appId, null, null);
                    RVLogger.d(TAG, syncCostLog);
                    // Only entries whose appId equals the requested one commit events. For
                    // example, with [A ok, B failed] and a request for A, one success event is
                    // committed and B is not reported; if no entry matches, no event is committed.
                    for (TriverAppModel entry : triverAppModels) {
                        if (entry != null && TextUtils.equals(appId, entry.getAppId())) {
                            if (entry.success) {
                                AppInfoMonitorUtils.commitAppInfoSuccess(appId, version, originPoint, startTime, System.currentTimeMillis(), null);
                            } else {
                                AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                                        entry.errorCode, entry.errorMsg, null);
                            }
                        }
                    }
                    return response;
                }
            } else {
                // Status -1 is reported as a connection failure. Any other non-2xx code becomes
                // ERR_REQUEST_FAILED with a message such as "errorCode::404".
                if (httpResponse.getStatusCode() == -1) {
                    response.success = false;
                    response.errorCode = "ERR_CONNECT_FAILED";
                    response.errorMsg = "ERR_CONNECT_FAILED";
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                } else {
                    response.success = false;
                    response.errorCode = "ERR_REQUEST_FAILED";
                    response.errorMsg = "errorCode::" + httpResponse.getStatusCode();
                    AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                            response.errorCode, response.errorMsg, null);
                    return response;
                }
            }
        } catch (Exception e) {
            // Catch-all for the whole send and parse path; the exception message becomes errorMsg.
            RVLogger.e(TAG, appId + "http channel send request error", e);
            response.success = false;
            response.errorCode = "ERR_SYSTEM_ERROR";
            response.errorMsg = e.getMessage();
            AppInfoMonitorUtils.commitAppInfoError(appId, version, originPoint, startTime, System.currentTimeMillis(),
                    response.errorCode, response.errorMsg, null);
            return response;
        }
    }

    /**
     * Replaces the channel used by later requestAppInfo calls on this instance.
     */
    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel info) {
        this.mChannel = info;
    }

    /**
     * Returns null when no channel has been set.
     */
    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return mChannel != null ? mChannel.guardConfig : null;
    }

    /**
     * Each of these helpers returns "" when the proxy call throws, but passes on whatever the
     * proxy returns, including null.
     */
    private static String getVersionName() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppVersion error", e);
            return "";
        }
    }

    private static String getHostAppKey() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppKey error", e);
            return "";
        }
    }

    private static String getUserId() {
        try {
            return RVProxy.get(RVAccountService.class).getUserId(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserId error", e);
            return "";
        }
    }

    private static String getUserNick() {
        try {
            return RVProxy.get(RVAccountService.class).getNick(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserNick error", e);
            return "";
        }
    }

    /**
     * Picks the charset from the lowercased content type, e.g. "application/json; charset=GBK"
     * gives "gbk"; utf-8 is used when no charset is found. It then reads all bytes in 1024-byte
     * chunks. An unknown charset name makes toString(charset) throw, and the catch then decodes
     * the bytes read so far with the platform default charset. The stream is closed in finally on
     * every path.
     */
    private static String readAsString(InputStream inputStream, String header) {
        String charset = "utf-8";
        if (header != null) {
            header = header.toLowerCase();
            Matcher matcher = CHARSET_PATTERN.matcher(header);
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }

        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int l = 0;
            while ((l = inputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, l);
            }
            return byteArrayOutputStream.toString(charset);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
            return byteArrayOutputStream.toString();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }
    }

    /**
     * A null header key, as used for the status line, is stored under "_". Headers with an empty
     * value list are skipped, and only the first value of each header is kept.
     */
    private static Map<String, String> paresHeader(RVHttpResponse response) {
        Map<String, String> headers = new HashMap<>();
        if (response.getHeaders() == null) {
            return headers;
        }

        for (Map.Entry<String, List<String>> entry : response.getHeaders().entrySet()) {
            if (entry.getValue().size() > 0) {
                headers.put(entry.getKey() == null ? "_" : entry.getKey(), entry.getValue().get(0));
            }
        }

        return headers;
    }

    /**
     * Matches only lowercase letters, digits and hyphens, which is why readAsString lowercases the
     * header first. A quoted value such as charset="utf-8" does not match and falls back to utf-8.
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * URL-encodes as UTF-8, e.g. "a b" becomes "a+b". Null or empty input, or an encoding error,
     * returns null.
     */
    private static String encodeString(String str) {
        String encode = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                encode = URLEncoder.encode(str, "utf-8");
            } catch (Exception e) {
                RVLogger.e(TAG, "encode str error", e);
            }
        }

        return encode;
    }
}
