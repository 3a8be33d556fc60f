/*
 * Brand picker for event search: it fetches filter data with the search keyword and bean, then
 * marks the brands already chosen in the caller's list. setViewStatus joins the third-category ids
 * and makes the first request. Replies are routed by filter type to the loaded handlers, and the
 * brand handler is overridden here.
 */
package com.lanvevio.android.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动商品品牌选择扩展页
 */
public class EventSearchFilterBrandActivity extends BaseFilterBrandActivity {

    private SearchSuggestInfo.SearchSuggestBean searchBean;
    private String thirdCategoryIDs;

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The joined ids are kept in thirdCategoryIDs and sent as the category argument of the
        // first request.
        thirdCategoryIDs = ThirdCategoryBean.getThirdCategoryIdsWithSeparator(thirdCategoryBeanList, ",");
        // The first load passes empty size and brand arguments with the joined category ids.
        requestEventFilter(brandFilterKey, "", "", thirdCategoryIDs);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        searchKeyword = intent.getStringExtra("intent_extra_app_search_key");
        searchBean = (SearchSuggestInfo.SearchSuggestBean) intent.getSerializableExtra("intent_extra_app_search_bean");
    }

    /**
     * Same request as on the filter page, but the reply routing also handles "filter_all"; a reply
     * for any other type is ignored.
     */
    @Override
    protected void requestEventFilter(final String filterType, String chineseCode, String brandName, String thirdCategoryID) {
        RequestDispatcher.sendGet(SearchApiActions
                .ApiApp_SearchBrandAndChs(searchKeyword, filterType, chineseCode, brandName, thirdCategoryID, searchBean), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if ("filter_brand".equals(filterType)) {
                    onBrandFilterLoaded(response);
                } else if ("filter_size".equals(filterType)) {
                    onSizeFilterLoaded(response);
                } else if ("filter_3rd_category".equals(filterType)) {
                    onThirdCategoryLoaded(response);
                } else if ("filter_all".equals(filterType)) {
                    onAllFilterLoaded(response);
                }
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                super.onErrorCode(code, msg);
            }
        });
    }

    @Override
    public void onBrandFilterLoaded(String json) {
        // A null reply is skipped entirely, and onFilterCleared is not called.
        if (json != null) {
            try {
                final EventBrandResultBean brands = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(new JSONObject(json));
                // Only an error number of "0" replaces brandFilterList; any other value keeps the
                // previous list but still reaches onFilterCleared.
                if (brands.getErrorNum().equals("0")) {
                    brandFilterList = brands.getBrands();
                    // A loaded brand is checked when its name matches any entry in
                    // brandListSource; several matches only set it again, and brands with no match
                    // are left as parsed.
                    for (BrandFilterEntity brand : brandFilterList) {
                        for (BrandFilterEntity defaultBrand : brandListSource) {
                            if (defaultBrand.getBrandName().equals(brand.getBrandName())) {
                                brand.setChecked(true);///使用列表默认状态初始化
                            }
                        }
                    }
                    // Sorting runs after marking, so each checked flag stays with its brand.
                    sortBrandList(brandFilterList);
                }
            } catch (JSONException e) {
                // On a parse failure the trace is printed and close() is called, and the code then
                // falls through to onFilterCleared just as a good reply does.
                e.printStackTrace();
                close();
            }
            onFilterCleared();
        }
    }
}
