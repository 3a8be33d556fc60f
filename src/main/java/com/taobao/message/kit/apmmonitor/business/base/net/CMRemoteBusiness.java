/*
 * Applies the same count-before-delegate pattern to RemoteBusiness. Each startRequest overload,
 * syncRequest and asyncRequest queues an "MP_MTOP_RQ" event keyed by the API name and then calls
 * the parent. Instances come only from the static build methods, since the constructors are
 * protected. Each build method gets its Mtop instance from Mtop.instance with a null Context and
 * the given ttid. The Context-taking overloads first call the inherited init with that context and
 * ttid, then follow the Context-free path.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 *
 *
 * 需要监控Mtop调用时使用
 *
 * 网络监控，统计http请求数
 *
 */

@Deprecated
public class CMRemoteBusiness extends RemoteBusiness {

    protected CMRemoteBusiness(Mtop mtopInstance, IMTOPDataObject requestData, String ttid) {
        super(mtopInstance, requestData, ttid);
    }

    protected CMRemoteBusiness(Mtop mtopInstance, MtopRequest requestData, String ttid) {
        super(mtopInstance, requestData, ttid);
    }

    @Override
    public void startRequest() {
        collect();
        super.startRequest();
    }

    @Override
    public void startRequest(Class<?> cls) {
        collect();
        super.startRequest(cls);
    }

    @Override
    public void startRequest(int protocol, Class<?> cls) {
        collect();
        super.startRequest(protocol, cls);
    }

    @Override
    public MtopResponse syncRequest() {
        collect();
        return super.syncRequest();
    }

    @Override
    public ApiID asyncRequest() {
        collect();
        return super.asyncRequest();
    }

    /**
     * The two two-argument builders are the only ones that construct an instance. The one-argument
     * forms reach them with a null ttid.
     */
    public static RemoteBusiness build(IMTOPDataObject requestData, String ttid) {
        return new CMRemoteBusiness(Mtop.instance((Context) null, ttid), requestData, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject requestData) {
        return build(requestData, null);
    }

    public static RemoteBusiness build(MtopRequest requestData, String ttid) {
        return new CMRemoteBusiness(Mtop.instance((Context) null, ttid), requestData, ttid);
    }

    public static RemoteBusiness build(MtopRequest requestData) {
        return build(requestData, null);
    }


    @Deprecated
    public static RemoteBusiness build(Context context, IMTOPDataObject requestData, String ttid) {
        // init is called before the instance is built, and in that order.
        init(context, ttid);
        return build(requestData, ttid);
    }

    @Deprecated
    public static RemoteBusiness build(Context context, MtopRequest requestData, String ttid) {
        init(context, ttid);
        return build(requestData, ttid);
    }

    /**
     * Same event shape as the other Mtop wrappers, so all three add to one shared "MP_MTOP_RQ"
     * count per API name.
     */
    private void collect() {
        CountCollector.getInstance().collect(new CountMonitorData("MP_MTOP_RQ", request.getApiName(), request.getApiName()));
    }
}
