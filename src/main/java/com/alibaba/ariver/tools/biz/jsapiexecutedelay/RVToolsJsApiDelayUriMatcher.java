/*
 * Decides whether two URIs count as the same request for delay lookup. Both are reduced by
 * RVToolsUrlHelper.getUriWithoutQueryAndFragment and must be equal as strings. Their query
 * parameters are then scored either by shared names or by equal name-value pairs, with the mode
 * read from the config service. The percentage score is compared with a configured threshold when
 * four or more keys are involved, and with 50 otherwise.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.util.Set;

@Keep
public class RVToolsJsApiDelayUriMatcher implements RVToolsUrlHelper.RVToolsUriMatcher {

    private static final String LOG_TAG = "RVTools_RVToolsJsApiDelayUriMatcher";

    private static final String WEAK_PAT_MODE = "ta_rvtools_global_weak_pat_mode";
    private static final String WEAK_PATT_SCORE = "ta_rvtools_global_weak_pat_score";

    /**
     * Threshold from the config service, default 60, used only when four or more query keys are
     * involved.
     */
    private int mMatchScore;
    private MatchMode mMatchMode;

    public RVToolsJsApiDelayUriMatcher() {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        // Without the config service, both fields keep their defaults: mode null, which makes
        // isMatch take key-and-value matching, and score 0.
        if (service == null) {
            return;
        }
        mMatchMode = MatchMode.parseForm(service.getConfig(WEAK_PAT_MODE, ""));
        String matchScore = service.getConfig(WEAK_PATT_SCORE, "60");

        // 60 is passed as the fallback value for the parse.
        mMatchScore = RVToolsCommonUtil.safeParseInt(matchScore, 60);
        RVLogger.d(LOG_TAG, "Match mode: " + mMatchMode.getMode() + ", match score: " + mMatchScore);
    }

    @Override
    public boolean isMatch(Uri uri1, Uri uri2) {
        String noQueryAndFragmentUri = RVToolsUrlHelper.getUriWithoutQueryAndFragment(uri1);
        String otherNoQueryAndFragmentUri = RVToolsUrlHelper.getUriWithoutQueryAndFragment(uri2);
        if (!TextUtils.equals(noQueryAndFragmentUri, otherNoQueryAndFragmentUri)) {
            return false;
        }

        return mMatchMode == MatchMode.MATCH_KEY
                ? matchUrlByKeyMode(uri1, uri2)
                : matchUrlByKeyValueMode(uri1, uri2);
    }

    /**
     * Scores shared parameter names against the larger name set, so extra keys on either side
     * lower the score. Example: {a,b,c} vs {a,b} gives 2 of 3, rounded to 67, which passes the 50
     * bar; {a,b,c,d,e} vs {a,b,c} gives 60, which passes the default threshold. If only one side
     * has a query, the score is 0 and the match fails.
     */
    private boolean matchUrlByKeyMode(Uri uri1, Uri uri2) {
        Set<String> uri1QueryParamNames = uri1.getQueryParameterNames();
        Set<String> uri2QueryParamNames = uri2.getQueryParameterNames();

        // Two URIs without any query match outright, which also keeps queryKeyCount below from
        // being zero.
        if (uri1QueryParamNames.size() == uri2QueryParamNames.size()
                && uri1QueryParamNames.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;
        for (String key : uri1QueryParamNames) {
            if (uri2QueryParamNames.contains(key)) {
                matchedQueryKeyCount++;
            }
        }
        int queryKeyCount = uri1QueryParamNames.size() > uri2QueryParamNames.size() ?
                uri1QueryParamNames.size() : uri2QueryParamNames.size();

        // Math.round yields a long in 0..100 here, so the int cast loses nothing.
        int result = (int) Math.round((matchedQueryKeyCount * 100.00) / queryKeyCount);

        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount +
                ", queryKeyCount=" + queryKeyCount);

        if (queryKeyCount >= 4) {
            return result >= mMatchScore;
        } else {
            return result >= 50;
        }
    }

    /**
     * Requires the same name set: a size difference or any name missing from uri2 fails at once.
     * Only parameters with equal values count, and getQueryParameter compares the first decoded
     * value of each name. Example: four names with three equal values score 75, passing 60; two
     * names with one equal value score 50, passing the bar used under four keys.
     */
    private boolean matchUrlByKeyValueMode(Uri uri1, Uri uri2) {

        Set<String> uri1QueryParamNames = uri1.getQueryParameterNames();
        Set<String> uri2QueryParamNames = uri2.getQueryParameterNames();
        // query parameter keys do not match
        if (uri1QueryParamNames.size() != uri2QueryParamNames.size()) {
            return false;
        }

        // Equal sizes of zero mean neither side has a query, so they match.
        if (uri1QueryParamNames.size() == 0) {
            return true;
        }

        int matchedQueryKeyCount = 0;
        for (String key : uri1QueryParamNames) {
            if (uri2QueryParamNames.contains(key)) {
                if (TextUtils.equals(uri1.getQueryParameter(key), uri2.getQueryParameter(key))) {
                    matchedQueryKeyCount++;
                }
            } else {
                return false;
            }
        }

        int queryKeyCount = uri1QueryParamNames.size();
        int result = (int) Math.round((matchedQueryKeyCount * 100.00) / queryKeyCount);

        RVLogger.d(LOG_TAG, "matchedQueryKeyCount=" + matchedQueryKeyCount +
                ", queryKeyCount=" + queryKeyCount);

        if (queryKeyCount >= 4) {
            return result >= mMatchScore;
        } else {
            return result >= 50;
        }
    }

    /**
     * Match mode, there are two mode:
     * <ul>
     *     <li type="circle">Match by the key of query parameters, namely query parameter names. e.g. "key" or "k"</li>
     *     <li type="circle">Match by the key and value of query parameters, namely query parameter names and
     *     the corresponding values. e.g. "keyAndValue" or "kv"</li>
     * </ul>
     */
    private enum MatchMode {
        MATCH_KEY("key"),
        MATCH_KEY_VALUE("keyAndValue");

        private String mode;

        MatchMode(String mode) {
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Comparison ignores case; null or any unknown text falls through to key-and-value mode.
         */
        public static MatchMode parseForm(String mode) {
            if ("key".equalsIgnoreCase(mode) || "k".equalsIgnoreCase(mode)) {
                return MATCH_KEY;
            } else if ("keyAndValue".equalsIgnoreCase(mode) || "kv".equalsIgnoreCase(mode)) {
                return MATCH_KEY_VALUE;
            }

            // default is MATCH_KEY_VALUE
            return MATCH_KEY_VALUE;
        }
    }
}
