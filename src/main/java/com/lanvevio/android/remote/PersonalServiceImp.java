/*
 * Implements the personal-area service, tying account, profile, cache and update actions to
 * preference storage, HTTP requests and dialogs. Many methods read or write PreferenceUtils keys
 * such as key_user_type and taoBao_userInfo_session; logout2 and clearUserData reset these, and
 * getPersonType and getTaobaoSession read them back. Several flows run through chains of dialogs:
 * the update check leads to openOrders, the logout confirmation leads to logout2 and then
 * clearUserData, and the phone-binding dialogs call each other until the profile is fetched again
 * through openProfileWithListener. Results of network calls reach callers only through the
 * callbacks passed in, never through return values.
 */
package com.lanvevio.android.remote;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.DebugActivity;
import com.lanvevio.android.activity.MeiCameraActivity;
import com.lanvevio.android.agoo.AgooManager;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.PersonType;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.base.service.SessionHelper;
import com.lanvevio.android.base.service.TradeService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.core.TaobaoAuthManager;
import com.lanvevio.android.dialog.AddressSelectorDialog;
import com.lanvevio.android.dialog.BindPhoneDialog;
import com.lanvevio.android.dialog.PhoneValidationCodeDialog;
import com.lanvevio.android.dialog.PopupDialogFragment;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.entity.TaoBaoSession;
import com.lanvevio.android.entity.VipProgressInfoBean;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.fragment.PersonCenterFragment;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.address.AddressSelectListener;
import com.lanvevio.android.login.WechatLoginManager;
import com.lanvevio.android.login.WeiboLoginManager;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.service.UpdateService;
import com.lanvevio.android.tools.AlertDialogs;
import com.lanvevio.android.tools.CacheUtils;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.tools.PermissionUtils;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered under this route path so that other modules get it through ARouter navigation by the
 * PersonalService interface, in the same way this class looks up TradeService.
 */
@Route(path = "/personal/PersonalServiceImp")
public class PersonalServiceImp implements PersonalService {

    private static final String[] phoneStatePermissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Does nothing, because the class keeps no instance state to set up.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Rebuilds the session from the JSON that observeSession stores on success. When nothing is
     * stored, or logout2 has reset the value to empty, it returns a new empty TaoBaoSession rather
     * than null.
     */
    @Override
    public TaoBaoSession getTaobaoSession() {
        String sessionJson = PreferenceUtils.getString("taoBao_userInfo_session", "", false);
        if (!TextUtils.isEmpty(sessionJson)) {
            return JSON.parseObject(sessionJson, TaoBaoSession.class);
        }
        return new TaoBaoSession();
    }

    @Override
    public BaseFragment getPersonalFragment() {
        return new PersonCenterFragment();
    }

    /**
     * Maps stored user type 1, 2 and 0 to VIP, NEW and NORMAL, using the _BLACK variant of each
     * when the black flag is set. Any other value, including the -1 default that clearUserData
     * writes back, falls into the NEW branch. For example, type 5 with the flag true gives
     * NEW_BLACK.
     */
    @Override
    public PersonType getPersonType() {
        int type = PreferenceUtils.getInt("key_user_type", -1);
        boolean isBlack = PreferenceUtils.getBoolean("key_user_is_black", false);
        if (type == 1) {
            return isBlack ? PersonType.VIP_BLACK : PersonType.VIP;
        } else if (type == 2) {
            return isBlack ? PersonType.NEW_BLACK : PersonType.NEW;
        } else if (type == 0) {
            return isBlack ? PersonType.NORMAL_BLACK : PersonType.NORMAL;
        } else {
            return isBlack ? PersonType.NEW_BLACK : PersonType.NEW;
        }
    }

    /**
     * Builds, initializes and shows a verification-code dialog for the given number, and passes
     * every dialog event straight to the caller's listener.
     */
    @Override
    public void showPersonalDialogWith(final Context context, final String phoneNumber, final VerificationDialog.VerificationListener listener) {
        ((PhoneValidationCodeDialog) new PhoneValidationCodeDialog(context).setListener(listener).setPhoneNumber(phoneNumber).initialize()).show();
    }

