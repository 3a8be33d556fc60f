// Stand-in for the DingTalk share SDK's request base.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public String mTransaction;

    public abstract int getType();
}
