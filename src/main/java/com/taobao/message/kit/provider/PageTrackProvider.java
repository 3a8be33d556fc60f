/*
 * Page tracking hooks that take a page object together with four spm parts, page properties or a
 * utparam string; updateNextPageProperties takes no page.
 */
package com.taobao.message.kit.provider;

import java.util.Map;

/**
 * 页面埋点
 */
public interface PageTrackProvider {
    void updateUrlSpm(Object page, String spma, String spmb, String spmc, String spmd);

    void updateCntSpm(Object page, String spma, String spmb, String spmc, String spmd);

    void updatePageProperties(Object page, Map<String, String> pageKeyValues);

    void updatePageUtparam(Object page, String utparam);

    void updateNextPageProperties(Map<String, String> pageProperties);
}
