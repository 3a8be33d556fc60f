/*
 * Wraps MtopBusiness so that each of its five request entry points (three startRequest overloads,
 * syncRequest and asyncRequest) first queues an "MP_MTOP_RQ" count event keyed by the API name and
 * then runs the parent version. The constructors are protected, so outside code gets instances
 * from the static build overloads. Every build path ends in one of the two overloads that
 * construct CMMtopBusiness. Overloads without an Mtop argument obtain one from Mtop.instance with
 * a null Context, and overloads without a ttid pass null. All builders return the parent type
 * MtopBusiness.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 *
 * 需要监控Mtop调用时使用
 *
 * 网络监控，统计http请求数
 *
 */
@Deprecated
public class CMMtopBusiness extends MtopBusiness {

    protected CMMtopBusiness(@NonNull Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        super(mtopInstance, mtopRequestData, ttid);
    }

    protected CMMtopBusiness(@NonNull Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        super(mtopInstance, mtopRequest, ttid);
    }

    @Override
    public void startRequest() {
        // Counting comes before delegation, so the event is queued even when the parent request
        // fails.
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

    private void collect(){
        // The API name fills both the dimension and the name of the event. Only the posting
        // happens on the caller's thread; the collector does the rest on its worker thread.
        CountCollector.getInstance().collect(new CountMonitorData("MP_MTOP_RQ", request.getApiName(), request.getApiName()));
    }

    public static MtopBusiness build(Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        return new CMMtopBusiness(mtopInstance, mtopRequestData, ttid);
    }

    public static MtopBusiness build(Mtop mtopInstance, IMTOPDataObject mtopRequestData) {
        // Same as the three-argument build with a null ttid.
        return build(mtopInstance, mtopRequestData, null);
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject mtopRequestData, String ttid) {
        // Resolves the Mtop instance for this ttid without a Context, then constructs through the
        // three-argument build.
        return build(Mtop.instance((Context) null, ttid), mtopRequestData, ttid);
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject mtopRequestData) {
        return build(Mtop.instance((Context) null), mtopRequestData);
    }

    public static MtopBusiness build(Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        return new CMMtopBusiness(mtopInstance, mtopRequest, ttid);
    }

    public static MtopBusiness build(Mtop mtopInstance, MtopRequest mtopRequest) {
        return build(mtopInstance, mtopRequest, null);
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest mtopRequest, String ttid) {
        return build(Mtop.instance((Context) null, ttid), mtopRequest, ttid);
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest mtopRequest) {
        // Goes straight to the three-argument build with a null ttid, which ends in the same
        // constructor as the two-argument overload.
        return build(Mtop.instance((Context) null), mtopRequest, null);
    }

}
