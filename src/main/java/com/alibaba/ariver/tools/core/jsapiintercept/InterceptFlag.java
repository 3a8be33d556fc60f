/*
 * Values are powers of two, so flags combine with bitwise OR and are tested with AND; JSAPI mock
 * with delay gives 4 | 8 = 12, and NONE adds nothing.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

/**
 * Which tool handled a JSAPI's answer; one bit each, so the runner can keep them together.
 */
public enum InterceptFlag {
    NONE(0),
    HANDLE_BY_JS_ERROR(1),
    HANDLE_BY_INJECT_TEST(1 << 1),
    HANDLE_BY_JSAPI_MOCK(1 << 2),
    HANDLE_BY_JSAPI_DELAY(1 << 3);

    private final int flagInt;

    InterceptFlag(int flagInt) {
        this.flagInt = flagInt;
    }

    public int getFlagInt() {
        return flagInt;
    }
}
