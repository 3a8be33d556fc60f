// Stand-in for the ZCache core's error.
package com.taobao.zcachecorewrapper.model;

public class Error implements java.io.Serializable {
    public int errCode;
    public String errMsg;

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
