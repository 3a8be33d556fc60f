/*
 * Wraps the client and parameters of one request so that MtopPrefetchManager.doPrefetch can fetch
 * them through getPrefetchKey and run the request.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

public class MtopPrefetchOption implements IPrefetchOption<MtopPrefetchOption.MtopPrefetchOptionData> {


    private MtopPrefetchOptionData optionData;

    public MtopPrefetchOption(MtopPrefetchOptionData mtopOptionData) {
        optionData = mtopOptionData;
    }


    @Override
    public MtopPrefetchOptionData getPrefetchKey() {
        return optionData;
    }


    /**
     * Mutable holder whose two fields start null. doPrefetch reads them when it is called, so both
     * setters should run before the option is passed to it.
     */
    public static class MtopPrefetchOptionData {
        private SyncRequestClient syncRequestClient;
        private RequestParams requestParams;

        public SyncRequestClient getSyncRequestClient() {
            return syncRequestClient;
        }

        public void setSyncRequestClient(SyncRequestClient syncRequestClient) {
            this.syncRequestClient = syncRequestClient;
        }

        public RequestParams getRequestParams() {
            return requestParams;
        }

        public void setRequestParams(RequestParams requestParams) {
            this.requestParams = requestParams;
        }
    }
}
