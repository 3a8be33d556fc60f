/*
 * Wraps the base appx minimum-version check to report "appxCheckStart" and "appxCheckFinish"
 * points to the main monitor data in the scene params and to ITriverAppMonitorProxy. init keeps
 * the prepare context so that the later update callbacks can report too. If init has not run,
 * those callbacks skip reporting. A successful synchronous check reports its finish point
 * directly. After an appx update, the success or failure callback reports it instead. onUpdateFail
 * also decides, through a config switch, whether the failure is passed on to the base class.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.integration.resource.interceptor.TinyCheckAppXInterceptor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;

public class TriverTinyCheckAppXInterceptor extends TinyCheckAppXInterceptor{
    /**
     * Set in init and read by the update callbacks; null before init.
     */
    private PrepareContext prepareContext;

    @Override
    public void init(PrepareContext prepareContext, PrepareCallback callback) {
            super.init(prepareContext,callback);
            this.prepareContext = prepareContext;
    }

    @Override
    public boolean checkAppxMinVersion(PrepareContext context) {
        // A null context fails the check without any reporting and without calling the base check.
        if(context == null){
            return false;
        }

        LaunchMonitorData data = LaunchMonitorUtils.getMainMonitorData(context.getSceneParams());
        if(data != null){
            data.addPoint("appxCheckStart");
        }
        TriverLaunchPointer appxStartPointer = TriverLaunchPointer.build()
                .setAppId(context.getAppId())
                .setStartParams(context.getStartParams())
                .setStage("appxCheckStart")
                .setStatus(1.0)
                .create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(appxStartPointer);
        // The start point is committed before the base check runs, so it is recorded even if the
        // check does not finish.
        boolean result = super.checkAppxMinVersion(context);
        // Only a true result reports a finish point here; a false result reports nothing in this
        // method.
        if(result){
            if(data != null){
                data.addPoint("appxCheckFinish");
            }
            TriverLaunchPointer appxFinishPointer = TriverLaunchPointer.build()
                    .setAppId(context.getAppId())
                    .setStage("appxCheckFinish")
                    .setStartParams(context.getStartParams())
                    .setStatus(1.0)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(appxFinishPointer);
        }
        return result;
    }

    @Override
    public void onUpdateSuccess(boolean force) {
        if(prepareContext != null){
            LaunchMonitorData mainLaunchMonitorData =  LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if(mainLaunchMonitorData != null){
                mainLaunchMonitorData.addPoint("appxCheckFinish");
            }
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStartParams(prepareContext.getStartParams())
                    .setStage("appxCheckFinish")
                    .setStatus(1.0)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }
        // Reporting happens before the base success handling runs.
        super.onUpdateSuccess(force);
    }

    @Override
    public void onUpdateFail(boolean force) {
        if(prepareContext != null){
            LaunchMonitorData mainLaunchMonitorData =  LaunchMonitorUtils.getMainMonitorData(prepareContext.getSceneParams());
            if(mainLaunchMonitorData != null){
                mainLaunchMonitorData.addPoint("appxCheckFinish");
            }
            // Status 0.0 with error code "7" and a fixed message marks a failed appx check.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(prepareContext.getAppId())
                    .setStage("appxCheckFinish")
                    .setStatus(0.0)
                    .setStartParams(prepareContext.getStartParams())
                    .setErrorCode("7")
                    .setErrorMsg("appx check failed")
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }
        // When closeAppxForceUndateError is on, a failed forced update is swallowed and only a
        // non-forced failure reaches the base. When it is off, every failure reaches the base. In
        // both cases the base is given force=false.
        if (CommonUtils.closeAppxForceUndateError()){
            // 如果强制更新appx，不需要回调_onPrepareError
            if(!force) {
                super.onUpdateFail(false);
            }
        } else {
            // 开关未关闭时，总是回调_onPrepareError
           super.onUpdateFail(false);
        }
    }
}
