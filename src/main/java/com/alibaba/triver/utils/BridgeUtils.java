/*
 * Builds launch URIs and argument bundles for opening mini programs and hands them to
 * Triver.openApp. The referrer-aware openBrandZone reshapes extraData and the loading bundle, then
 * calls navigateToMiniProgram, which combines buildMiniProgramUri and buildMiniProgramData. The
 * other openBrandZone builds its URI and bundle inline, with no referrer data. Both brand-zone
 * paths tag the launch with the brand-zone channel, may mark it for a sub process, and send the
 * loading image and logo to the next process before opening.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;

public class BridgeUtils {

    /**
     * Returns null unless appId and referrerId are non-empty and options and context are non-null.
     * navigateToMiniProgram treats that null as failure.
     */
    public static Uri buildMiniProgramUri(Context context, String referrerId, Bundle triverOverParams, Bundle options, JSONObject extraData, String appId, String query){
        Uri uri = null;
        if (!TextUtils.isEmpty(appId) && options != null&& context != null && !TextUtils.isEmpty(referrerId)) {
            Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", appId);
            if (triverOverParams != null && triverOverParams.containsKey("spm_ori")) {
                builder.appendQueryParameter("spm_ori", triverOverParams.getString("spm_ori", ""));
            }
            if (extraData != null && !extraData.isEmpty()) {
                String versionStr = extraData.getString("envVersion");
                // Version parameters are added only when extraData names an envVersion and options
                // has deleteFileWhenExit set. Otherwise the URI carries just the app id and an
                // optional spm_ori.
                if (!TextUtils.isEmpty(versionStr) && options.getBoolean("deleteFileWhenExit", false)) {
                    String version = "ONLINE";
                    // Maps develop to DEBUG, trial to TRIAL and examine to REVIEW; any other value
                    // stays ONLINE. Only ONLINE gives nbsource online, so envVersion trial yields
                    // nbsn TRIAL and nbsource debug.
                    if ("develop".equals(versionStr)) {
                        version = "DEBUG";
                    } else if ("trial".equals(versionStr)) {
                        version = "TRIAL";
                    } else if ("examine".equals(versionStr)) {
                        version = "REVIEW";
                    }
                    String nbsource = "ONLINE".equals(version) ? "online" : "debug";
                    String version2 = extraData.getString("version");
                    builder.appendQueryParameter("nbsn", version);
                    builder.appendQueryParameter("nbsource", nbsource);
                    builder.appendQueryParameter("nbsv", version2);
                }
            }
            uri = builder.build();
            if (!TextUtils.isEmpty(query)) {
                // query is appended as raw text after the built URI instead of through
                // appendQueryParameter. For appId 123 and query a=1, the URI ends in
                // ?_ariver_appid=123&query=a=1.
                uri = Uri.parse(uri.toString() + "&query=" + query);
            }
        }
        return uri;
    }



    /**
     * Later puts override earlier ones. Entries from extraData.param come first, the fixed keys
     * replace any of the same name, and loadingParamsBundle replaces both. refund is stored under
     * page.
     */
    public static Bundle buildMiniProgramData(JSONObject extraData, String referrerId, long referrerToken, String refund, String trend, String superSplash, Bundle loadingParamsBundle) {
        Bundle bundle = new Bundle();
        if (extraData != null && !extraData.isEmpty() && extraData.containsKey("param")) {
            bundle.putAll(JSONUtils.toBundle(extraData.getJSONObject("param")));
        }
        bundle.putString("page", refund);
        bundle.putString("referAppId", referrerId);
        bundle.putLong("referToken", referrerToken);
        bundle.putString("transition", trend);
        bundle.putString("superSplash", superSplash);
        if (loadingParamsBundle != null) {
            bundle.putAll(loadingParamsBundle);
        }
        return bundle;
    }

    /**
     * triverOverParams must be non-null here, and the result is false only when no URI can be built.
     */
    private static boolean navigateToMiniProgram(Context context, String referrerId, long referrerToken, Bundle triverOverParams, Bundle options, JSONObject extraData, String appId, String refund, String query, String trend, String superSplash, String xQuery, Bundle loadingParamsBundle) {
        boolean result = true;
        Uri uri = buildMiniProgramUri(context, referrerId, triverOverParams, options, extraData, appId, query);
        if (uri == null) {
            return false;
        }
        Bundle bundle = buildMiniProgramData(extraData, referrerId, referrerToken, refund, trend, superSplash, loadingParamsBundle);
        // Copies the nested triverOverParams bundle, not the outer one, into the launch data.
        bundle.putBundle("triverOverParams", triverOverParams.getBundle("triverOverParams"));
        if (!TextUtils.isEmpty(xQuery)) {
            // xQuery is appended as a raw fragment after everything else, so it must already be in
            // key=value form.
            uri = Uri.parse(uri.toString() + "&" + xQuery);
        }
        Triver.openApp(context, uri, bundle);
        return result;
    }

    public static boolean openBrandZone(Context context,
                                        String referrerId, long referrerToken, Bundle triverOverParams, Bundle options, JSONObject extraData,
                                        String appId, String refund, String query, String trend,
                                        JSONObject loadingParamsJson, String superSplash,
                                        String xQuery, Bundle loadingParamsBundle) {

        // A bundle passed by the caller is written to directly, so the caller sees the added
        // _sub_process, chInfo and loadingParams entries.
        Bundle customBundle = loadingParamsBundle != null ? loadingParamsBundle : new Bundle();
        superSplash = TextUtils.isEmpty(superSplash) ? "YES" : superSplash;

        // The _sub_process flag is set only when TROrangeController says brand zones should not
        // run in the main process.
        if (!TROrangeController.brandZoneInMainProcess()) {
            customBundle.putString("_sub_process", "true");
        }
        customBundle.putString("chInfo", "brandzone_private");
        if (loadingParamsJson != null && !loadingParamsJson.isEmpty()) {
            String loadingImageUrl = loadingParamsJson.getString("loadingImage");
            String loadingLogoUrl = loadingParamsJson.getString("loadingLogo");
            Bundle prelaunchBundle = new Bundle();
            prelaunchBundle.putString("loadingImage", loadingImageUrl);
            prelaunchBundle.putString("loadingLogo", loadingLogoUrl);
            // Only the image and logo go ahead to the next process; the full JSON travels in the
            // launch bundle under loadingParams.
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, prelaunchBundle);
            customBundle.putString("loadingParams",loadingParamsJson.toJSONString());
        }

        // extraData must be non-null here. Its nested extraData is wrapped as param.referrerInfo,
        // with the referrer id as appId, replacing any existing param. buildMiniProgramData then
        // expands that param into the launch bundle.
        JSONObject tempExtraData = extraData.getJSONObject("extraData");
        if (tempExtraData != null) {
            JSONObject tempParams = new JSONObject();
            JSONObject referrerInfo = new JSONObject();
            referrerInfo.put("extraData", tempExtraData);
            referrerInfo.put("appId", referrerId);
            tempParams.put("referrerInfo", referrerInfo);
            extraData.put("param", tempParams);
        }

        return navigateToMiniProgram(context, referrerId, referrerToken, triverOverParams, options, extraData,
                appId, refund, query,trend, superSplash, xQuery, customBundle);
    }

    /**
     * Returns false only when appId is empty or context is null; no referrer id, options or
     * version parameters are involved.
     */
    public static boolean openBrandZone(Context context, String appId, String refund, String query, String trend,
                                        JSONObject loadingParamsJson, String superSplash,
                                        String xQuery, Bundle loadingParamsBundle) {
        boolean result = true;
        if (!TextUtils.isEmpty(appId) && context != null) {
            if (loadingParamsBundle == null) {
                loadingParamsBundle = new Bundle();
            }
            Uri.Builder builder = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", appId);
            if (!TextUtils.isEmpty(query)) {
                // Unlike the referrer path, query goes through appendQueryParameter, so the
                // builder encodes it.
                builder.appendQueryParameter("query", query);
            }
            Bundle bundle = new Bundle();
            bundle.putString("page", refund);
            bundle.putString("transition", TextUtils.isEmpty(trend) ? "drop" : trend);
            bundle.putString("superSplash", TextUtils.isEmpty(superSplash) ? "YES" : superSplash);
            bundle.putString("chInfo", "brandzone_private");
            if (!TROrangeController.brandZoneInMainProcess()) {
                bundle.putString("_sub_process", "true");
            }
            if (loadingParamsJson != null && !loadingParamsJson.isEmpty()) {
                String loadingImageUrl = loadingParamsJson.getString("loadingImage");
                String loadingLogoUrl = loadingParamsJson.getString("loadingLogo");

                Bundle prelaunchBundle = new Bundle();
                prelaunchBundle.putString("loadingImage", loadingImageUrl);
                prelaunchBundle.putString("loadingLogo", loadingLogoUrl);
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, prelaunchBundle);

                loadingParamsBundle.putString("loadingParams",loadingParamsJson.toJSONString());
            }
            // Merged last, so loadingParamsBundle entries replace page, transition, superSplash,
            // chInfo or _sub_process of the same name.
            bundle.putAll(loadingParamsBundle);

            Uri uri = builder.build();
            if (!TextUtils.isEmpty(xQuery)) {
                uri = Uri.parse(uri.toString() + "&" + xQuery);
            }
            Triver.openApp(context, uri, bundle);
        } else {
            result = false;
        }
        return result;
    }
}
