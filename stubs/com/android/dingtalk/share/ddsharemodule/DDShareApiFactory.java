// Stand-in for the DingTalk share SDK's factory. The API talks to the DingTalk app (package
// com.alibaba.android.rimet): it tells whether it is installed, and turns the intent that app
// sends back into a response for the handler (type 100 carries a sign-in result).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class DDShareApiFactory {
    private static final String DD_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                // Only checks that the DingTalk app is installed; the DingTalk SDK also checks
                // that its version supports the share API.
                return isDDAppInstalled();
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return false;
                }
                final int type = extras.getInt("_dd_command_type", 0);
                BaseResp resp;
                if (type == SendAuth.TYPE) {
                    resp = new SendAuth.Resp();
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
