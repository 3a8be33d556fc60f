// Stand-in for the Triver kit API's request listener (success value S, failure data F).
package com.alibaba.triver.kit.api.network;

public interface CommonListener<S, F> {
    void onSuccess(S result);

    void onFailure(String errorCode, String errorMessage, F result);
}
