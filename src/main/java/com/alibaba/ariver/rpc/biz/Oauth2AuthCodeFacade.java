/*
 * Three calls, each taking a request bean and answering with its result bean. Both skip calls
 * share one request type and one result type, and RpcBeanConverter maps these beans to and from
 * the open-auth models.
 */
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteResultPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipResultPB;

/**
 * The wallet's OAuth RPC interface; its caller is made by the RPC proxy.
 */
public interface Oauth2AuthCodeFacade {
    WalletAuthExecuteResultPB executeAuth(WalletAuthExecuteRequestPB request);

    WalletAuthSkipResultPB getAuthPreDecision(WalletAuthSkipRequestPB request);

    WalletAuthSkipResultPB getAuthContentOrAutoAuth(WalletAuthSkipRequestPB request);
}