    /**
     * Compares the newest version stored under version_code with the running app version. Only
     * when the stored one is greater (compareVersions > 0) and the storage-write permission check,
     * which uses request code 100, returns true does it offer the download. When that check
     * returns false, nothing else happens here.
     */
    @Override
    public void openAccountSetting(final Activity activity) {
        String latestVersion = PreferenceUtils.getString("version_code", "", true);
        int compareResult = CommonUtils2.compareVersions(latestVersion, GlobalSetting.getInstance().getAppVersion());
        if (compareResult > 0) {
            if (PermissionUtils.checkOrRequestPermissionsWithCode(activity, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
                builder.setMessage("是否下载最新版本");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming the download hands the actual update off to
                                // openOrders, which starts the update service.
                                openOrders(activity);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        } else {
            ToastUtil.showToast("您当前已是最新版本");
        }
    }

    /**
     * Starts UpdateService with the download URL saved under update_url. If no URL is stored, the
     * empty default is passed on unchecked.
     */
    @Override
    public void openOrders(final Activity activity) {
        String url = PreferenceUtils.getString("update_url", "", true);
        Intent updateService = new Intent(activity, UpdateService.class);
        updateService.putExtra("intent_extra_app_update_url", url);
        activity.startService(updateService);
    }

    /**
     * Requests a permission that depends on the calling screen: camera with code 10 for
     * MeiCameraActivity, otherwise storage write with code 11 when the trade service's
     * canOpenTrade accepts the activity. Any other activity gets no request. The request codes let
     * the activity tell the results apart in its permission callback.
     */
    @Override
    public void openProfile(final Activity activity) {
        if (activity instanceof MeiCameraActivity) {
            PermissionUtils.checkOrRequestPermissionsWithCode(activity, 10, Manifest.permission.CAMERA, new String[]{Manifest.permission.CAMERA});
        } else if (ARouter.getInstance().navigation(TradeService.class).canOpenTrade(activity)) {
            PermissionUtils.checkOrRequestPermissionsWithCode(activity, 11, Manifest.permission.WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Returns true, after opening the bind-phone dialog, only when a profile is given, user
     * credentials are stored and the profile has no phone number. Every other case, including a
     * null profile or a user who is not logged in, returns false and shows no UI.
     */
    @Override
    public boolean checkProfile(Activity activity, Profile profile, ProfileCallback callback) {
        if (profile != null && !TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            if (TextUtils.isEmpty(profile.getPhoneNumber())) {
                showBindPhoneDialogWithText(activity, "", "为方便您线下二维码结账，请绑定手机", callback);
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates straight to AlertDialogs.showAlertDialog with the name, avatar and context;
     * nothing is stored here.
     */
    @Override
    public void saveAccountInfo(String accountName, String accountAvatar, Context context) {
        AlertDialogs.showAlertDialog(accountName, accountAvatar, context);
    }

    /**
     * Picks a password-change route from the profile's bind type. "2" opens the change-by-account
     * screen, "1" or "3" opens phone-code validation, and "0" shows a tip. Any other value, or a
     * null profile, does nothing.
     */
    @Override
    public void saveProfile(Activity activity, Profile profile) {
        // Returns early when ToastUtil reports the activity as invalid, so no screen is launched
        // from it.
        if (ToastUtil.isInvalidActivity(activity)) {
            return;
        }

        if (profile != null) {
            if ("2".equals(profile.getBindType())) {
                ActivityRouter.openModifyPasswordByAccount(activity);
            } else if ("1".equals(profile.getBindType()) || "3".equals(profile.getBindType())) {
                Bundle extra = new Bundle();
                extra.putSerializable("intent_extra_user_operation",
                        BaseJaqActivity.UserOperation.MODIFY_PASSWORD_BY_PHONE_VALIDATION_CODE);
                extra.putSerializable("intent_extra_login_success_target",
                        BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
                // The encrypted mobile number fills both the phone and the account extras.
                extra.putSerializable("intent_extra_phone", profile.getEncryptMobile());
                extra.putSerializable("intent_extra_account", profile.getEncryptMobile());
                ActivityRouter.openPhoneValidationInput(activity, extra);
            } else if ("0".equals(profile.getBindType())) {
                ToastUtil.showToast(R.string.user_modify_password_enable_check_tip);
            }
        }
    }

    /**
     * Asks the user to confirm leaving the account. Only the confirm button calls logout2, and the
     * callback runs later, and only if the server accepts the logout.
     */
    @Override
    public void openPersonalWithCallback(final Activity activity, final DoneCallback callback) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
        builder.setMessage("您确定要退出账户吗？");
        builder.setPositiveButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout2(activity, callback);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Posts the logout request and does all local cleanup in onJsonResponse. Network failures and
     * error codes only reach the base listener, so in those cases no state is cleared and the
     * callback never runs.
     */
    public void logout2(final Activity activity, final DoneCallback callback) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerLogout(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                // optInt defaults to 0, so a response with no errorNum field is treated as a
                // successful logout.
                if (json.optInt("errorNum") == 0) {
                    AliMemberSDK.getService(UccService.class).logout(AppDelegate.app, "taobao");
                    String userId = PreferenceUtils.getUserCredentials();
                    // The user id is read before clearUserData runs, because that method removes
                    // the stored credentials the alias comes from.
                    if (AgooManager.getInstance().getRegisterSuccess() && !TextUtils.isEmpty(userId)) {
                        AgooManager.getInstance().with(AppDelegate.app).removeAlias(userId);
                    }
                    clearUserData(activity);
                    // The push registration id is uploaded again after the credentials have been
                    // cleared.
                    String registrationID = JPushInterface.getRegistrationID(activity);
                    SessionHelper.uploadDeviceToken(activity, registrationID, null);
                    EventBus.getDefault().post("event_logoff_success");
                    // The callback runs only after the local data has been cleared and the logoff
                    // event has been posted.
                    callback.onDone();
                    UTAnalytics.getInstance().updateUserAccount("", "");
                    // Emptying the stored session makes getTaobaoSession return a fresh empty
                    // session afterwards.
                    PreferenceUtils.putString("taoBao_userInfo_session", "", false);
                } else {
                    ToastUtil.showToast(json.optString("errorInfo"));
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                super.onErrorCode(errorCode, msg);
            }
        });

    }

    /**
     * Resets logged-in state. It empties the cart through the trade service, removes the
     * credentials and user id, sets key_user_type back to -1 so that getPersonType takes its
     * fallback branch, blanks the stored phone and the other stored values, and signs out of the
     * Weibo and WeChat managers. The stored session JSON is cleared by logout2, not here.
     */
    public void clearUserData(Context context) {
        ARouter.getInstance().navigation(TradeService.class).clearTrade();
        PreferenceUtils.removeUserCredentials();
        PreferenceUtils.removeUserId();
        PreferenceUtils.putInt("key_user_type", -1);
        PreferenceUtils.putString("user_phone", "", true);
        PreferenceUtils.putString("is_upload_device", "");
        PreferenceUtils.putString("basis_point_pid", "", true);
        PreferenceUtils.putString("basis_point_clk1", "", true);
        WeiboLoginManager.getInstance(context).logout();
        WechatLoginManager.getInstance(context).unregister();
    }

    /**
     * Returns a new handler instance on each call.
     */
    @Override
    public FlutterCallHandler getFlutterHandler() {
        return new FlutterPersonalImp();
    }

    /**
     * Builds the selector with the address to correct and wires in the listener; the caller must
     * show the returned fragment.
     */
    @Override
    public PopupDialogFragment showAddressDialog(AddressBean errorAddress, AddressSelectListener listener) {
        AddressSelectorDialog addressDialog = new AddressSelectorDialog(errorAddress);
        addressDialog.setCallback(listener);
        return addressDialog;
    }

    /**
     * Fetches the account page data and calls callback.onProfile once per JSON response. The
     * profile is filled in when errorNum is 0 and an info object exists, and is null otherwise.
     * Errors that reach onErrorResponse never call the callback.
     */
    @Override
    public void openProfileWithListener(final Activity activity, final ProfileCallback callback) {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountIndex(), new ResponseListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                Profile profile = null;
                try {
                    // The -1 default means a missing errorNum counts as a failure here, unlike in
                    // logout2.
                    if (json.optInt("errorNum", -1) == 0) {
                        String meiTitle = json.optString("mei_title", "");
                        String score = json.optString("meiValue", "");
                        // hasBirthDay is true only when the field is exactly 1; a missing field
                        // reads as 0 and gives false.
                        Boolean hasBirthDay = json.optInt("hasBirthDay") == 1;
                        String birthTips = json.optString("birthTips");
                        String ticketNum = json.optString("ticketNum");
                        String ticketExpireNum = json.optString("ticketExpireNum");
                        String focusBrandNum = json.optString("focusBrandNum");
                        String myScore = json.optString("score");
                        String scoreCenterUrl = json.optString("scoreCenterUrl");
                        VipProgressInfoBean vipProgressInfoBean = VipProgressInfoBean.Companion.getVipProgressBeanFromJsonObject(json.optJSONObject("vipProgressInfo"));
                        JSONObject jsonObject = json.optJSONObject("info");
                        // The top-level fields are copied onto the profile only after it has been
                        // built from info, so a missing info object leaves the profile null.
                        if (jsonObject != null) {
                            profile = Profile.getProfileFromJsonObject(jsonObject);
                            profile.setMeiTitle(meiTitle);
                            profile.setScore(score);
                            profile.setBirthTips(birthTips);
                            profile.setHasBirthDay(hasBirthDay);
                            profile.setTicketNum(ticketNum);
                            profile.setTicketExpireNum(ticketExpireNum);
                            profile.setFocusBrandNum(focusBrandNum);
                            profile.setScore(myScore);
                            profile.setScoreCenterUrl(scoreCenterUrl);
                            profile.setVipProgressInfo(vipProgressInfoBean);
                        }
                    }
                } catch (Exception ex) {
                    profile = null;
                }
                callback.onProfile(profile);
            }
        });
    }

    /**
     * Second binding step: the code dialog for the entered number. Closing it asks whether to
     * continue, and going back reopens number entry with the same number. A close with a message
     * means binding finished, so the profile is fetched again for the callback. A back with a
     * message only shows a toast and leaves the dialog open.
     */
    private void showBindPhoneDialog(final Activity activity, String phoneNumber, final ProfileCallback callback) {
        ((PhoneValidationCodeDialog) new PhoneValidationCodeDialog(activity).setListener(new VerificationDialog.VerificationListener() {
            @Override
            public void onClose(DialogInterface dialog) {
                dialog.dismiss();
                showRebindDialog(activity, callback);
            }

            @Override
            public void onBack(DialogInterface dialog) {
                dialog.dismiss();
                showBindPhoneDialogWithText(activity, phoneNumber, "为方便您线下二维码结账，请绑定手机", callback);
            }

            @Override
            public void onCloseWithMessage(DialogInterface dialog, String message) {
                dialog.dismiss();
                //关闭验证码弹窗后, 刷新页面
                openProfileWithListener(activity, callback);
            }

            @Override
            public void onBackWithMessage(DialogInterface dialog, String message) {
                ToastUtil.showToast(message);
            }

        }).setPhoneNumber(phoneNumber).initialize()).show();
    }

    /**
     * First binding step: the number-entry dialog, whose image argument goes to setImageCode.
     * Close and back both lead to the continue prompt. A close with a message passes that message
     * on as the number for the code dialog. A back with a message is ignored.
     */
    private void showBindPhoneDialogWithText(final Activity activity, String phoneNumber, String image, final ProfileCallback callback) {
        ((BindPhoneDialog) new BindPhoneDialog(activity).setListener(new VerificationDialog.VerificationListener() {
            @Override
            public void onClose(DialogInterface dialog) {
                dialog.dismiss();
                showRebindDialog(activity, callback);
            }

            @Override
            public void onBack(DialogInterface dialog) {
                dialog.dismiss();
                showRebindDialog(activity, callback);
            }

            @Override
            public void onCloseWithMessage(DialogInterface dialog, String message) {
                dialog.dismiss();
                showBindPhoneDialog(activity, message, callback);
            }

            @Override
            public void onBackWithMessage(DialogInterface dialog, String message) {

            }
        }).setPhoneNumber(phoneNumber).setImageCode(image).initialize()).show();
    }

    /**
     * Asks whether to continue the unfinished binding. Confirming restarts at number entry with an
     * empty number, and no listener is attached to the decline button.
     */
    private void showRebindDialog(final Activity activity, final ProfileCallback callback) {
        DialogUtil.showAlertDialog(activity, "绑定尚未完成，是否继续绑定", "继续绑定", "返回", false, false, new DialogUtil.DialogConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                showBindPhoneDialogWithText(activity, "", "为方便您线下二维码结账，请绑定手机", callback);
            }
        }, null);
    }

    /**
     * Builds the cache-size label from the image loader's disk cache directory and the image_cache
     * folder under the app cache dir. A size text containing MB gets the clearable prefix, while
     * an empty size or one without MB becomes the zero label. Any exception returns an empty
     * string.
     */
    @Override
    public String getPersonalInfo(Context context) {
        String totalSize = "";
        try {
            File cacheDir = new File(context.getCacheDir(), "image_cache");
            totalSize = CacheUtils.getTotalCacheSize(ImageLoader.getInstance().getDiskCache().getDirectory(), cacheDir);
            if (StringUtils2.isNotEmpty(totalSize) && totalSize.contains("MB")) {
                if (!TextUtils.equals(totalSize, "'0.00MB")) {
                    totalSize = "可清除" + totalSize;
                } else {
                    totalSize = "可清除0MB";
                }
            } else {
                totalSize = "可清除0MB";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            totalSize = "";
        }
        return totalSize;
    }

    /**
     * Skips the dialog with a no-cache toast only when getPersonalInfo returns exactly the zero
     * label. An empty string from a failed size read still shows the dialog.
     */
    @Override
    public void showPersonalDialog(final Context context, final ClickCallback callback) {
        if ("可清除0MB".equals(getPersonalInfo(context))) {
            ToastUtil.showToast("没有缓存数据");
            return;
        }
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
        builder.setMessage("确定要清除缓存？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            CacheUtils.clearAllCache(context);
                            ImageLoader.getInstance().clearDiskCache();
                            // The callback and the success toast come after both clears, so if
                            // clearing throws, the exception is printed and neither of them runs.
                            callback.onConfirm();
                            ToastUtil.showToast("清除成功");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Opens DebugActivity only when Config.DEBUG is set; otherwise it does nothing.
     */
    @Override
    public void clearPersonal(Context context) {
        if (Config.DEBUG) {
            context.startActivity(new Intent(context, DebugActivity.class));
        }
    }

    /**
     * Runs the authorization flow and turns its result into a TaoBaoSession for the callback. A
     * null result map gives a session holding a login-failed message. Otherwise the authCode is
     * posted to the server, and the response JSON is parsed into the session. The callback may be
     * null and is then skipped.
     */
    @Override
    public void observeSession(final WeakReference<Activity> activity, final Function1<TaoBaoSession, Unit> callback) {
        TaobaoAuthManager manager = new TaobaoAuthManager();
        manager.authorize(activity.get(), new Function1() {
            @Override
            public Object invoke(Object result) {
                // A raw Function1 is used, so the result is cast to Map before it is handled.
                return onAuthResult((Map) result);
            }

            public Unit onAuthResult(Map<Object, Object> map) {
                if (map == null) {
                    if (callback != null) {
                        TaoBaoSession taoBaoSession = new TaoBaoSession();
                        taoBaoSession.setErrorInfo("登录失败，请稍后再试");
                        callback.invoke(taoBaoSession);
                    }
                } else {
                    // Concatenating with an empty string turns a missing authCode into the text
                    // "null" instead of throwing.
                    String authCode = "" + map.get("authCode");
                    RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountTaobaoUserInfo(authCode), new ResponseListener() {
                        @Override
                        public void onJsonResponse(JSONObject json) {
                            super.onJsonResponse(json);
                            if (json != null) {
                                // The JSON is stored for getTaobaoSession only when errorNum is
                                // "0", but the callback gets the parsed session in both cases.
                                if ("0".equals(json.optString("errorNum"))) {
                                    PreferenceUtils.putString("taoBao_userInfo_session", json.toString(), false);
                                }
                                if (callback != null) {
                                    callback.invoke(JSON.parseObject(json.toString(), TaoBaoSession.class));
                                }
                            } else {
                                if (callback != null) {
                                    TaoBaoSession taoBaoSession = new TaoBaoSession();
                                    taoBaoSession.setErrorInfo("登录失败，请稍后再试");
                                    callback.invoke(taoBaoSession);
                                }
                            }
                        }

                        // A server error code gives the same login-failed session as a null auth
                        // result.
                        @Override
                        public void onErrorCode(int errorCode, String msg) {
                            super.onErrorCode(errorCode, msg);
                            if (callback != null) {
                                TaoBaoSession taoBaoSession = new TaoBaoSession();
                                taoBaoSession.setErrorInfo("登录失败，请稍后再试");
                                callback.invoke(taoBaoSession);
                            }
                        }
                    });
                }
                return null;
            }
        });
    }
}
