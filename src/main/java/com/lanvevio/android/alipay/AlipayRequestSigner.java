/*
 * Builds the parameters for an account-authorization login request and turns them into two
 * strings: a URL-encoded query of all parameters and a "sign=" field. buildAuthParams fills the
 * map. buildQueryString writes it out in the map's own order with encoded values. buildSignedQuery
 * sorts the keys, joins the raw values and passes the result to RsaSigner.rsaSignWithAlgorithm.
 * The isrsa2 flag given to buildAuthParams and the isRsa2 flag given to buildSignedQuery must
 * agree, since one sets sign_type and the other picks the hash.
 */
package com.lanvevio.android.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝关键参数配置
 * <p>
 * 完成支付宝授权登录请求参数构造及签名
 */
public class AlipayRequestSigner {

    /**
     * 创建签名原串的授权参数（先参数排序，拼接后签名）
     *
     * @param pid         支付宝PartnerID
     * @param app_id      支付宝给到商户的AppID
     * @param targetId    未使用，target_id 为固定值
     * @param isrsa2      是否使用RSA2签名
     * @return
     */
    public static Map<String, String> buildAuthParams(String pid, String app_id, String targetId, boolean isrsa2) {
        // A HashMap gives no key order, so any caller that needs a stable order must sort the
        // keys, as buildSignedQuery does.
        Map<String, String> keyValues = new HashMap<>();

        // 商户在支付宝签约的应用id
        keyValues.put("app_id", app_id);
        // 商户在支付宝的PartnerID
        keyValues.put("pid", pid);
        // 接口名称
        keyValues.put("apiname", "com.alipay.account.auth");
        // 商户标识该次请求的业务类型
        keyValues.put("app_name", "mc");
        // 接口调用的业务类型
        keyValues.put("biz_type", "openservice");
        // 无线收银台固定值
        keyValues.put("product_id", "APP_FAST_LOGIN");
        // 约定方式类型等信息
        keyValues.put("scope", "kuaijie");
        // 支付宝获取授权信息自定义字符串，用于后续业务跟踪使用
        keyValues.put("target_id", "2017091125");
        // 固定设置为AUTHACCOUNT，表示使用授权模式
        keyValues.put("auth_type", "AUTHACCOUNT");
        // 签名算法类型
        keyValues.put("sign_type", isrsa2 ? "RSA2" : "RSA");
        //固定值alipay.open.auth.sdk.code.get
        keyValues.put("method", "alipay.open.auth.sdk.code.get");

        return keyValues;
    }

    /**
     * 拼接键值对
     *
     * @param params
     * @return
     */
    public static String buildQueryString(Map<String, String> params) {
        // Keys are taken in the map's iteration order and are not sorted, so this string may list
        // fields in a different order from the signed string. The map must hold at least one
        // entry, because the tail step reads keys.get(keys.size() - 1).
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder authInfo = new StringBuilder();

        // Every key but the last gets a trailing "&", so three entries give "k1=v1&k2=v2&k3=v3"
        // with no separator at the end.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            authInfo.append(appendParam(key, params.get(key), true)).append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        authInfo.append(appendParam(tailKey, params.get(tailKey), true));

        return authInfo.toString();
    }

    /**
     * 拼装key-value字符串
     *
     * @param key
     * @param value
     * @return
     */
    private static String appendParam(String key, String value, boolean encode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");

        // With encode true, URLEncoder turns "a b&c" into "a+b%26c"; with false the value is
        // appended as it is. If UTF-8 were refused, the raw value is used instead.
        if (encode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }

        return sb.toString();
    }

    /**
     * 签名请求参数
     *
     * @param params
     * @return
     */
    public static String buildSignedQuery(Map<String, String> params, String privateKey, boolean isRsa2) {
        String signedInfo = null;

        try {
            List<String> keys = new ArrayList<>(params.keySet());
            // Keys sort by String.compareTo, so "apiname" comes before "app_id", which comes
            // before "app_name". The signature covers this sorted, unencoded string, not the
            // output of buildQueryString.
            Collections.sort(keys);
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < keys.size() - 1; i++) {
                String key = keys.get(i);
                // Values are appended unencoded here because the signature is computed over the
                // raw text.
                builder.append(appendParam(key, params.get(key), false)).append("&");
            }

            String tailKey = keys.get(keys.size() - 1);
            builder.append(appendParam(tailKey, params.get(tailKey), false));

            String paramsToSign = builder.toString();
            // The signature text is URL-encoded so that characters such as '+', '/' or '=' survive
            // inside a query string.
            signedInfo = "sign=" + URLEncoder.encode(RsaSigner.rsaSignWithAlgorithm(paramsToSign, privateKey, isRsa2), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedInfo;
    }
}
