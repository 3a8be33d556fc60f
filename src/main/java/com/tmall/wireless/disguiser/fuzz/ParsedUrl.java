/*
 * Splits a URL string into path, query and fragment, and reads query parameters. parse only splits
 * the string; parseQuery fills params once with URL-decoded values. getParam reads params after
 * parseQuery, and before it runs a regex over the raw query. extractQueryParams is a separate
 * static helper that leaves values undecoded.
 */
package com.tmall.wireless.disguiser.fuzz;

import anet.channel.n.o;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsedUrl {

    protected String url;
    protected byte type;
    protected String path;
    protected String query;
    protected String fragment;
    protected String charset = "utf-8";
    public Map<String, String> params;

    protected boolean parsed = false;

    protected URLDecoder decoder;

    public static ParsedUrl parse(String url) {
        ParsedUrl u = new ParsedUrl();
        u.type = 1;
        u.url = url;
        String[] pathAndQuery = url.split("\\?", 2);//截取path和query
        u.path = pathAndQuery[0];
        // Only the first '?' splits, so the query keeps any later '?' and still includes the
        // fragment, which parseQuery and getParam strip.
        u.query = pathAndQuery.length > 1 ? pathAndQuery[1] : "";

        String[] fragmentParts = url.split("#", 2);//截取fragment
        u.fragment = fragmentParts.length > 1 ? fragmentParts[1] : null;
        return u;
    }

    public ParsedUrl parseQuery() throws UnsupportedEncodingException {
        if (!parsed) {
            String[] qv = query.split("#")[0].split("&");//把fragment去掉
            params = new HashMap<String, String>(qv.length);
            for (String pair : qv) {
                // Pairs without exactly one '=' are skipped, e.g. 'flag' or 'a=b=c'; a repeated
                // key keeps its last value.
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1], charset));
                }
            }
            parsed = true;
        }
        return this;
    }

    /**
     * 抽取 URL 中 "?" 之后的参数，值不解码
     */
    public static Map<String, String> extractQueryParams(String url) {
        Map<String, String> params = new HashMap<String, String>();

        // Unlike parse, this splits at every '?' and reads only the piece after the first one, so
        // 'p?a=1?b=2' yields just a=1; any fragment is not stripped.
        String[] urlParts = url.split("\\?");
        if (urlParts.length < 2) {
            return params;
        }
        String queryString = urlParts[1];
        if (!o.d(queryString)) {
            String[] qv = queryString.split("&");
            for (int i = 0; i < qv.length; i++) {
                String[] kv = qv[i].split("=");
                if (kv.length == 2) {
                    params.put(kv[0], kv[1]);
                }
            }
        }
        return params;
    }

    public String getParam(String name) {
        if (parsed) {
            return params.get(name);
        } else {
            String q = query.split("#")[0];
            //如果有base64路由符号的%3D%2B不会受影响，因为匹配的是'='和'&'
            Matcher m = Pattern.compile("(^|&)" + name + "=([^&]*)").matcher(q);
            if (!m.find()) {
                return null;
            }
            return m.group(2);
        }
    }
}
