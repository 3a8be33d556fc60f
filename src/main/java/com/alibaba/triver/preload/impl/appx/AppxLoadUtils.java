/*
 * Keeps the shell package under one fixed app id in GlobalPackagePool. loadAppx2Global makes sure
 * a TriverAppxResourcePackage is pooled once an app model for that id can be queried. The two
 * getters only read the pool back and never create anything. Each failure path in loadAppx2Global,
 * including any exception, ends in a null return rather than a throw.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.utils.CommonUtils;

public class AppxLoadUtils {

    /**
     * 加载appx到全局内存中
     */
    public static TriverAppxResourcePackage loadAppx2Global() {
        try {
            // When the config switch closes appx preload, nothing is queried or pooled.
            if (CommonUtils.closeAppxPreload()) {
                return null;
            }
            RVAppInfoManager rvAppInfoManager = RVProxy.get(RVAppInfoManager.class);
            if(rvAppInfoManager == null){
                return null;
            }
            // Version "*" asks for any version of the id. A null model means there is no app info
            // to load, so no package is created.
            AppModel appModel = rvAppInfoManager.getAppModel(AppInfoQuery.make("66666692").version("*"));
            if(appModel == null){
                return null;
            }
            ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");

            // This also replaces a pooled entry of another type under the same id. A new package
            // gets a fresh ResourceContext before it is added.
            if (!(pkg instanceof TriverAppxResourcePackage)) {
                pkg = new TriverAppxResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(pkg);
            }

            // Triver.currentAppxModel is set to the queried model only when the pooled package
            // already reports a model of its own. The package is returned either way.
            if(((TriverAppxResourcePackage) pkg).getAppModel()!=null){
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx","current Appx version is "+appModel.getAppVersion());
            }
            return (TriverAppxResourcePackage) pkg;
        }catch (Exception e){
            RVLogger.e("AppxLoadUtils","loadAppx2Global error",e);
        }
        return null;
    }

    /**
     * 获取内存中的Appx壳包
     */
    public static TriverAppxResourcePackage getAppxPackageFromRAM(){
        // This lookup is read-only. It gives null when the pool has nothing under the id or holds
        // a different package type.
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
        if(pkg instanceof TriverAppxResourcePackage){
            return (TriverAppxResourcePackage) pkg;
        }
        return null;
    }

    /**
     * 获取内存中的Appx壳包appModel
     */
    public static AppModel getAppxModelFromRAM(){
        ResourcePackage pkg = GlobalPackagePool.getInstance().getPackage("66666692");
        if(pkg instanceof TriverAppxResourcePackage){
            return ((TriverAppxResourcePackage) pkg).getAppModel();
        }
        return null;
    }

}
