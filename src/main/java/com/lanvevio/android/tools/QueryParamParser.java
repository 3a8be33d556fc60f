/*
 * Splits a query string into a map of parameter names to values once, at construction. Lookups of
 * absent names return an empty string.
 */
package com.lanvevio.android.tools;

import java.util.HashMap;
import java.util.Map;

public class QueryParamParser {
    private Map<String, String> params = new HashMap<String, String>();

    private String queryString;

    public QueryParamParser(String queryString) {
        this.queryString = queryString;
        parseQuery(queryString);
    }

    private Map<String, String> parseQuery(String query) {
        if (null == params) {
            params = new HashMap();
        }
        if (null == query || query.length() == 0) {
            return params;
        }
        String[] array = query.split("&");
        for (String keyValue : array) {
            // No decoding is done, and a later duplicate overwrites an earlier one. "a=1=2" stores
            // "1", while "a" or "a=" store "" because split drops trailing empty parts.
            String[] entry = keyValue.split("=");
            if (entry.length > 1) {
                params.put(entry[0], entry[1]);
            } else {
                params.put(entry[0], "");
            }
        }
        return params;
    }

    public String getParam(String key) {
        String ret = params.get(key);
        if (ret == null)
            ret = "";
        return ret;
    }

    public int getParamCount() {
        return params.size();
    }
}
