/*
 * Extends the plugin resource package so that it reports launch progress to the app monitor proxy
 * and turns on verification only for the basic plugin resource manager. One "packageLoadStart"
 * event is sent before parsing. One "packageLoadFinish" event is sent after a successful parse
 * with status 1, or after a verify error with status 0 plus the error code and message. Each event
 * carries the plugin's id, version and developer version and, when present, the resource context's
 * start params.
 */
package com.alibaba.triver.resource;

import android.support.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

public class TriverPluginResourcePackage extends PluginResourcePackage {

    private static final String TAG = "TriverPluginResourcePac";
    private ResourceContext mResourceContext;
    private PluginModel mPluginModel;

    public TriverPluginResourcePackage(@NonNull PluginModel plugin,@NonNull ResourceContext resourceContext) {
        super(plugin, resourceContext);
        this.mResourceContext = resourceContext;
        this.mPluginModel = plugin;
    }

    @Override
    protected void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Signature verification is on only when the registered plugin resource manager is a
        // BasicPluginResourceManager.
        parseContext.needVerify = (RVProxy.get(RVPluginResourceManager.class) instanceof BasicPluginResourceManager);

        try {
            // Without a plugin model no event is sent. Any failure while building or sending an
            // event is logged and swallowed, so parsing goes on.
            if (mPluginModel != null){
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setStage("packageLoadStart")
                        .setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onParsePackageSuccess(ParseContext parseContext) {
        // The base success handling runs before the finish event is reported.
        super.onParsePackageSuccess(parseContext);
        try {
            if (mPluginModel != null){
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus(1)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    protected void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            if (mPluginModel != null){
                String errorCode = null, errorMsg = null;
                // A null exception still produces an event, with a null code and message.
                if (e != null){
                    errorCode = String.valueOf(e.getCode());
                    errorMsg = e.getMessage();
                }
                TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build()
                        .setAppId(mPluginModel.getAppId())
                        .setVersion(mPluginModel.getVersion())
                        .setStartParams(mResourceContext != null ? mResourceContext.getStartParams() : null)
                        .setDeveloperVersion(mPluginModel.getDeveloperVersion())
                        .setStage("packageLoadFinish")
                        .setStatus(0)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMsg)
                        .create();
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            }
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }
}
