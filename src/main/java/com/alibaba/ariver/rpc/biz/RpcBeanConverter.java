/*
 * Four static copies, overloaded by argument type. The two requests go from model to bean with
 * appId and scopeNicks. The two results come back from bean to model with success, error code,
 * error message and auth code. Only the named fields are carried; anything else keeps the target's
 * default. Each method starts from a new object.
 */
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.permission.openauth.model.request.AuthExecuteRequestModel;
import com.alibaba.ariver.permission.openauth.model.request.AuthSkipRequestModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthExecuteResultModel;
import com.alibaba.ariver.permission.openauth.model.result.AuthSkipResultModel;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteResultPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipResultPB;

/**
 * Copies the open-auth models to the wallet's RPC beans and back; a null bean gives null.
 */
public class RpcBeanConverter {
    /**
     * Execute and skip requests hold the same two fields, so the two request copies differ only in
     * their types.
     */
    public static WalletAuthExecuteRequestPB fromModel(AuthExecuteRequestModel model) {
        if (model == null) {
            return null;
        }
        WalletAuthExecuteRequestPB pb = new WalletAuthExecuteRequestPB();
        pb.appId = model.getAppId();
        pb.scopeNicks = model.getScopeNicks();
        return pb;
    }

    public static WalletAuthSkipRequestPB fromModel(AuthSkipRequestModel model) {
        if (model == null) {
            return null;
        }
        WalletAuthSkipRequestPB pb = new WalletAuthSkipRequestPB();
        pb.appId = model.getAppId();
        pb.scopeNicks = model.getScopeNicks();
        return pb;
    }

    /**
     * The result's four fields, copied in the same order the skip copy uses.
     */
    public static AuthExecuteResultModel fromPB(WalletAuthExecuteResultPB pb) {
        if (pb == null) {
            return null;
        }
        AuthExecuteResultModel model = new AuthExecuteResultModel();
        model.setSuccess(pb.success);
        model.setErrorCode(pb.errorCode);
        model.setErrorMsg(pb.errorMsg);
        model.setAuthCode(pb.authCode);
        return model;
    }

    public static AuthSkipResultModel fromPB(WalletAuthSkipResultPB pb) {
        if (pb == null) {
            return null;
        }
        AuthSkipResultModel model = new AuthSkipResultModel();
        model.setSuccess(pb.success);
        model.setErrorCode(pb.errorCode);
        model.setErrorMsg(pb.errorMsg);
        // canSkipAuth is the one field the skip result adds over the execute result.
        model.setCanSkipAuth(pb.canSkipAuth);
        model.setAuthCode(pb.authCode);
        return model;
    }
}
