// Stand-in for the Windmill mini-app runtime's JSInvokeContext: one page call of a module method; the
// module answers through it and the answer goes to the listener of the call.
package com.taobao.windmill.module.base;

import android.content.Context;

public class JSInvokeContext {

    public interface ResultListener {
        void onResult(Status status, Object result);
    }

    private final Context context;
    private final ResultListener listener;

    public JSInvokeContext(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void success(Object result) {
        sendStatus(Status.SUCCESS, result);
    }

    public void sendSuccess() {
        sendStatus(Status.SUCCESS, null);
    }

    public void sendResult(Object result) {
        sendStatus(Status.SUCCESS, result);
    }

    public void failed(Object result) {
        sendStatus(Status.FAILED, result);
    }

    public void failed(Status status, Object result) {
        sendStatus(status, result);
    }

    public void sendStatus(Status status, Object result) {
        if (listener != null) {
            listener.onResult(status, result);
        }
    }
}
