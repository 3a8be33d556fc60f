// Stand-in for the MTOP remote-business client (com.taobao.tao.remotebusiness.MtopBusiness):
// sends an MTOP request and answers its listener on the main thread. The gateway is not
// reachable here, so the answer is a network error: onSystemError for an IRemoteBaseListener,
// onError otherwise.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopBusiness extends MtopBuilder {
    public Class<?> clazz;
    protected IRemoteListener listener;
    private Object requestContext;
    private int requestType;
    private String openBiz;

    protected MtopBusiness(Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        super(mtopInstance, mtopRequestData, ttid);
    }

    protected MtopBusiness(Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        super(mtopInstance, mtopRequest, ttid);
    }

    public static MtopBusiness build(Mtop mtopInstance, IMTOPDataObject mtopRequestData, String ttid) {
        return new MtopBusiness(mtopInstance, mtopRequestData, ttid);
    }

    public static MtopBusiness build(Mtop mtopInstance, IMTOPDataObject mtopRequestData) {
        return build(mtopInstance, mtopRequestData, null);
    }

    public static MtopBusiness build(Mtop mtopInstance, MtopRequest mtopRequest, String ttid) {
        return new MtopBusiness(mtopInstance, mtopRequest, ttid);
    }

    public static MtopBusiness build(Mtop mtopInstance, MtopRequest mtopRequest) {
        return build(mtopInstance, mtopRequest, null);
    }

    public MtopBusiness registerListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        this.openBiz = openBiz;
        return this;
    }

    public int getRequestType() {
        return requestType;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> cls) {
        startRequest(0, cls);
    }

    public void startRequest(int requestType, Class<?> cls) {
        this.requestType = requestType;
        this.clazz = cls;
        asyncRequest();
    }

    @Override
    public ApiID asyncRequest() {
        final MtopResponse response = syncRequest();
        final IRemoteListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l instanceof IRemoteBaseListener) {
                    ((IRemoteBaseListener) l).onSystemError(requestType, response, requestContext);
                } else if (l != null) {
                    l.onError(requestType, response, requestContext);
                }
            }
        });
        return new ApiID(null);
    }
}
