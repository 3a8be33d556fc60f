// Stand-in for the Triver ebiz module's MTOP request parameters: a place search by id.
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class PoiIdSearchReq extends RequestParams {
    public PoiIdSearchReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
