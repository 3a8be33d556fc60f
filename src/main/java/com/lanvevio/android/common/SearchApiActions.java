/*
 * Builds request parameters for two search endpoints. Each public method first puts its own fields
 * into a fresh map, then hands it to searchRequest. searchRequest adds the size, brand and
 * category filters that are non-empty and the search subject from putSearchWord. It then adds the
 * stored credential, device id and app version, and passes the path and map to createUrlParam.
 * When a suggestion bean is given, putSearchWord uses its type to choose which brand and category
 * ids to send in place of the typed keyword.
 */
package com.lanvevio.android.common;

import android.text.TextUtils;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.util.PreferenceUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class SearchApiActions extends ApiActions {

    /**
     * Only filterType is added here, and it is put even when null or empty, unlike the optional
     * filters that searchRequest skips.
     */
    public static RequestParams2 ApiApp_SearchBrandAndChs(String keyword, String filterType, String productSizes, String brandNames, String thirdCategories, SearchSuggestInfo.SearchSuggestBean bean) {
        HashMap<String, String> map = new HashMap();
        map.put("filterType", filterType);
        return searchRequest("/search/searchBrandAndChs/v3", map, keyword, productSizes, brandNames, thirdCategories, bean);
    }

    /** The optional filters, what is searched and the common fields, for the path. */
    private static RequestParams2 searchRequest(String path, HashMap<String, String> map, String keyword, String productSizes, String brandNames,
                                                String thirdCategories, SearchSuggestInfo.SearchSuggestBean bean) {
        // TextUtils.isEmpty is true for both null and "", so a missing filter sends no key at all
        // rather than an empty value.
        if (!TextUtils.isEmpty(productSizes)) {
            map.put("productSizes", productSizes);
        }
        if (!TextUtils.isEmpty(brandNames)) {
            map.put("brandNames", brandNames);
        }
        if (!TextUtils.isEmpty(thirdCategories)) {
            map.put("thirdCategories", thirdCategories);
        }
        putSearchWord(map, keyword, bean);
        // The common fields are put last, so they replace any same-named entry the caller left in
        // the map.
        map.put("credential", PreferenceUtils.getUserCredentials());
        map.put("utdid", UTDevice.getUtdid(AppDelegate.app));
        map.put("appversion", GlobalSetting.getInstance().getAppVersion());
        return createUrlParam(path, map);
    }

    /**
     * The search results page (EventSearchActivity): page pageIndex of the goods of the keyword or the suggestion,
     * narrowed by the filter's choices.
     */
    public static RequestParams2 ApiApp_SearchKey(String keyword, SearchSuggestInfo.SearchSuggestBean bean, String pageIndex, String minPrice,
                                                  String maxPrice, String brandNames, String thirdCategories, String productSizes) {
        HashMap<String, String> map = new HashMap();
        // pageIndex is always sent, as given; the price bounds are optional and independent, e.g.
        // minPrice "100" with maxPrice "" sends only minPrice.
        map.put("pageIndex", pageIndex);
        if (!TextUtils.isEmpty(minPrice)) {
            map.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            map.put("maxPrice", maxPrice);
        }
        return searchRequest("/search/searchKey/v3", map, keyword, productSizes, brandNames, thirdCategories, bean);
    }

    /** What is searched: the suggestion picked (by its type), else the keyword. */
    private static void putSearchWord(HashMap<String, String> map, String keyword, SearchSuggestInfo.SearchSuggestBean bean) {
        // When bean is non-null the keyword is ignored: types match by exact, case-sensitive
        // string, and an unknown type sends the bean's name as searchKeyWord. For example, type
        // "category_two" sends only secondCategoryId.
        if (bean == null) {
            map.put("searchKeyWord", keyword);
        } else if ("brand".equals(bean.getType())) {
            map.put("brandNameEn", bean.getBrandNameEn());
            map.put("brandNameZh", bean.getBrandNameZh());
        } else if ("category_two_brand".equals(bean.getType())) {
            map.put("brandNameEn", bean.getBrandNameEn());
            map.put("brandNameZh", bean.getBrandNameZh());
            map.put("secondCategoryId", bean.getCategory2Id());
        } else if ("category_third_brand".equals(bean.getType())) {
            map.put("brandNameEn", bean.getBrandNameEn());
            map.put("brandNameZh", bean.getBrandNameZh());
            map.put("thirdCategoryId", bean.getCategory3Id());
        } else if ("category_one".equals(bean.getType())) {
            map.put("firstCategoryId", bean.getCategory1Id());
        } else if ("category_two".equals(bean.getType())) {
            map.put("secondCategoryId", bean.getCategory2Id());
        } else if ("category_three".equals(bean.getType())) {
            map.put("thirdCategoryId", bean.getCategory3Id());
        } else {
            map.put("searchKeyWord", bean.getName());
        }
    }
}
