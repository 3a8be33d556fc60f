// Stand-in for the Ariver prepare module's BasePrepareController: runs SETUP (find the app's info among the
// kept ones), UPDATE (no update service here: the kept info is used), OFFLINE (no package download here:
// an app without an installed package starts from its online url) and START (tells the callback), asking
// the interceptors before and after each step and on an error.
package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

import java.util.ArrayList;
import java.util.List;

public class BasePrepareController implements PrepareController {
    private static final String TAG = "AriverRes:PrepareController";

    protected PrepareContext context;
    protected PrepareCallback callback;
    protected PrepareStep currentExecutingStep;
    private final List<StepInterceptor> interceptors = new ArrayList<>();
    private int nextStep;
    private boolean finished;

    public void bindContext(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setInterceptors(List<StepInterceptor> stepInterceptors) {
        interceptors.clear();
        if (stepInterceptors != null) {
            for (StepInterceptor interceptor : stepInterceptors) {
                interceptor.init(context, callback);
                interceptors.add(interceptor);
            }
        }
    }

    @Override
    public void start() {
        nextStep = 0;
        finished = false;
        moveToNext();
    }

    @Override
    public void moveToNext() {
        while (!finished && nextStep < StepType.values().length) {
            PrepareStep step = new PrepareStep(StepType.values()[nextStep++]);
            currentExecutingStep = step;
            for (StepInterceptor interceptor : interceptors) {
                if (interceptor.before(step, this)) {
                    return; // the interceptor took the step over
                }
            }
            try {
                execute(step);
            } catch (PrepareException e) {
                moveToError(e);
                return;
            }
            if (finished) {
                return;
            }
            for (StepInterceptor interceptor : interceptors) {
                if (interceptor.after(step, this)) {
                    return;
                }
            }
        }
    }

    private void execute(PrepareStep step) throws PrepareException {
        switch (step.getType()) {
            case SETUP:
                AppModel appModel = context.getAppModel();
                if (appModel == null) {
                    RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
                    appModel = appInfoManager == null ? null : appInfoManager.getAppModel(AppInfoQuery.make(context.getAppId()));
                    if (appModel != null) {
                        context.setupAppInfo(appModel);
                        context.setOriginHasAppInfo(true);
                    }
                }
                if (appModel != null) {
                    onGetAppInfo(appModel);
                    for (StepInterceptor interceptor : interceptors) {
                        interceptor.onGetAppInfo(appModel);
                    }
                }
                break;
            case UPDATE:
                RVLogger.d(TAG, "update " + context.getAppId() + " mode " + context.updateMode + ": kept info used");
                break;
            case OFFLINE:
                RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
                if (context.getAppModel() != null && (resourceManager == null || !resourceManager.isAvailable(context.getAppModel()))) {
                    RVLogger.d(TAG, "no installed package for " + context.getAppId() + ": online url used");
                }
                break;
            case START:
                finished = true;
                if (callback != null) {
                    callback.prepareFinish(new PrepareCallbackParam(context));
                }
                break;
            default:
                break;
        }
    }

    public void onGetAppInfo(AppModel app) {
    }

    @Override
    public void moveToError(PrepareException exception) {
        RVLogger.w(TAG, "prepare " + (context == null ? null : context.getAppId()) + " failed: "
                + exception.getCode() + " " + exception.getMessage());
        finished = true;
        for (StepInterceptor interceptor : interceptors) {
            if (interceptor.onError(exception, this)) {
                return;
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
