// Stand-in for the member SDK's RPC response.
package com.ali.user.open.core.model;

public class RpcResponse<T> {
    public int code;
    public String message;
    public T returnValue;
}
