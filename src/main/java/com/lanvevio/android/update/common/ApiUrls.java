/*
 * Each method fills a HashMap with the request's fields, adds the stored user credential where the
 * call is per user, and passes the path and map to ApiActions.createUrlParam, which returns the
 * RequestParams2 to send. Adding and updating an address share one helper for the address fields,
 * so both send the same set.
 */
package com.lanvevio.android.update.common;

import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.util.PreferenceUtils;

import java.util.HashMap;

/**
 * The other version's requests that ApiActions has no method for, built the same way (signed, on
 * the server that GlobalSetting names).
 */
public class ApiUrls {

    // 引导页 banner //home/guideBanner
    public static RequestParams2 bannerUrl(String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        // The only request here that carries no credential.
        return ApiActions.createUrlParam("/home/guideBanner/v3", params);
    }

    // 邀请好友的分享文案与链接 //mgm/shareContent
    public static RequestParams2 shareContentUrl() {
        HashMap<String, String> params = new HashMap<>();
        // The credential is read from preferences each time a request is built, not kept here.
        params.put(ApiActions.CREDENTIAL, PreferenceUtils.getUserCredentials());
        return ApiActions.createUrlParam("/mgm/shareContent/v3", params);
    }

    // 分享链接换成展示地址 //mgm/shareLink
    public static RequestParams2 shareLinkUrl(String link) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiActions.CREDENTIAL, PreferenceUtils.getUserCredentials());
        params.put("link", link);
        return ApiActions.createUrlParam("/mgm/shareLink/v3", params);
    }

    // 新增收货地址 //myaccount/addAddressNew
    public static RequestParams2 addAddress(AddressBean bean) {
        // Adding sends no addressId.
        HashMap<String, String> params = addressParams(bean);
        return ApiActions.createUrlParam("/myaccount/addAddressNew/v3", params);
    }

    // 修改收货地址 //myaccount/updateAddressNew
    public static RequestParams2 updateAddress(AddressBean bean) {
        HashMap<String, String> params = addressParams(bean);
        // Update sends the same fields as add, plus addressId, so the bean must already hold the
        // id of the address being changed.
        params.put("addressId", bean.getAddressId());
        return ApiActions.createUrlParam("/myaccount/updateAddressNew/v3", params);
    }

    private static HashMap<String, String> addressParams(AddressBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", bean.getName());
        params.put("mobile", bean.getMobile());
        params.put("regionCode", bean.getRegionCode());
        params.put("cityCode", bean.getCityCode());
        params.put("districtCode", bean.getDistrictCode());
        params.put("street", bean.getStreet());
        params.put("isDefault", bean.getIsDefault());
        // The helper adds the credential, so add and update both carry it.
        params.put(ApiActions.CREDENTIAL, PreferenceUtils.getUserCredentials());
        return params;
    }
}
