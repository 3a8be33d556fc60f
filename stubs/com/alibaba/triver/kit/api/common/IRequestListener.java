// Stand-in for the Triver kit API's simple request listener.
package com.alibaba.triver.kit.api.common;

public interface IRequestListener<T> {
    void onSuccess(T data);

    void onFailure(String errorCode, String errorMessage);
}
