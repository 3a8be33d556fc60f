// Stand-in for the Ariver app API's SendMtopResponse: the answer of an MTOP call.
package com.alibaba.ariver.app.api.mtop;

public class SendMtopResponse {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public byte[] data;
}
