/*
 * Central hook for server error codes; doErrorCodeAction always returns false, so every code
 * reaches the caller's own handling.
 */
package com.lanvevio.android.common;

/**
 * 服务器错误码的统一处理: 返回 true 表示该错误码已在此处理, 调用方不再处理
 */
public class ErrorCodeManager {

    public interface ErrorCodeActionListener {
        void afterAction();
    }

    public static boolean doErrorCodeAction(int errorNum, String errorInfo) {
        // 没有需要统一处理的错误码, 都交给各页面自己的 onErrorCode
        return false;
    }
}
