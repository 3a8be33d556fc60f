// Stand-in for the Triver ebiz module's MTOP request parameters: the delivery address nearest the user.
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class QueryNearbyDeliverAddrParams extends RequestParams {
    public QueryNearbyDeliverAddrParams(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
