/*
 * Error-code constants; each value equals its field name.
 */
package com.taobao.message.kit.model.exception;

/**
 * 运行时错误码
 */
public class MsgErrorCode {
    public static final String MSG_ERR_COUNT_MONITOR = "MSG_ERR_COUNT_MONITOR";
}
