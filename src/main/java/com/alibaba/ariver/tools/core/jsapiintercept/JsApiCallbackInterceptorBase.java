/*
 * Subclasses set the flag and the handled state through the protected setters while they
 * intercept. Until then the flag is NONE and the state false, so a link that never sets them
 * counts as not having handled the answer. Only interceptCallback is left to subclasses.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

/**
 * Keeps a link's flag, whether it handled the answer, and the next link.
 */
public abstract class JsApiCallbackInterceptorBase implements JsApiCallbackInterceptor {
    private InterceptFlag mFlag = InterceptFlag.NONE;
    private boolean mCanIntercept;
    private JsApiCallbackInterceptor mNextInterceptor;

    protected void setFlag(InterceptFlag flag) {
        mFlag = flag;
    }

    @Override
    public InterceptFlag getFlag() {
        return mFlag;
    }

    protected void setCanIntercept(boolean canIntercept) {
        mCanIntercept = canIntercept;
    }

    @Override
    public boolean canIntercept() {
        return mCanIntercept;
    }

    @Override
    public void setNextInterceptor(JsApiCallbackInterceptor next) {
        mNextInterceptor = next;
    }

    @Override
    public JsApiCallbackInterceptor getNextInterceptor() {
        return mNextInterceptor;
    }

    /**
     * The subclass's simple name follows the prefix, e.g. RVTools_MockInterceptor for a class of
     * that name.
     */
    protected String getLogTag() {
        return "RVTools_" + getClass().getSimpleName();
    }
}
