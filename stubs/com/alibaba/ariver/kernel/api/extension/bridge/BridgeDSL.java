// Stand-in for the Ariver kernel's BridgeDSL: a JSAPI name bound to a method of a bridge extension.
package com.alibaba.ariver.kernel.api.extension.bridge;

public class BridgeDSL {
    private final String jsApiName;
    private final String methodName;
    private final String scope;
    private final String type;

    public BridgeDSL(String jsApiName, String methodName, String scope, String type) {
        this.jsApiName = jsApiName;
        this.methodName = methodName;
        this.scope = scope;
        this.type = type;
    }

    public String getJsApiName() {
        return jsApiName;
    }

    public String getMethodName() {
        return methodName;
    }
}
