/*
 * Writes tracking values to pages through the UTAnalytics default tracker. The SPM updates read
 * the page's current properties, fill missing segments with defaults or the existing value's
 * second segment, join them as four dot-separated parts and write the whole property map back; the
 * other methods pass their arguments straight to the tracker.
 */
package com.taobao.message.kit.provider;

import android.text.TextUtils;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class DefaultPageTrackProvider implements PageTrackProvider {

    //默认SPM
    private static final String DEFAULT_SPM_A = "a2141";
    private static final String DEFAULT_SPM_B = "0";

    /**
     * 将各段拼接为"a.b.c.d"格式的SPM字符串
     */
    private String assembleSPM(String spma, String spmb, String spmc, String spmd) {
        //c、d为空时用"0"代替
        StringBuilder stringBuilder = new StringBuilder();
        // For example spma x, spmb 7, spmc null and spmd empty yield x.7.0.0.
        stringBuilder.append(spma)
                .append(".")
                .append(spmb)
                .append(".")
                .append(TextUtils.isEmpty(spmc) ? "0" : spmc)
                .append(".")
                .append(TextUtils.isEmpty(spmd) ? "0" : spmd);
        return stringBuilder.toString();
    }


    @Override
    public void updateUrlSpm(Object page, String spma, String spmb, String spmc, String spmd) {
        updateSpm(page, "spm-url", spma, spmb, spmc, spmd);
    }


    @Override
    public void updateCntSpm(Object page, String spma, String spmb, String spmc, String spmd) {
        updateSpm(page, "spm-cnt", spma, spmb, spmc, spmd);
    }


    private void updateSpm(Object page, String key, String spma, String spmb, String spmc, String spmd) {
        Map<String, String> pageProperties = (Map<String, String>) UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page);
        // A page with no properties yet starts from an empty map, so the new SPM is still written.
        if(pageProperties == null){
            pageProperties = new HashMap<>();
        }
        if (TextUtils.isEmpty(spma)) {
            spma = DEFAULT_SPM_A;
        }
        // An empty spmb keeps the page's current b segment: an existing value x.123.y.z under the
        // same key gives 123, while a value with fewer than two dots, or none at all, leaves the
        // default 0.
        if (TextUtils.isEmpty(spmb)) {
            spmb = DEFAULT_SPM_B;
            String originalSpmStr = pageProperties.get(key);
            if (!TextUtils.isEmpty(originalSpmStr)) {
                int firstPoint = originalSpmStr.indexOf(".");
                if (firstPoint >= 0) {
                    int secondPoint = originalSpmStr.indexOf(".", firstPoint + 1);
                    if (secondPoint >= 0) {
                        spmb = originalSpmStr.substring(firstPoint + 1, secondPoint);
                    }
                }
            }
        }
        String target = assembleSPM(spma, spmb, spmc, spmd);
        // Only this key changes in the map; the rest of the properties read above are sent back
        // unchanged.
        pageProperties.put(key, target);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, pageProperties);
    }


    @Override
    public void updatePageProperties(Object page, Map<String, String> pageKeyValues) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, pageKeyValues);
    }


    @Override
    public void updatePageUtparam(Object page, String utparam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(page, utparam);
    }


    @Override
    public void updateNextPageProperties(Map<String, String> pageProperties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(pageProperties);
    }

}
