// Stand-in for the Ariver open-auth result of running an authorization: success, or the error, and the auth code.
package com.alibaba.ariver.permission.openauth.model.result;

public class AuthExecuteResultModel {
    private Boolean success;
    private String errorCode;
    private String errorMsg;
    private String authCode;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
