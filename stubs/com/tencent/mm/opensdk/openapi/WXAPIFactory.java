// Stand-in for the WeChat open SDK's factory. The API talks to the WeChat app: it tells whether
// that app is installed (package com.tencent.mm) and sends a request only when it is, as WeChat
// answers through the app's WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, where the SDK can check the WeChat app's signature, and the appId
     * given here is never used; only the id passed to registerApp counts.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean isWXAppInstalled() {
                if (context == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                // Only the id is recorded; nothing is registered with WeChat as the SDK does.
                registeredAppId = id;
                return isWXAppInstalled();
            }

            @Override
            public void unregisterApp() {
                registeredAppId = null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Nothing reaches WeChat, unlike the SDK, which starts the WeChat app with the
                // request; the result only tells whether an id is registered and WeChat is
                // installed, so no answer comes back for this request.
                return registeredAppId != null && isWXAppInstalled();
            }

            /** The WeChat app answers with extras: the command type, error code and text, and the auth code. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || intent.getExtras() == null) {
                    return false;
                }
                Bundle extras = intent.getExtras();
                int type = extras.getInt("_wxapi_command_type", 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = extras.getString("_wxapi_sendauth_resp_token");
                    auth.state = extras.getString("_wxapi_sendauth_resp_state");
                    resp = auth;
                } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    PayResp pay = new PayResp();
                    pay.prepayId = extras.getString("_wxapi_payresp_prepayid");
                    pay.extData = extras.getString("_wxapi_payresp_extdata");
                    resp = pay;
                } else {
                    return false;
                }
                resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
                resp.errStr = extras.getString("_wxapi_baseresp_errstr");
                resp.transaction = extras.getString("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
