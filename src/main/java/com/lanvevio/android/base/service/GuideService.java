/*
 * ARouter provider contract for the guide feature. It covers home-floor data requests that report
 * back through Kotlin function callbacks, Mtop request builders, and the show, hide, save and
 * state checks around guide overlays. SessionHelper looks it up through ARouter and uses
 * isGuideEnabled and canShowGuide to choose its navigation and to gate the login switches it
 * stores.
 */
package com.lanvevio.android.base.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.android.volley.toolbox.StringRequest;
import com.lanvevio.android.entity.CNXH;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public interface GuideService extends IProvider {

    int getGuideIndex(boolean isNoNetWork, int index);

    //获取最新楼层数据
    StringRequest requestHomeData(String fragmentId, String itemId, String pageType, Function0<Unit> callBack);

    //只拉取是否新楼层
    StringRequest requestFlag(String fragmentId, String pageType, Function1<Boolean, Unit> callBack);

    //拉取楼层进行分页
    StringRequest requestListPage(String fragmentId, String pageType, Function2<List<CNXH>, Integer, Unit> m);

    MtopBusiness buildMtopRequest(String fragmentId, int currentPage, int i, String path, IRemoteBaseListener listener);

    MtopBusiness buildMtopQuery(String fragmentId, String path, IRemoteBaseListener listener);

    /**
     * The callback is held through a WeakReference, so the returned request does not keep it, or
     * anything it captures, reachable. If the reference is cleared before the response arrives,
     * there is nothing left to call.
     */
    MtopBusiness buildMtopCallback(String fragmentId, WeakReference<Function1<List<CNXH>, Unit>> listener);

    String getGuideText(String path);

    String getActivityTag(WeakReference<Activity> activityWeakReference);

    void showGuide(Activity activity, CNXH item);

    //显示文本提示气泡
    void showGuideMessage(@Nullable Activity activity,@Nullable String message);

    //显示指引说明弹框
    void showGuideDialog(Activity activity,String title,String message);

    void openGuide(Context context, Bundle bundle);

    void saveGuideState(String activityTag, Context context);

    boolean isGuideShown(Activity topActivity);

    /**
     * SessionHelper.logout calls this with TYPE_MINE when isGuideEnabled returns true, and in that
     * case it does not finish the calling activity.
     */
    void openHomeTab(Context context, HomePageBaseModel.AppTabType target);

    /**
     * In SessionHelper.logout, this decides whether the user goes home through openHomeTab or
     * through ActivityRouter with the current activity finished.
     */
    boolean isGuideEnabled(Context context);

    String getGuideKey(String page);

    void hideGuideMessage(@Nullable Activity activity, @Nullable String message);

    void dismissGuide(Context context);

    /**
     * The activity is passed weakly, so binding it to a fragment id does not keep it reachable
     * through this reference.
     */
    void bindGuideActivity(String fragmentId, WeakReference<Activity> activityWeakReference);

    boolean isGuideVisible(Activity activity);

    void resetGuide(Context context);

    void bindGuideFragment(String activityTag, WeakReference<Fragment> fragmentWeakReference);

    /**
     * SessionHelper.uploadDeviceToken checks this before reporting the device-token event and
     * before storing the four login switches from the server reply.
     */
    boolean canShowGuide(Activity activity);

    Fragment createGuideFragment(Context context);

    void onGuideDismiss(Activity activity);

    void onGuideStart(Activity activity);

    boolean hasGuide(Activity activity);


}
