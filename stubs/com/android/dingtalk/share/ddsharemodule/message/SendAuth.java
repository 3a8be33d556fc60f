// Stand-in for the DingTalk share SDK's sign-in request and response (type 100).
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public final class SendAuth {
    public static final int TYPE = 100;

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_dd_auth_code");
            state = bundle.getString("_dd_auth_state");
        }
    }
}
