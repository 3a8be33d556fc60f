// Stand-in for Taobao UIKit's error model (code, message, extras) shown by TBErrorView.
package com.taobao.uikit.extend.component.error;

import java.util.Map;

public class Error {
    public String errorCode;
    public String errorMsg;
    public Map<String, String> extras;

    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }
    }
}
