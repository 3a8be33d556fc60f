// Stand-in for the Triver kit API's MTOP request client. The MTOP gateway is an outside service that
// can't be had here, so executeAysnc answers, on the network executor, with a network failure.
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class AsyncRequestClient<P extends RequestParams, S, F> extends SyncRequestClient<P, S, F> {

    protected P mParams;
    protected CommonListener<S, F> mListener;

    public AsyncRequestClient(P params, CommonListener<S, F> listener) {
        mParams = params;
        mListener = listener;
    }

    public void executeAysnc() {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailure(ERROR_NETWORK, "网络不可用", null);
                }
            }
        });
    }
}
