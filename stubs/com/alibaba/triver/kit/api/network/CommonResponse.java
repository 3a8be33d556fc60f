// Stand-in for the Triver kit API's request result: success, its data, or the error.
package com.alibaba.triver.kit.api.network;

public class CommonResponse<S, F> {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public S successData;
    public F errorData;
}
