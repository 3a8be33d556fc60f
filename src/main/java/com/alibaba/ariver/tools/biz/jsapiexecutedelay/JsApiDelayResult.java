/*
 * Immutable value made only through its two factories, since the constructor is private.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

/**
 * Whether a JSAPI's answer is to be held back, and for how long.
 */
public class JsApiDelayResult {
    private final boolean needDelay;
    private final long delayTimeInMills;

    private JsApiDelayResult(boolean needDelay, long delayTimeInMills) {
        this.needDelay = needDelay;
        this.delayTimeInMills = delayTimeInMills;
    }

    /**
     * No delay is carried as false with a zero time.
     */
    public static JsApiDelayResult notDelay() {
        return new JsApiDelayResult(false, 0);
    }

    /**
     * Any long is kept as given, zero or negative included; a caller that posts it through
     * HandlerManager has negatives turned into zero there.
     */
    public static JsApiDelayResult needDelay(long delayTimeInMills) {
        return new JsApiDelayResult(true, delayTimeInMills);
    }

    public boolean isNeedDelay() {
        return needDelay;
    }

    public long getDelayTimeInMills() {
        return delayTimeInMills;
    }
}
