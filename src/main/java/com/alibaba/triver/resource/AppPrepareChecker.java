/*
 * As a StepInterceptor, it keeps the PrepareContext given to init and checks only before the START
 * step. If the context then has no AppModel, it moves preparation to an error with code "1001" and
 * the app id in the message, and returns true. Every other hook returns false, and onGetAppInfo
 * does nothing.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;

/**
 * Stops an app from starting when no app info was found for it by the time it would start.
 */
public class AppPrepareChecker implements StepInterceptor {
    /**
     * The code is kept as a String, which is the form PrepareException takes it in.
     */
    private static final String APP_INFO_EMPTY_CODE = "1001";
    private PrepareContext mPrepareContext;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        mPrepareContext = prepareContext;
    }

    @Override
    public boolean before(PrepareStep prepareStep, PrepareController prepareController) {
        // A null context, as when init was never called, lets START go ahead unchecked instead of
        // failing.
        if (prepareStep.getType() == StepType.START && mPrepareContext != null && mPrepareContext.getAppModel() == null) {
            prepareController.moveToError(new PrepareException(APP_INFO_EMPTY_CODE,
                    "app info empty: " + mPrepareContext.getAppId()));
            return true;
        }
        return false;
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        return false;
    }

    @Override
    public boolean onError(PrepareException prepareException, PrepareController prepareController) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }
}
