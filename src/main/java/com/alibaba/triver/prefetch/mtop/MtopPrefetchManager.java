/*
 * Runs a prefetch request described by an MtopPrefetchOption and reports the outcome to an
 * IPrefetchListener. doPrefetch unpacks the request client and parameters. It then either hands
 * off to the client's own asynchronous execution, runs the request on the calling thread, or posts
 * it to the NETWORK executor. The blocking path stores a successful response in MtopRequestCache
 * under its API name before notifying the listener, so later lookups through getRequestCache can
 * reuse it.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

public class MtopPrefetchManager implements IPrefetchManager {

    private static final String TAG = "MtopPrefetch";

    private static volatile MtopPrefetchManager mInstance;

    private MtopPrefetchManager() {

    }

    /**
     * Lazy creation with a double check: the volatile field lets threads that already see an
     * instance skip the lock. The second null check inside the lock stops two racing first callers
     * from each building an instance.
     */
    public static MtopPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (MtopPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new MtopPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void doPrefetch(IPrefetchOption prefetchOption, final IPrefetchListener prefetchListener) {
        Object prefetchKey = prefetchOption.getPrefetchKey();
        // A key of any other type, including null, cannot be run, so the listener hears a failure
        // and nothing is requested.
        if (!(prefetchKey instanceof MtopPrefetchOption.MtopPrefetchOptionData)) {
            if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
            return;
        }
        final SyncRequestClient syncRequestClient =
                ((MtopPrefetchOption.MtopPrefetchOptionData) prefetchKey).getSyncRequestClient();
        final RequestParams requestParams =
                ((MtopPrefetchOption.MtopPrefetchOptionData) prefetchKey).getRequestParams();
        RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
        // An AsyncRequestClient runs itself through executeAysnc, and this branch does not call
        // executeMtopReuqest, so neither the listener nor MtopRequestCache is touched here. Other
        // clients go through the blocking execute: on this thread when no executor service is
        // registered, otherwise on the NETWORK pool.
        if (syncRequestClient instanceof AsyncRequestClient) {
            ((AsyncRequestClient) syncRequestClient).executeAysnc();
        } else if (executorService == null) {
            executeMtopReuqest(syncRequestClient, requestParams, prefetchListener);
        } else {
            executorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                @Override
                public void run() {
                    executeMtopReuqest(syncRequestClient, requestParams, prefetchListener);
                }
            });
        }
    }

    @Override
    public void getPrefetchData(IPrefetchOption prefetchOption, IPrefetchListener prefetchListener) {
    }

    /**
     * Performs the blocking request and turns its result into one listener callback when a
     * listener is given. A thrown exception is printed and treated like a null response, so both
     * failures and responses without successData reach onGetDataFail. Exceptions from the listener
     * are logged instead of propagating, so they do not escape into the executor thread.
     */
    private void executeMtopReuqest(SyncRequestClient syncRequestClient, RequestParams requestParams,
                                    IPrefetchListener prefetchListener) {
        CommonResponse response = null;
        try {
            response = syncRequestClient.execute(requestParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (response == null || response.successData == null) {
            if (prefetchListener != null) {
                try {
                    prefetchListener.onGetDataFail();
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        } else {
            // The cache stores the toString() form of successData under requestParams.api,
            // replacing any earlier entry for that API. cacheRequest ignores the call when the
            // params, their api or the string is null.
            MtopRequestCache.cacheRequest(requestParams, response.successData.toString());
            if (prefetchListener != null) {
                try {
                    prefetchListener.onGetDataSuccess(response.successData);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

}
