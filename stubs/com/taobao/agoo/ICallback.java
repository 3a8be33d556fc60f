// Stand-in for the Agoo push SDK's callback of alias calls.
package com.taobao.agoo;

public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMsg);
}
