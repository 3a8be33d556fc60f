/*
 * Two string helpers: one wraps a path in '/' for a canonical form, and one flattens a
 * multi-valued header map into a JSON object string.
 */
package com.tmall.wireless.disguiser.fuzz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlHelper {
    /**
     * 将 url path 归一化，以 "/" 开头，结尾
     */
    public static String normalizeUrlPath(String path) {
        StringBuilder builder = new StringBuilder();

        // E.g. 'api/x' becomes '/api/x/', '/api/x/' is unchanged, and an empty path becomes '/'.
        if (!path.startsWith("/")) {// 将 path 归一化成以 '/' 开头
            builder.append('/');
        }

        builder.append(path);
        if (!builder.toString().endsWith("/")) {// 将 path 归一化成以 '/' 结尾
            builder.append('/');
        }
        return builder.toString();
    }

    public static String headersToJson(Map<String, List<String>> headers) {
        JSONObject headerJson = new JSONObject();

        Set<String> keys = headers.keySet();
        for (String key : keys) {
            List<String> values = headers.get(key);

            StringBuffer buffer = new StringBuffer("");
            for (String value : values) {
                // Values of one header are joined with ', ', e.g. [a, b] gives 'a, b'; an empty
                // list gives ''.
                if (buffer.length() > 0) {
                    value = ", " + value;
                }

                buffer.append(value);
            }

            // Headers with a null or empty name are left out of the JSON.
            if (!TextUtils.isEmpty(key)) {
                headerJson.put(key, buffer.toString());
            }
        }

        return headerJson.toJSONString();
    }
}
