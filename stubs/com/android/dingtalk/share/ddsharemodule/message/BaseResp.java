// Stand-in for the DingTalk share SDK's response base: mErrCode 0 is success, -2 cancelled.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_errcode");
        mErrStr = bundle.getString("_dd_errstr");
        mTransaction = bundle.getString("_dd_transaction");
    }
}
