/*
 * Checks the MTOP environment through a chain of steps, each of which returns on its first
 * failure. It obtains the INNER Mtop instance reflectively through the network proxy, matches it
 * against the instance the MTOP proxy returns, and falls back to Mtop.instance when none was
 * found. It then validates the app key, the environment mode across processes, and the domain for
 * the online and prepare modes. Anything thrown is reported as Exception with its message, and
 * SUCCESS is set only after every step passes.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.tools.extension.IMtopExtension;

import java.lang.reflect.Method;

import mtopsdk.mtop.intf.Mtop;

public class MTOPEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Mtop innnerMtopInstance = null;
            // The private getMtopInstance is invoked on whatever RVProxy returns for
            // INetworkProxy. If that object is not of this class, invoke throws and the catch
            // reports Exception.
            Method innerMethod = Class.forName("com.alibaba.triver.inside.impl.MtopProxyImpl").getDeclaredMethod("getMtopInstance", String.class, RequestParams.class);
            innerMethod.setAccessible(true);
            if(innerMethod != null) {
                innnerMtopInstance = (Mtop) innerMethod.invoke(RVProxy.get(INetworkProxy.class), "INNER", null);
            }
            if(innnerMtopInstance != null) {
                Method sendMethod = Class.forName("com.alibaba.ariver.mtop.SendMtopProxyImpl").getDeclaredMethod("getMtopInstance", String.class, SendMtopParams.class);
                sendMethod.setAccessible(true);
                if(sendMethod != null) {
                    Mtop mtop = (Mtop) sendMethod.invoke(RVProxy.get(IMtopProxy.class), "INNER", null);
                    // Both proxies must resolve INNER to the same instance, compared by instance
                    // id, and a null from the MTOP proxy counts as a mismatch.
                    if(mtop == null || !TextUtils.equals(mtop.getInstanceId(), innnerMtopInstance.getInstanceId())) {
                        result.code = "FAIL_MTOP_INSTANCE";
                        result.message = "mtop定制示例未对齐";
                        return;
                    }
                }
            }

            // When the network proxy gave no instance, the INNER instance is taken from
            // Mtop.instance with the application context for the checks that follow.
            Mtop mtopInstance = innnerMtopInstance == null ? Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "ttid") : innnerMtopInstance;
            if (TextUtils.isEmpty(mtopInstance.getMtopConfig().appKey)) {
                this.result.code = "FAIL_MTOP_APPKEY_EMPTY";
                this.result.message = "mtop未在小程序之前初始化";
                return;
            }
            String envItem = mtopInstance.getMtopConfig().envMode.name();
            // The environment check runs only outside the main process. It compares the enum name,
            // such as ONLINE, with the string returned by IMtopExtension.
            if (!ProcessUtils.isMainProcess() && !TextUtils.equals(envItem, ((IMtopExtension) ExtensionPoint.as(IMtopExtension.class).create()).getEnviroment())) {
                this.result.code = "FAIL_MTOP_ENVIROMENT";
                this.result.message = "主进程MTOP环境与小程序MTOP环境不一致，当前环境:" + envItem;
                return;
            }
            String domain = mtopInstance.getMtopConfig().mtopDomain.getDomain(mtopInstance.getMtopConfig().envMode);
            // Only ONLINE and PREPARE restrict the domain, each to two allowed hosts; every other
            // mode passes this step.
            switch (mtopInstance.getMtopConfig().envMode) {
                case ONLINE:
                    if (!TextUtils.equals("guide-acs.m.taobao.com", domain) && !TextUtils.equals("acs.m.taobao.com", domain)) {
                        this.result.code = "FAIL_MTOP_DOMAIN";
                        this.result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                case PREPARE:
                    if (!TextUtils.equals("guide-acs.wapa.taobao.com", domain) && !TextUtils.equals("acs.wapa.taobao.com", domain)) {
                        this.result.code = "FAIL_MTOP_DOMAIN";
                        this.result.message = "不支持的mtop域名:" + domain + "， 小程序仅支持淘宝集群";
                        return;
                    }
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.COREENV;
        return result;
    }
}
