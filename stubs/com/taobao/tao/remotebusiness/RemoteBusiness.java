// Stand-in for the MTOP remote-business client's older entry (RemoteBusiness).
package com.taobao.tao.remotebusiness;

import android.content.Context;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

public class RemoteBusiness extends MtopBusiness {
    protected RemoteBusiness(Mtop mtopInstance, IMTOPDataObject requestData, String ttid) {
        super(mtopInstance, requestData, ttid);
    }

    protected RemoteBusiness(Mtop mtopInstance, MtopRequest requestData, String ttid) {
        super(mtopInstance, requestData, ttid);
    }

    public static void init(Context context, String ttid) {
        Mtop.instance(context, ttid);
    }
}
