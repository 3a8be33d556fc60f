// Stand-in for the Taobao UIKit's error model (com.taobao.uikit.extend.component.error.Error),
// which TBErrorView shows: an error code, its message and extra values.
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
