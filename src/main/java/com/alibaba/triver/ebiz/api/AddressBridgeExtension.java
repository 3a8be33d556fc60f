/*
 * Serves the chooseAddress bridge call: it checks that the calling app may read the address list,
 * opens ChooseAddressActivity, and answers the call when the picker sends its result back. The
 * check runs in an AsyncTask; on success the three show/hide parameters are validated into Bundle
 * flags and the Activity is started. A broadcast receiver, registered on the page's Activity,
 * waits for an intent carrying the same page token and passes it to onReceiveData, which converts
 * the picked address into a JSON response or a cancel error. Each call answers its callback once
 * along a single path: invalid parameter, permission error, or the receiver's result.
 */
package com.alibaba.triver.ebiz.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.mtop.MtopHeadUtils;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.R;
import com.alibaba.triver.ebiz.ChooseAddressActivity;
import com.alibaba.triver.ebiz.utils.AddressResult;
import com.alibaba.triver.ebiz.utils.DeliverAddrProvider;
import com.alibaba.triver.ebiz.utils.EBizUtils;
import com.alibaba.triver.support.ui.auth.settings.StatusGetter;
import com.alibaba.triver.support.ui.auth.settings.StatusItemEntity;

import java.util.List;

public class AddressBridgeExtension implements BridgeExtension {
    /**
     * Returns no Permission object, so this extension declares none of its own.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the UI thread; each of the three parameters accepts "show", "hide" or nothing, and
     * the callback finally receives the picked address, INVALID_PARAM, error 10 when access is
     * denied, or error 11 when the picker returns without RESULT_OK.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @SuppressLint("StaticFieldLeak")
    public void chooseAddress(@BindingParam("addAddress") String addAddress, @BindingParam("searchAddress") String searchAddress, @BindingParam("locateAddress") String locateAddress,
                              @BindingNode(Page.class) final Page page, @BindingApiContext final ApiContext apiContext, @BindingCallback final BridgeCallback callback) {

        // The permission check runs in doInBackground, off the UI thread, and only the validation
        // and the Activity launch happen in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean result = false;
                // When the app needs no authorization for this plugin, access is granted at once;
                // otherwise the auth status list must hold an entry with hasAccess for
                // scope.addressList.
                if (page.getApp() != null && !MtopHeadUtils.needAuth(page.getApp(), page.getApp().getData(AppModel.class), apiContext.getPluginId())) {
                    result = true;
                } else {
                    try {
                        DynamicPluginInfo info = null;
                        if (page != null && page.getApp() != null) {
                            info = page.getApp().getData(DynamicPluginInfo.class);
                        }
                        List<StatusItemEntity> statusItemEntities = StatusGetter.requestAuthCheck(page.getApp().getData(AppModel.class), info, true);
                        if (statusItemEntities != null) {
                            for (StatusItemEntity statusItemEntity : statusItemEntities) {
                                if (statusItemEntity != null && statusItemEntity.hasAccess && TextUtils.equals("scope.addressList", statusItemEntity.scopeName)) {
                                    result = true;
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure during the check leaves result false, which ends in the
                        // error 10 response.
                        RVLogger.e(t.getMessage());
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result != null && result) {
                    try {
                        boolean showAdd;
                        boolean showSearch;
                        boolean showLocate;

                        if (page.getApp() != null) {
                            EBizUtils.monitorApp("TRVTbApiPage", "chooseAddress", page.getApp().getAppId());
                        }
                        Intent intent = new Intent(page.getPageContext().getActivity(), ChooseAddressActivity.class);
                        Bundle bundle = new Bundle();
                        // Per flag, "hide" gives false and "show" or an empty or null value gives
                        // true; any other text sends INVALID_PARAM and returns before the picker
                        // opens. The match is case-sensitive, so "Show" is rejected.
                        if (TextUtils.equals(addAddress, "hide")){
                            showAdd = false;
                        }else if(TextUtils.equals(addAddress, "show")) {
                            showAdd = true;
                        }else if(!TextUtils.isEmpty(addAddress)){
                            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                            return;
                        }else {
                            showAdd = true;
                        }

                        if (TextUtils.equals(searchAddress, "hide")){
                            showSearch = false;
                        }else if(TextUtils.equals(searchAddress, "show")) {
                            showSearch = true;
                        }else if(!TextUtils.isEmpty(searchAddress)){
                            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                            return;
                        }else {
                            showSearch = true;
                        }

                        if (TextUtils.equals(locateAddress, "hide")){
                            showLocate = false;
                        }else if(TextUtils.equals(locateAddress, "show")) {
                            showLocate = true;
                        }else if(!TextUtils.isEmpty(locateAddress)){
                            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                            return;
                        }else {
                            showLocate = true;
                        }

                        bundle.putBoolean("showSearchAddress", showSearch);
                        bundle.putBoolean("showAddAddress", showAdd);
                        bundle.putBoolean("showLocateAddress", showLocate);
                        // page.toString() serves as a token that the result broadcast must echo
                        // back, so only this page's receiver accepts it.
                        bundle.putString("showAddress_page", page.toString());
                        intent.putExtras(bundle);
                        // Passes the calling Activity's ariverStartBundle extra on to the picker.
                        intent.putExtra("ariverStartBundle", (Parcelable) BundleUtils.getParcelable(apiContext.getActivity().getIntent().getExtras(), "ariverStartBundle"));
                        //如果权限有效
                        page.getPageContext().getActivity().startActivity(intent);
                        //接收返回
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if(intent != null
                                        && (TextUtils.equals(intent.getStringExtra("showAddress_page"), page.toString()))
                                        && TextUtils.equals(intent.getPackage(), context.getPackageName())) {
                                    // A missing resultCode reads as 0, which is not RESULT_OK
                                    // (-1), so onReceiveData answers with error 11.
                                    int resultCode = intent.getIntExtra("resultCode",0);
                                    onReceiveData(resultCode, intent, callback);
                                    context.unregisterReceiver(this);
                                }
                            }
                        };
                        IntentFilter filter = new IntentFilter("com.taobao.triver.api.taobao.chooseAddress.Broadcast");
                        // From API 33 a receiver has to state its export flag;
                        // RECEIVER_NOT_EXPORTED keeps delivery within this app.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            page.getPageContext().getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            page.getPageContext().getActivity().registerReceiver(receiver, filter);
                        }
                        // Returning here skips the error below, because the receiver answers the
                        // callback later.
                        return;
                    } catch (Throwable t) {
                        RVLogger.w("Triver", t.getMessage());
                    }
                }
                // Reached when access was denied or an exception occurred while opening the
                // picker.
                callback.sendBridgeResponse(
                                new BridgeResponse.Error(10, LangResourceUtil.getString(R.string.ariver_engine_api_unauthorized_user_info)));
            }
        }.execute();
    }


    /**
     * Turns the picker's result into the bridge response. With RESULT_OK it reads the Serializable
     * "address" extra and copies each non-empty field into AddressResult under its bridge name,
     * such as tel to telNumber, area to countyName, address to detailInfo and areaCode to
     * nationalCode; empty fields keep AddressResult's defaults. The result is written to a JSON
     * string and parsed back into a JSONObject for sendJSONResponse. Any other code answers error
     * 11 with a cancel message.
     */
    public void onReceiveData(int resultCode, Intent data, BridgeCallback callback) {
        /**
         * 选择地址页面正常回调时触发
         */
        if (resultCode == Activity.RESULT_OK) {
            DeliverAddrProvider.ArriveAddressInfo info =
                    (DeliverAddrProvider.ArriveAddressInfo) data.getExtras().getSerializable("address");

            AddressResult result = new AddressResult();
            if (!TextUtils.isEmpty(info.name)) {
                result.name = info.name;
            }
            if (!TextUtils.isEmpty(info.tel)) {
                result.telNumber = info.tel;
            }
            if (!TextUtils.isEmpty(info.province)) {
                result.provinceName = info.province;
            }
            if (!TextUtils.isEmpty(info.area)) {
                result.countyName = info.area;
            }
            if (!TextUtils.isEmpty(info.city)) {
                result.cityName = info.city;
            }
            if (!TextUtils.isEmpty(info.cityCode)) {
                result.cityCode = info.cityCode;
            }
            if (!TextUtils.isEmpty(info.street)) {
                result.streetName = info.street;
            }
            if (!TextUtils.isEmpty(info.streetCode)) {
                result.streetCode = info.streetCode;
            }
            if (!TextUtils.isEmpty(info.address)) {
                result.detailInfo = info.address;
            }
            if (!TextUtils.isEmpty(info.lat)) {
                result.latitude = info.lat;
            }
            if (!TextUtils.isEmpty(info.lon)) {
                result.longitude = info.lon;
            }
            if (!TextUtils.isEmpty(info.areaCode)) {
                result.nationalCode = info.areaCode;
            }
            if (!TextUtils.isEmpty(info.type)) {
                result.type = info.type;
            }
            callback.sendJSONResponse(JSON.parseObject(JSON.toJSONString(result)));
        }else {
            /**
             * callback error
             */
            callback.sendBridgeResponse(BridgeResponse.newError(11, "用户取消"));
        }
    }

    /**
     * No setup or teardown is needed, since the class holds no fields and keeps no state between
     * calls.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
