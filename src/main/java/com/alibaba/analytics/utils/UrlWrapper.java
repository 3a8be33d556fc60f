/*
 * Builds signed query URLs for three kinds of analytics endpoints: log transfer, configuration and
 * A/B test. Each public method first reduces its maps to a data string and an optional prefix
 * parameter, then hands them to _wrapUrl. _wrapUrl collects app key, channel, app version, OS, SDK
 * version, device id and the current time. It signs their MD5 through the authentication instance
 * held by the Variables singleton and appends every value as a query parameter. Variables also
 * supplies the context, an app version override, a fallback transfer URL and a debug key.
 */
package com.alibaba.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.version.UTBuildInfo;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class UrlWrapper {
    private static final String TAG = UrlWrapper.class.getSimpleName();
    public static final String FIELD_PLATFORM = "platform";
    public static final String FIELD_APPKEY = "appkey";
    public static final String FIELD_CHANNEL = "channel";
    public static final String FIELD_APPVERSION = "app_version";
    public static final String FIELD_SDK_VERSION = "sdk_version";
    public static final String FIELD_UTDID = "utdid";
    public static final String FIELD_T = "t";
    public static final String FIELD_V = "v";

    /**
     * Returns the empty string when the login nick is null, the hash comes back null or empty, or
     * UTF-8 encoding fails. The configuration URL uses this value both as the dd parameter and as
     * the nick part of the signed text.
     */
    private static String _getDebugIDValue() {
        String result = "";
        // Base64 (no line wraps) of the MD5 of the login nick
        String nick = AppInfoUtil.getLongLoginUsernick();
        try {
            if (nick != null) {
                byte[] hashedBytes = MD5Utils.getMd5(nick.getBytes("UTF-8"));
                if (hashedBytes != null && hashedBytes.length > 0) {
                    String encryptStr = Base64.encodeToString(hashedBytes, 2);
                    return encryptStr;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * A null input becomes the empty string, not "null". If encoding throws, the value is returned
     * as it was, not encoded.
     */
    private static String _getEncoded(String source) {
        if (source == null) {
            source = "";
            return source;
        } else {
            try {
                source = URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return source;
        }
    }

    /**
     * @param destDomain 基URL
     */
    private static String _wrapUrl(String destDomain, String optionalPara, String nick, String dataStr) throws Exception {
        // The signed text and the query carry the same appkey, channel, app version, OS, SDK
        // version, utdid, time and security flag, so both sides agree on the inputs. nick and
        // dataStr only enter the signature, never the query.
        StringBuilder url = new StringBuilder();
        Context context = Variables.getInstance().getContext();
        String keyAppkey = AppInfoUtil.getAppkey();
        String keyChannel = AppInfoUtil.getChannel();
        if (keyChannel == null) {
            keyChannel = "";
        }

        String keyAppVersion = (String) DeviceUtil.getDeviceInfo(context).get(LogField.APPVERSION.toString());

        // A non-null app version set on Variables takes precedence over the one read from device
        // info.
        if (Variables.getInstance().getAppVersion() != null) {
            keyAppVersion = Variables.getInstance().getAppVersion();
        }

        String keyOsVersion = (String) DeviceUtil.getDeviceInfo(context).get(LogField.OS.toString());
        String keySDKVersion = UTBuildInfo.getInstance().getFullSDKVersion();
        String utdid = (String) DeviceUtil.getDeviceInfo(context).get(LogField.UTDID.toString());
        String time = String.valueOf(System.currentTimeMillis());

        // The flag is "1" only for the two security-SDK authentication types. It is both signed
        // and sent as the "is" parameter, so the two always match.
        String securityFlag = "0";
        IUTRequestAuthentication msgAuthInstance = Variables.getInstance()
                .getRequestAuthenticationInstance();
        if (msgAuthInstance instanceof UTSecuritySDKRequestAuthentication
                || msgAuthInstance instanceof UTSecurityThridRequestAuthentication) {
            securityFlag = "1";
        }

        // StringBuilder writes a null appkey, version, OS or utdid as the text "null". nick and
        // dataStr are turned into "" first.
        StringBuilder signSource = new StringBuilder();
        signSource
                .append(keyAppkey)
                .append(keyChannel)
                .append(keyAppVersion)
                .append(keyOsVersion)
                .append(keySDKVersion)
                .append(utdid)
                .append(time)
                .append("3.0")
                .append(securityFlag)
                .append((nick == null) ? "" : nick).append((dataStr == null) ? "" : dataStr);

        // getBytes() here uses the platform default charset, not an explicit UTF-8.
        String strToSign = MD5Utils.getMd5Hex(signSource.toString().getBytes());

        String sign = msgAuthInstance.getSign(strToSign);

        // With optionalPara "logid=42", the URL starts "dest?logid=42&ak=...". With a null or
        // empty optionalPara it starts "dest?ak=...". sv, p and t are appended without URL
        // encoding.
        url.append(destDomain).append("?").append(!TextUtils.isEmpty(optionalPara) ? optionalPara
                + "&" : "")
                // access key
                .append("ak").append("=").append(_getEncoded(keyAppkey))
                // application version
                .append("&").append("av").append("=").append(_getEncoded(keyAppVersion))
                // channel
                .append("&").append("c").append("=").append(_getEncoded(keyChannel))
                // httpversion
                .append("&").append("v").append("=")
                .append(_getEncoded("3.0"))
                // sign
                .append("&").append("s").append("=").append(_getEncoded(sign))
                // utdid
                .append("&").append("d").append("=").append(_getEncoded(utdid))
                // sdk version
                .append("&").append("sv").append("=").append(keySDKVersion)
                // os name
                .append("&").append("p").append("=").append(keyOsVersion)
                // time
                .append("&").append("t").append("=").append(time)
                // user nick (always empty)
                .append("&").append("u").append("=")
                .append("")
                // security sdk open
                .append("&").append("is").append("=").append(securityFlag);

        return url.toString();
    }

    public static String getSignedTransferUrl(String destDomain, Map<String, Object> paramsMap,
            Map<String, Object> extraParaMap) throws Exception {
        // dataStr lists each extra key followed by the MD5 hex of its value, so the signature
        // covers the payload without carrying it in the URL.
        String dataStr = "";
        StringBuilder bodyStr = new StringBuilder("");

        // sorted keys, each followed by the MD5 of its value
        if (extraParaMap != null && extraParaMap.size() > 0) {
            // sign keys
            Set<String> keysSet = extraParaMap.keySet();
            String[] keys = new String[keysSet.size()];
            keysSet.toArray(keys);
            // Sorting fixes the key order, so the same map gives the same dataStr whatever order
            // its key set iterates in.
            String[] keysSorted = KeyArraySorter.getInstance().sortResourcesList(keys, true);
            for (String k : keysSorted) {
                // Each value must be a byte[]; any other type throws ClassCastException here. For
                // keys b and a, dataStr becomes "a" + md5(a) + "b" + md5(b).
                byte[] source = (byte[]) extraParaMap.get(k);
                String keyMD5 = MD5Utils.getMd5Hex(source);
                bodyStr.append(k).append(keyMD5);
            }
        }

        dataStr = bodyStr.toString();
        String url;
        try {
            url = _wrapUrl(destDomain, null, null, dataStr);
        } catch (Throwable e) {
            // On any failure the URL is rebuilt once against the transfer URL from Variables. If
            // that call also throws, the exception leaves this method.
            url = _wrapUrl(Variables.getInstance().getTransferUrl(), null, null, dataStr);
        }

        // 获取debugKey
        final String debugKey = Variables.getInstance().getDebugKey();
        // The debug key is added after signing, so it is not part of the signed text.
        if (!TextUtils.isEmpty(debugKey)) {
            url += "&dk=" + URLEncoder.encode(debugKey, "UTF-8");
        }
        return url;

    }

    public static String getSignedConfigurationUrl(String destDomain,
            Map<String, Object> paramsMap, Map<String, Object> extraParaMap) throws Exception {

        String format = String.format("dd=%s&nsgs=1", URLEncoder.encode(_getDebugIDValue(), "UTF-8"));
        // The dd value is the URL-encoded Base64 of the nick hash, or empty when there is no nick.
        String optionPara = "dd=" + URLEncoder.encode(_getDebugIDValue(), "UTF-8") + "&" + "nsgs=" + 1;
        String dataStr = "";

        // When cf is present, its String value is MD5-hexed to form dataStr. When cf is missing,
        // or the map is null or empty, the data part is "".
        if (extraParaMap != null && extraParaMap.size() > 0) {
            Object cf = extraParaMap.get("cf");
            if (cf == null) {
                return _wrapUrl(destDomain, optionPara, _getDebugIDValue(), "");
            }
            dataStr = (String) cf;
            dataStr = MD5Utils.getMd5Hex(dataStr.getBytes());
        }

        return _wrapUrl(destDomain, optionPara, _getDebugIDValue(), dataStr);

    }

    public static String getSignedABTestUrl(String destDomain, Map<String, Object> paramsMap,
            Map<String, Object> extraParaMap) throws Exception {

        String optionPara = "";
        String nick = "";
        // A null or empty paramsMap gives a URL with no logid and an empty nick. A map without a
        // non-empty logid makes the method return null instead of a URL.
        if (paramsMap != null && paramsMap.size() > 0) {
            nick = (String) paramsMap.get("logid");

            if (TextUtils.isEmpty(nick)) {
                Logger.d(TAG, "getSignedABTestUrl logid is null,return abtest!");
                return null;
            }
            // logid goes into the query unencoded, and the same value is signed as the nick.
            optionPara = "logid=" + nick;
        }

        return _wrapUrl(destDomain, optionPara, nick, "");

    }

}
