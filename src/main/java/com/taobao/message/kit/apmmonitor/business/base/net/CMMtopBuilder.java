/*
 * Subclass of the Mtop request builder that queues one "MP_MTOP_RQ" count event each time an
 * asynchronous request is issued, then hands the call to the parent. The constructors only forward
 * their arguments. The event carries the request's API name as both dimension and name, and goes
 * to the CountCollector singleton, which handles it on its own background thread.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 *
 *
 * 需要监控Mtop调用时使用
 *
 * 网络监控，统计http请求数
 *
 */

@Deprecated
public class CMMtopBuilder extends MtopBuilder {

    public CMMtopBuilder(Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        super(mtopInstance, mtopRequestData, ttid);
    }

    public CMMtopBuilder(Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        super(mtopInstance, mtopRequest, ttid);
    }

    public CMMtopBuilder(Mtop mtopInstance, Object mtopRequestData, String ttid) {
        super(mtopInstance, mtopRequestData, ttid);
    }

    public CMMtopBuilder(IMTOPDataObject mtopRequestData, String ttid) {
        super(mtopRequestData, ttid);
    }

    public CMMtopBuilder(MtopRequest mtopRequest, String ttid) {
        super(mtopRequest, ttid);
    }

    public CMMtopBuilder(Object mtopRequestData, String ttid) {
        super(mtopRequestData, ttid);
    }

    @Override
    public ApiID asyncRequest() {
        // The count is queued before super.asyncRequest runs, so a request is recorded even if the
        // parent call then throws.
        collect();
        return super.asyncRequest();
    }

    private void collect() {
        // Reads the inherited request field, which the parent constructor fills before any request
        // method can be called.
        CountCollector.getInstance().collect(new CountMonitorData("MP_MTOP_RQ", request.getApiName(), request.getApiName()));
    }
}
