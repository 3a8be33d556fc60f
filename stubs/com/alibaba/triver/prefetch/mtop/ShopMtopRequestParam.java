// Stand-in for the Triver prefetch module's shop MTOP request parameters (the request as the page asks it).
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class ShopMtopRequestParam extends RequestParams {
    public ShopMtopRequestParam(String appId, android.os.Bundle startParams) {
        super(appId, startParams);
    }
}
