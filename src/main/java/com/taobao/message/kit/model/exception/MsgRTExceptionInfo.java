/*
 * Mutable error record, filled through setters and rendered only by toString.
 */
package com.taobao.message.kit.model.exception;

import java.util.Map;

/**
 * 一次运行时错误：链路 id、错误码与附加参数
 */
public class MsgRTExceptionInfo {
    private String traceId;
    private String mErrCode;
    private Map<String, String> mExtParams;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmErrCode(String errCode) {
        this.mErrCode = errCode;
    }

    public void setmExtParams(Map<String, String> extParams) {
        this.mExtParams = extParams;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; the map prints through its own toString.
        return "MsgRTExceptionInfo{traceId=" + traceId + ", errCode=" + mErrCode + ", ext=" + mExtParams + "}";
    }
}
