/*
 * Helpers for reading URLs. The class can parse a JSON string into a shared parameter map, turn a
 * URL's query into a Bundle of decoded strings, return a URL's path, and tell whether a URL
 * carries both flutter query keys. Android's Uri does the parsing. Null input returns null or
 * false.
 */
package com.lanvevio.android.util;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UriUtil {
    /**
     * A public static value that code outside this class can read or change.
     */
    public static String baseUrl = "https://www.shop.example";

    /**
     * Shared across all callers; each call to parseParams replaces the whole map.
     */
    private static Map<String,Object> paramMap = new HashMap<>();

    //解析键值对
    public static void parseParams(String url){
        try {
            // Despite the parameter name, the input is parsed as JSON with fastjson. On a parse
            // error, the exception is printed and the previous map is kept.
            paramMap = JSON.parseObject(url, Map.class);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析URL，获取所有参数，放入数据Bundle中返回
     *
     * */
    public static Bundle parseQueryToBundle(String url) {
        // Returns null for a null URL or a URL with no query; otherwise a Bundle, which may be
        // empty.
        if (url != null) {

            Uri uri = Uri.parse(url);
            String query = uri.getEncodedQuery();
            if (query != null) {
                // The query is taken still encoded from getEncodedQuery, then each key and value
                // is decoded once. A repeated key keeps the last value. "a=1&b=x%20y" gives a→"1"
                // and b→"x y".
                String _entrance[] = query.split("&");

                Bundle _bundle = new Bundle();
                for (String _query : _entrance) {
                    int pos = _query.indexOf("=");
                    // skip parts without a key=value separator
                    if (pos < 0) {
                        continue;
                    }
                    try {
                        String key = _query.substring(0, pos);
                        // Only the first "=" splits the pair. "k=a=b" gives k→"a=b", and "k="
                        // gives k→"".
                        String value = _query.substring(pos + 1);

                        key = URLDecoder.decode(key, "UTF-8");
                        value = URLDecoder.decode(value, "UTF-8");

                        _bundle.putString(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                return _bundle;
            }
        }

        return null;
    }

    public static String getUriPath(String url) {
        if (url != null) {
            // getPath returns the decoded path, or null when the URL has none.
            return Uri.parse(url).getPath();
        }

        return null;
    }

    public static boolean isFlutterUrl(String url) {
        if (url != null) {
            String un_flutter = null;
            String flutter_path = null;

            Uri uri = Uri.parse(url);

            un_flutter = uri.getQueryParameter("un_flutter");
            flutter_path = uri.getQueryParameter("flutter_path");

            // true only when both keys are present. A key with an empty value, such as
            // "un_flutter=", still counts because getQueryParameter returns "" for it.
            return (un_flutter != null && flutter_path != null);
        }

        return false;
    }
}
