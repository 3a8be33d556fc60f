/*
 * Holds the request side (method, headers, query) and the raw response text of a captured call,
 * and formats them for display. getJsonObj parses the response once into a cached JSONObject,
 * getRequests builds and caches a text block of the method and headers, and getRequestQuery lays
 * out the query around its '?'.
 */
package com.tmall.wireless.disguiser.charles.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetParameter implements Serializable {

    /**
     * 请求头
     */
    public Map<String, String> request_header;

    public String request_method;

    public String request_query;

    /**
     * 返回的内容
     */
    public StringBuffer response_jsonText;

    /**
     * 根据{@link #response_jsonText}转换的JSON对象
     */
    private JSONObject response_jsonObj;

    /**
     * 缓存的请求参数字符串
     */
    public StringBuffer requests;

    /**
     * 返回由返回内容解析出的json object
     */
    public JSONObject getJsonObj() {
        try {
            // After a successful parse the cached object is returned as is; after a failed parse
            // the field stays null, so the next call tries again.
            if (response_jsonObj == null && response_jsonText != null) {
                String jsonStr = response_jsonText.toString();

                int length = jsonStr.length();
                int start = 0;

                // Text before the first '{' is dropped, e.g. 'data={"a":1}' becomes '{"a":1}';
                // with no '{' the whole string is parsed.
                int startIndex = jsonStr.indexOf("{");
                if (startIndex >= 0 && startIndex < length) {
                    start = startIndex;
                }

                jsonStr = jsonStr.substring(start);
                response_jsonObj = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response_jsonObj;
    }

    public String getRequests() {
        // isEmpty counts both a null and a zero-length buffer as empty, so the block is built only
        // then; once built it is reused, and later changes to the method or headers do not show.
        if (TextUtils.isEmpty(requests)) {
            requests = new StringBuffer();
            requests.append("method : " + request_method + "\n\n");
            if (request_header != null) {
                for (Map.Entry<String, String> o : request_header.entrySet()) {
                    String key = o.getKey();
                    String value = o.getValue();
                    requests.append(key + " : " + value + "\n\n");
                }
            }
        }
        return requests.toString();
    }

    public String getRequestQuery() {
        String query = "";
        if (!TextUtils.isEmpty(request_query)) {
            // Splits at every '?' but keeps only the first two pieces: 'a?b?c' yields 'a' and 'b'
            // separated by a blank line.
            String[] split = request_query.split("\\?");
            if (split.length > 1) {
                query = split[0] + "\n\n" + split[1];
            } else {
                query = request_query;
            }
        }
        return query;
    }
}
