/*
 * Pair of a found flag and an optional parsed error value, held in final fields and built only
 * through the two package-level factories, which keep the flag and the value consistent.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

/**
 * js error报错信息解析结果
 */
public class JsErrorParseResult<T> {
    /**
     * 是否包含异常信息
     */
    public final boolean containsErrorInfo;

    /**
     * 异常信息, 可能为空, 结合 containsErrorInfo 一起使用
     */
    public final T errorInfo;

    private JsErrorParseResult(boolean containsErrorInfo, T errorInfo) {
        this.containsErrorInfo = containsErrorInfo;
        this.errorInfo = errorInfo;
    }

    static JsErrorParseResult noErrorInfoFound() {
        return new JsErrorParseResult<>(false, null);
    }

    static <T> JsErrorParseResult<T> foundErrorInfo(T value) {
        return new JsErrorParseResult<>(true, value);
    }
}
