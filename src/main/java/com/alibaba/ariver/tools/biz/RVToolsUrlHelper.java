/*
 * Decides whether a current page URI counts as the same page as a given one. matchedUrl falls back
 * to a default matcher when none is passed. That matcher requires equal scheme, authority and path
 * and the same set of query parameter names. It then counts how many parameter values agree and
 * accepts the pair only above a threshold that depends on how many parameters there are.
 */
package com.alibaba.ariver.tools.biz;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * 网络链接的相关帮助类
 */
public class RVToolsUrlHelper {

    private static final RVToolsUriMatcher sDefaultMatcher = new RVToolsUriMatcher() {
        @Override
        public boolean isMatch(Uri currentPageUri, Uri specificPageUri) {
            // Query and fragment are left out here, so this first check compares only scheme,
            // authority and path.
            String urlWithoutQuery1 = getUriWithoutQueryAndFragment(currentPageUri);
            String urlWithoutQuery2 = getUriWithoutQueryAndFragment(specificPageUri);

            // 如果不匹配, 直接认为链接不合法
            if (!TextUtils.equals(urlWithoutQuery1, urlWithoutQuery2)) {
                return false;
            }

            // 如果不包含查询参数, 直接认为链接是合法的
            Set<String> queryParameterNames1 = currentPageUri.getQueryParameterNames();
            Set<String> queryParameterNames2 = specificPageUri.getQueryParameterNames();

            // With equal sizes, any name missing from the second set is caught in the loop below,
            // so passing both checks means the two name sets are identical.
            if (queryParameterNames1.size() != queryParameterNames2.size()) {
                return false;
            }

            if (queryParameterNames1.size() == 0) {
                return true;
            }

            // 统计查询参数字段和字段值的匹配比例
            int matchedCnt = 0;
            int queryParameterCount = queryParameterNames1.size();
            for (String queryParameter : queryParameterNames1) {
                if (queryParameterNames2.contains(queryParameter)) {
                    String query1 = currentPageUri.getQueryParameter(queryParameter);
                    String query2 = specificPageUri.getQueryParameter(queryParameter);
                    if (TextUtils.equals(query1, query2)) {
                        ++matchedCnt;
                    }
                } else {
                    // 有一个不满足, 就直接认为链接不合法
                    return false;
                }
            }

            // Rounded percentage of agreeing values: 3 of 4 gives 75 and passes the four-or-more
            // rule, 1 of 3 gives 33 and fails the 50 rule, and 1 of 2 gives 50 and passes.
            int passRatio = (int) Math.round(matchedCnt * 100.0 / queryParameterCount);
            // 如果多参数匹配的情况, 需要75%以上参数匹配
            if (queryParameterCount >= 4) {
                return passRatio >= 75;
            }
            // 如果少参数匹配的情况, 需要50%以上参数匹配
            else {
                return passRatio >= 50;
            }
        }
    };

    private RVToolsUrlHelper() {

    }

    public static boolean matchedUrl(Uri currentUrl, Uri specificUrl) {
        return matchedUrl(currentUrl, specificUrl, null);
    }

    public static boolean matchedUrl(Uri currentUrl, Uri specificUrl, RVToolsUriMatcher uriMatcher) {
        RVToolsUriMatcher matcher = uriMatcher;
        if (matcher == null) {
            matcher = sDefaultMatcher;
        }

        return matcher.isMatch(currentUrl, specificUrl);
    }

    public static String getUriWithoutQueryAndFragment(Uri uri) {
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    /**
     * Pluggable comparison for matchedUrl; passing null there selects the default matcher above.
     */
    public interface RVToolsUriMatcher {
        boolean isMatch(Uri currentUrl, Uri specificUrl);
    }
}
