/*
 * Static helpers for session-wide work: opening the personal page, logging out, uploading the push
 * device token, refreshing the stored customer type and checking for app updates. Other modules
 * are reached through the ARouter providers PersonalService, GuideService and TradeService, and
 * the server through RequestDispatcher with ResponseListener callbacks. Results are kept in
 * PreferenceUtils keys that these methods read back, such as "is_upload_device" and
 * "key_user_type_store_date". Network callbacks run after the method has returned, so each
 * method's local effects happen before any server answer. The update check also writes the shared
 * static UpdateService.updateInfo.
 */
package com.lanvevio.android.base.service;

import com.lanvevio.android.R;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.ErrorCodeManager;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.UpdateInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.login.WechatLoginManager;
import com.lanvevio.android.login.WeiboLoginManager;
import com.lanvevio.android.service.UpdateService;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.tools.PermissionUtils;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionHelper {

    /**
     * 展示个人中心
     *
     * @param activity
     */
    public static void showPersonalPage(Activity activity) {
        // Looks up the PersonalService provider on every call and hands the activity to its
        // openProfile.
        ARouter.getInstance().navigation(PersonalService.class).openProfile(activity);

    }

    /**
     * 退出登陆
     *
     * @param activity
     */
    public static String logout(final Activity activity, ErrorCodeManager.ErrorCodeActionListener listener) {
        // The logout request is sent first but not awaited. Credentials and the user id are
        // removed right after, whatever the server later answers.
        requestLogout();
        PreferenceUtils.removeUserCredentials();
        PreferenceUtils.removeUserId();

        PreferenceUtils.putString("user_phone", "", true);
        // This flag goes back to "1" only when uploadDeviceToken next gets a string response.
        PreferenceUtils.putString("is_upload_device", "");
        //登出移除微信
        WechatLoginManager.getInstance(activity).unregister();
        WeiboLoginManager.getInstance(activity).logout();
        // With guides enabled, GuideService switches to the TYPE_MINE tab and the current activity
        // stays. Otherwise the home screen opens with the tab passed under
        // "intent_extra_skip_app_tab_type", and the current activity is finished.
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(activity)) {
            ARouter.getInstance().navigation(GuideService.class).openHomeTab(activity, HomePageBaseModel.AppTabType.TYPE_MINE);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MINE);
            ActivityRouter.openHomeWithArgs(activity, bundle);
            activity.finish();
        }
        //回调
        if (listener != null) {
            listener.afterAction();
        }
        // Always returns null.
        return null;
    }

    /**
     * 退出登陆接口
     */
    private static void requestLogout() {
        // Trade data is cleared before the request is sent, so it is gone even when the server
        // call fails.
        ARouter.getInstance().navigation(TradeService.class).clearTrade();
        // Every override here only delegates to ResponseListener, apart from logging the raw
        // reply, so the outcome changes no local state.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerLogout(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "退出：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorCode, String error) {
                super.onErrorCode(errorCode, error);
            }
        });
    }

    /**
     * 上传Device Token
     *
     * @param activity
     * @param regId    registrationId
     */
    public static void uploadDeviceToken(final Activity activity, String regId, final String aliasString) {
        if (JPushInterface.isPushStopped(activity)) {
            JPushInterface.resumePush(activity);
        }
        // The request carries the umid from CommonUtils2, the JPush registration id and the alias.
        RequestDispatcher.sendPost(ApiActions.ApiApp_DeviceToken(CommonUtils2.getUmidOrDefault(""), regId, aliasString), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GuideService guideService = ARouter.getInstance().navigation(GuideService.class);
                // Only the event report is gated by canShowGuide; the upload flag below is stored
                // either way.
                if (guideService.canShowGuide(activity))
                    PageEvent.onPushEventDeviceTokenApi(activity, CommonUtils2.getUmidOrDefault(""), PreferenceUtils.getUserId(), "WelComeActivity");
                // This "1" is the value that logout resets to "".
                PreferenceUtils.putString("is_upload_device", "1");
            }

            @Override
            public void onJsonResponse(JSONObject jsonObj) {
                super.onJsonResponse(jsonObj);
                GuideService guideService = ARouter.getInstance().navigation(GuideService.class);
                // The four login switches are stored only when canShowGuide returns true, each as
                // the raw string from the reply.
                if (guideService.canShowGuide(activity)) {
                    PreferenceUtils.putString("need_alipay_login", jsonObj.optString("switchAlipLogin"));
                    PreferenceUtils.putString("need_taobao_login", jsonObj.optString("switchTaobaoLogin"));
                    PreferenceUtils.putString("need_weChat_login", jsonObj.optString("switchWechatLogin"));
                    PreferenceUtils.putString("need_sina_login", jsonObj.optString("switchSinaLogin"));
                }
                // The alime URL is saved on every JSON reply, whatever canShowGuide returns.
                PreferenceUtils.putString("alime_url", jsonObj.optString("alimeUrl"), true);
            }

            @Override
            public void onErrorCode(int errorCode, String error) {
                super.onErrorCode(errorCode, error);
            }
        });
    }

    /**
     * 更新用户类型，用户等级等信息
     */
    public static void refreshCustomerType(boolean shouldThrottle) {
        // Without throttling, a request is always sent. With throttling, nothing is sent for a
        // user with no stored credentials; otherwise a request goes out only when the last stored
        // refresh is more than a day old.
        boolean shouldRequest = !shouldThrottle;

        if (shouldThrottle) {
            String instruments = PreferenceUtils.getUserCredentials();
            if (TextUtils.isEmpty(instruments)) {
                return;
            }

            String timeStored = PreferenceUtils.getString("key_user_type_store_date");
            // A missing or non-numeric stored time leaves lastUpdated at 0, so the age check below
            // passes and the request goes out.
            long lastUpdated = 0;
            try {
                lastUpdated = Long.valueOf(timeStored);
            } catch (NumberFormatException e) {
                Log.w(SessionHelper.class.getSimpleName(), "format error : " + e.getMessage());
            }

            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which is one day and fits in an int. For
            // example, stored 1,000,000 and now 90,000,000 give 89,000,000 > 86,400,000, so a
            // request is sent.
            shouldRequest = System.currentTimeMillis() - lastUpdated > 1000 * 60 * 60 * 24;
        }

        // When throttling is off, shouldRequest is already true, so this test reduces to
        // shouldRequest.
        if (!shouldThrottle || shouldRequest) {
            RequestDispatcher.sendGet(ApiActions.ApiApp_GetCustomerType(), new ResponseListener() {
                @Override
                public void onJsonResponse(JSONObject jsonObj) {
                    super.onJsonResponse(jsonObj);
                    // -1 marks a reply without customerType. In that case nothing is written,
                    // including the timestamp, so the next throttled call tries again.
                    int customerType = jsonObj.optInt("customerType", -1);
                    if (customerType != -1) {
                        PreferenceUtils.putBoolean("key_user_is_black", jsonObj.optBoolean("black", false));
                        PreferenceUtils.putInt("key_user_type", customerType, false);
                        // The timestamp is written only after a usable reply, and it is what the
                        // one-day check reads.
                        PreferenceUtils.putString("key_user_type_store_date", String.valueOf(System.currentTimeMillis()), false);
                    }
                }
            });
        }
    }

    /**
     * 检查版本更新
     */
    public static void checkVersionUpdate(final Activity activity, final ErrorCodeManager.ErrorCodeActionListener listener) {
        // The listener's afterAction is called on a transport error, when the version object
        // yields no UpdateInfo, and after any other string reply has been processed.
        RequestDispatcher.sendGet(ApiActions.ApiApp_VersionUpdate(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (listener != null) {
                    listener.afterAction();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "errorNum" is absent; that jumps to the
                    // catch and still reaches the listener below. Any value other than "0" stores
                    // nothing and shows no dialog.
                    if (jsonObject.getString("errorNum").equals("0")) {
                        // UpdateService.updateInfo is shared static state; every reply with
                        // errorNum "0" replaces it, even with null.
                        UpdateService.updateInfo = UpdateInfo.getUpdateInfoFromJsonObj(jsonObject.optJSONObject("version"));
                        if (UpdateService.updateInfo == null) {
                            if (listener != null) {
                                listener.afterAction();
                            }
                            return;
                        }
                        // The version code and update URL are saved before the comparison, so they
                        // are stored whether or not an update is offered.
                        PreferenceUtils.putString("version_code", UpdateService.updateInfo.getVersionCode(), true);
                        PreferenceUtils.putString("update_url", UpdateService.updateInfo.getUpdateUrl(), true);

                        if (UpdateService.updateInfo.getVersionCode() != null) {
                            // The dialog appears only when CommonUtils2.compareVersions returns a
                            // positive value for the server version against the installed version
                            // from GlobalSetting.
                            if (CommonUtils2.compareVersions(UpdateService.updateInfo.getVersionCode(), GlobalSetting.getInstance().getAppVersion()) > 0) {
                                // isNeeded is parsed to an int: 0 makes the dialog cancellable,
                                // and any other value leaves only the upgrade button.
                                showUpdateDialog(activity, Integer.parseInt(UpdateService.updateInfo.getIsNeeded()), UpdateService.updateInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.afterAction();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObj) {
                super.onJsonResponse(jsonObj);
            }

            @Override
            public void onErrorCode(int errorCode, String error) {
                super.onErrorCode(errorCode, error);
            }
        });
    }


    private static void showUpdateDialog(final Activity activity, int isNeed, final UpdateInfo info) {
        final CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
        // The notice text is prefixed with the common_line_feed string resource.
        builder.setMessage(activity.getResources().getString(R.string.common_line_feed) + info.getNotice());
        builder.setTitle("升级到新版本");
        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // startUpdateService runs only when the permission check, made with request code
                // 100, returns true; when it returns false, this click starts nothing. The dialog
                // is dismissed in both cases.
                if (PermissionUtils.checkOrRequestPermissionsWithCode(
                        activity,
                        100,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    startUpdateService(activity, info);
                }
                dialog.dismiss();
            }
        });
        // 非强制更新时可取消
        if (isNeed == 0) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private static void startUpdateService(Activity activity, UpdateInfo info) {
        Intent intent = new Intent(activity, UpdateService.class);
        // The service receives only the update URL, under "intent_extra_app_update_url".
        intent.putExtra("intent_extra_app_update_url", info.getUpdateUrl());
        activity.startService(intent);
    }
}
