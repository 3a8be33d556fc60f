/*
 * Plain public fields, filled by RpcBeanConverter from the open-auth execute request model.
 */
package com.alibaba.ariver.rpc.biz.oauth;

import java.util.List;

/**
 * The wallet's auth execute request as sent over RPC: the app and the scopes it asks for.
 */
public class WalletAuthExecuteRequestPB {
    public String appId;
    public List<String> scopeNicks;
}
