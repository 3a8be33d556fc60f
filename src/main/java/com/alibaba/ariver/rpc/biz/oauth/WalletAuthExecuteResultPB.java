/*
 * Public fields read by RpcBeanConverter; success is a boxed Boolean and may be null.
 */
package com.alibaba.ariver.rpc.biz.oauth;

/**
 * The wallet's answer to running an authorization, as received over RPC.
 */
public class WalletAuthExecuteResultPB {
    public Boolean success;
    public String errorCode;
    public String errorMsg;
    public String authCode;
}
