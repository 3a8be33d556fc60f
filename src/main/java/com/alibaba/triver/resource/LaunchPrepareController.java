/*
 * Runs the launch prepare steps with an ordered interceptor list, copies the app's display data
 * into the entry info once app info arrives, and forwards prepare failures to the callback. The
 * interceptor list is fixed in the constructor. Entry info is written back through the shared
 * prepare context, so later steps see the title, icon and extra info set here.
 */
package com.alibaba.triver.resource;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.resource.debug.LocalDebugInterceptor;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaunchPrepareController extends BasePrepareController {

    private static final String TAG = "Ariver:LaunchPrepareController";

    private static final int DEBUG_ERROR_CODE = 50002;
    private static final int NORMAL_ERROR_CODE = 1001;
    private static final String APP_INFO_EMPTY_URL = "https://render.alipay.com/p/s/tinyapperror/?appId=%s&errorCode=%d";

    private AtomicBoolean firstMoveToNext = new AtomicBoolean(true);
    private PrepareContext mPrepareContext;

    public LaunchPrepareController(PrepareContext context, PrepareCallback callback) {
        bindContext(context, callback);
        mPrepareContext = context;

        // Interceptors keep the order in which they are added. AppPrepareChecker always comes
        // first, then the optional fixed-package check and the local debug interceptor.
        List<StepInterceptor> resourceInterceptors = new ArrayList<>();
        resourceInterceptors.add(new AppPrepareChecker());

        // The fixed-package interceptor is added only while the force-update switch is not closed.
        boolean isAppxCloseForceUpdate = CommonUtils.closeAppxForceUndate();
        if (!isAppxCloseForceUpdate) {
            resourceInterceptors.add(new TriverTinyCheckAppXInterceptor());
        }
        if (CommonUtils.isApkDebug()) {
            resourceInterceptors.add(new LocalDebugInterceptor());
        }
        setInterceptors(resourceInterceptors);
    }

    @Override
    public void onGetAppInfo(@NonNull AppModel app) {
        if (app.getAppInfoModel() != null) {
            // An entry info already on the context is updated in place. A new one is created only
            // when none exists.
            EntryInfo entryInfo = mPrepareContext.getEntryInfo();
            if (entryInfo == null) {
                entryInfo = new EntryInfo();
            }
            // An alias that is non-empty takes priority over the app name for the title.
            if (!TextUtils.isEmpty(app.getAppInfoModel().getAlias())) {
                entryInfo.title = app.getAppInfoModel().getAlias();
            } else {
                entryInfo.title = app.getAppInfoModel().getName();
            }
            entryInfo.iconUrl = app.getAppInfoModel().getLogo();
            entryInfo.slogan = app.getAppInfoModel().getDesc();
            if (entryInfo.extraInfo == null) {
                entryInfo.extraInfo = new JSONObject();
            }
            if (app.getExtendInfos() != null) {
                // The extend info is stored as a clone rather than the app's own object.
                entryInfo.extraInfo.put("extendInfo", app.getExtendInfos().clone());
                JSONObject appLoadingConfig = app.getExtendInfos().getJSONObject("appLoadingConfig");
                if (appLoadingConfig != null){
                    entryInfo.extraInfo.put("appLoadingConfig", appLoadingConfig.clone());
                }
            } else {
                // The key is still written, with null, so readers always find "extendInfo" present
                // after app info arrives.
                entryInfo.extraInfo.put("extendInfo", null);
            }
            context.setEntryInfo(entryInfo);
        }
    }

    /**
     * Exposes the base controller's current step to callers outside the class hierarchy.
     */
    public PrepareStep getCurrentPrepareStep() {
        return currentExecutingStep;
    }

    @Override
    public void moveToError(PrepareException throwable) {
        // The base error handling runs first; the callback then receives the context's prepare
        // data together with the exception. A null callback is skipped.
        super.moveToError(throwable);
        if (callback != null){
            callback.prepareFail(context.getPrepareData(), throwable);
        }
    }
}
