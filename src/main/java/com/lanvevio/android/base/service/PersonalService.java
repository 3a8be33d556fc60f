/*
 * ARouter provider contract for the personal-centre module. It supplies the personal fragment and
 * profile data, and opens the profile, orders, account and address screens. It also shows the
 * module's dialogs, stores account tokens and exposes the Taobao session. Screen and dialog calls
 * report back through the nested single-method callbacks rather than through return values.
 * SessionHelper.showPersonalPage reaches it through
 * ARouter.getInstance().navigation(PersonalService.class) and calls openProfile.
 */
package com.lanvevio.android.base.service;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanvevio.android.address.AddressSelectListener;
import com.lanvevio.android.base.PersonType;
import com.lanvevio.android.dialog.PopupDialogFragment;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.Profile;
import com.lanvevio.android.entity.TaoBaoSession;
import com.lanvevio.android.fragment.BaseFragment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @description 个人中心相关接口定义
 */
public interface PersonalService extends IProvider {

    /**
     * 获取个人中心Fragment
     *
     * @return
     */
    BaseFragment getPersonalFragment();

    /**
     * 获取个人中心信息
     *
     * @return
     */
    String getPersonalInfo(Context context);

    /**
     * 获取Profile信息
     *
     * @param activity
     */
    void openProfile(Activity activity);

    /**
     * 获取Profile信息
     *
     * @param activity
     * @param callback
     */
    void openProfileWithListener(Activity activity, ProfileCallback callback);

    /**
     * 在个人中心页面进行后续操作
     */
    void openPersonalWithCallback(Activity activity, DoneCallback doneCallback);

    /**
     * 打开地址编辑页
     *
     * @param activity
     * @param addressModel
     */
    void saveProfile(Activity activity, Profile addressModel);

    /**
     * 展示个人信息编辑Dialog
     *
     * @param context
     * @param listener
     */
    void showPersonalDialog(Context context, ClickCallback listener);

    /**
     * 清除个人中心相关信息
     *
     * @param context
     */
    void clearPersonal(Context context);

    /**
     * 回调接口 完成动作
     */
    interface DoneCallback {
        /**
         * Called once the follow-up action started by openPersonalWithCallback has finished; it
         * carries no result.
         */
        void onDone();
    }

    /**
     * 个人中心展示dialog，完成及跳转
     */
    interface ClickCallback {
        /**
         * Fired from the dialog opened by showPersonalDialog when the user confirms.
         */
        void onConfirm();
    }

    /**
     * 个人信息完整与否的回调
     */
    interface ProfileCallback {
        /**
         * Receives a Profile; both openProfileWithListener and checkProfile take this type, so one
         * implementation can serve both calls.
         */
        void onProfile(Profile profile);
    }

    /**
     * 获取个人中心类型
     *
     * @return
     */
    PersonType getPersonType();

    /**
     * 获取淘宝登陆信息
     */
    TaoBaoSession getTaobaoSession();

    /**
     * The activity is held weakly, so the observation does not keep it reachable. The observer is
     * a Kotlin function that takes a TaoBaoSession and returns Unit.
     */
    void observeSession(WeakReference<Activity> activityWeakReference, final Function1<TaoBaoSession, Unit> observer);

    /**
     * 启动绑定支付宝账号
     *
     * @param activity
     */
    void openAccountSetting(Activity activity);

    /**
     * 显示弹出Verification
     *
     * @param context
     * @param listener
     */
    void showPersonalDialogWith(Context context, String type, VerificationDialog.VerificationListener listener);

    /**
     * Lets the module answer Flutter platform-channel calls. Each call must be answered through
     * the given MethodChannel.Result, and the activity is passed alongside it.
     */
    interface FlutterCallHandler {
        void onMethodCall(Activity activity, @NonNull MethodCall methodCall, @NonNull MethodChannel.Result result);
    }

    /**
     * Returns the handler that a Flutter MethodChannel registration can delegate its calls to.
     */
    FlutterCallHandler getFlutterHandler();

    /**
     * 打开订单页
     *
     * @param activity
     */
    void openOrders(Activity activity);

    /**
     * 展示地址选择窗口
     *
     * @param addressModels
     * @param listener
     * @return
     */
    PopupDialogFragment showAddressDialog(AddressBean addressModels, AddressSelectListener listener);

    /**
     * 保存账户信息
     *
     * @param accessToken
     * @param refreshToken
     * @param context
     */
    void saveAccountInfo(String accessToken, String refreshToken, Context context);

    /**
     * 心路历程展示界面校验用户资料功能
     *
     * @param activity
     * @param profile
     * @param callback
     * @return
     */
    boolean checkProfile(Activity activity, Profile profile, ProfileCallback callback);
}
