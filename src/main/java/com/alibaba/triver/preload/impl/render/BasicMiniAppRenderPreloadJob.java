/*
 * Wraps the parent WVRenderPreLoadJob render preload for the basic mini-app case. It checks the
 * native switch, logs start and end events, and times the run. It then copies the parent's
 * WebView, page id and appx deploy version into a BasicMiniAppRenderPreloadResource. It also
 * supplies the appx JS to the parent, reading it from the given package and falling back to the
 * bundled af-appx.min.js asset. preLoad is tagged @RunningAfterAppxJob(true).
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.alibaba.triver.trace.RemoteLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 基础小程序的renderPreloadJob
 */
public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {

    @RunningAfterAppxJob(true)
    @Override
    public BasicMiniAppRenderPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {
        try {
            // Preload is skipped only when native is enabled and render preload is disabled. If
            // the switch check itself throws, the error is logged and preload goes ahead.
            if (NativeSwitchController.isEnableNative() && !NativeSwitchController.enableRenderPreload()) {

                Log.e("Render", "render preload native switch is disable");
                return null;
            }

        } catch (Throwable e) {
            RVLogger.e("Render预启失败：" +
                    "" + e.getMessage());
        }
        RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_START", "", null, null, null);
        // The start time is set before super.preLoad, so the cost passed to onSuccess covers the
        // whole parent preload.
        setStartTime(System.currentTimeMillis());

        RenderPreloadResource renderPreloadResource = super.preLoad(params, type);
        BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource = null;
        if(renderPreloadResource!=null){
            // The template version is not copied into the new wrapper. The template-render flag
            // lives on the WebView, so it carries over with it.
            basicMiniAppRenderPreloadResource = new BasicMiniAppRenderPreloadResource(renderPreloadResource.getWebView(),renderPreloadResource.getPageId());
            basicMiniAppRenderPreloadResource.setAppxDepolyVersion(renderPreloadResource.getAppxDepolyVersion());
            setEndTime(System.currentTimeMillis());
            onSuccess(getCostTime());
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_END", "", null, null, null);
        }else {
            // The END event is logged on both paths. A null result skips setEndTime and onSuccess,
            // and null is returned.
            RemoteLogUtils.eventLog("Triver/Preload", "RENDER_PRELOAD_END", "", null, null, null);
        }

        return basicMiniAppRenderPreloadResource;
    }

    @Override
    public String getJobName() {
        return "BasicMiniAppRenderPreloadJob";
    }

    @Override
    public InputStream getAppxJsResource(String path, AppxResourcePackage appxPackage) {
        // The script is looked up in the package by its path through a ResourceQuery.
        Resource resource = null;
        if (appxPackage!=null){
            resource = appxPackage.get(new ResourceQuery(path));
        }
        InputStream inputStream = null;
        if (resource!=null){
            inputStream = resource.getStream();
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // Falls back to the bundled asset when the package is null, lacks the path, or yields no
        // stream. Without a context, null is returned.
        if (inputStream==null && context!=null){
            //降级到基础包
            try {
                inputStream = context.getResources().getAssets().open("af-appx.min.js");
            } catch (IOException e) {
                // An IOException from opening the asset is printed, and null is returned.
                e.printStackTrace();
            }
        }
        return inputStream;
    }


    @Override
    public String getRenderType() {
        return "BasicRender";
    }
}
