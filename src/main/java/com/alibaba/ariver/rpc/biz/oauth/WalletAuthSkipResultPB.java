/*
 * The execute result's fields plus canSkipAuth, all read by RpcBeanConverter; both Booleans may be
 * null.
 */
package com.alibaba.ariver.rpc.biz.oauth;

/**
 * The wallet's answer to whether an authorization can be skipped, as received over RPC.
 */
public class WalletAuthSkipResultPB {
    public Boolean success;
    public String errorCode;
    public String errorMsg;
    public Boolean canSkipAuth;
    public String authCode;
}
