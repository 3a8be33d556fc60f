// Stand-in for the Triver ebiz module's MTOP request parameters: an address input-tips search.
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class InputTipsSearchReq extends RequestParams {
    public InputTipsSearchReq(String appId, Bundle startParams) {
        super(appId, startParams);
    }
}
