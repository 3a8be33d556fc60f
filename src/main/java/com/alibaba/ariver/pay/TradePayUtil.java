/*
 * Static helpers that produce the order string for the payment flow. processBizContext puts a
 * tinyapp bizcontext entry carrying the appId into an existing order string, and handles quoted
 * and unquoted pair forms. buildPayInfoStr assembles a new order from a trade number as &-joined
 * key="value" pairs, using getAppEnv and getVersionName for the appenv value.
 */
package com.alibaba.ariver.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class TradePayUtil {

    // 给bizcontext添加tinyAppId信息
    public static String processBizContext(String orderStr, String appId) {
        if (TextUtils.isEmpty(appId) || orderStr.contains("tinyapp")) {
            return orderStr;
        }

        // Fills an empty quoted bizcontext. In a="1"&bizcontext="" with appId 123, the first quote
        // sits 11 characters after the match, and inserting after it gives
        // bizcontext="{"sc":"tinyapp","tinyAppId":"123"}".
        if (orderStr.contains("bizcontext=\"\"")) {
            int index = orderStr.indexOf("bizcontext=\"\"");
            String substring = orderStr.substring(index);
            int indexCurly = substring.indexOf("\"");
            String bizContextsr = "{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
            StringBuilder builder = new StringBuilder(substring);
            builder.insert(indexCurly+1, bizContextsr);
            orderStr = orderStr.substring(0, index) + builder.toString();
        } else if (orderStr.contains("\"&")) {
            // The two fields and a trailing comma go right after the first {, so
            // bizcontext="{"x":1}" becomes bizcontext="{"sc":"tinyapp", "tinyAppId":"123","x":1}".
            if (orderStr.contains("bizcontext=\"{")) {
                int index = orderStr.indexOf("bizcontext=\"{");
                String substring = orderStr.substring(index);
                int indexCurly = substring.indexOf("{");
                String bizContextsr = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
                StringBuilder builder = new StringBuilder(substring);
                builder.insert(indexCurly+1, bizContextsr);
                orderStr = orderStr.substring(0, index) + builder.toString();
            } else {
                // No bizcontext in quoted form, so a quoted one is appended.
                orderStr = orderStr + "&bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}\"";
            }
        } else if (orderStr.contains("bizcontext={")) {
            int index = orderStr.indexOf("bizcontext={");
            String substring = orderStr.substring(index);
            int indexCurly = substring.indexOf("{");
            String bizContextsr = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
            StringBuilder builder = new StringBuilder(substring);
            builder.insert(indexCurly+1, bizContextsr);
            orderStr = orderStr.substring(0, index) + builder.toString();
        } else {
            // Fallback: "a=1" with appId 123 becomes
            // a=1&bizcontext={"sc":"tinyapp","tinyAppId":"123"}.
            orderStr = orderStr + "&bizcontext={\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
        }
        return orderStr;
    }

    /**
     * Keys always come in a fixed order. For example, tradeno T1, tinyAppId A, isAlipay false,
     * userToken s and version 1.0 give
     * app_name="tb"&appenv="appid=alipay^system=android^version=1.0"&trade_no="T1"&bizcontext="{"sc":"tinyapp","tinyAppId":"A"}"&biz_type="trade"&extern_token="s".
     */
    public static String buildPayInfoStr(String tradeno,
                                         Context context,
                                         String tinyAppId,
                                         boolean isAlipay,
                                         String userToken) {
        String payinfo = "";
        if (isAlipay) {
            payinfo = "app_name=\"alipay\"";
        } else {
            payinfo = "app_name=\"tb\"";
        }

        payinfo += "&";
        payinfo += "appenv=\"" + getAppEnv(context) + "\"";
        payinfo += "&";
        payinfo += "trade_no=\"" + tradeno + "\"";
        if (!TextUtils.isEmpty(tinyAppId)) {
            payinfo += "&";
            payinfo += "bizcontext=\"" + "{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + tinyAppId + "\"}" + "\"";
        }
        payinfo += "&";
        payinfo += "biz_type=\"trade\"";
        if (!TextUtils.isEmpty(userToken)) {
            payinfo += "&";
            payinfo += "extern_token=\"" + userToken + "\"";
        }
        return payinfo;
    }

    /**
     * appid is fixed here whatever app_name the caller chose, and the parts are joined with ^.
     */
    private static String getAppEnv(Context context) {
        String system = "android";
        String appStr = "";
        String appid = "";

        appid = "alipay";

        appStr = "appid=" + appid + "^system=" + system + "^version=" + getVersionName(context);

        return appStr;
    }

    /**
     * Returns "" when the package lookup throws, so appenv then ends in "version=".
     */
    private static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
