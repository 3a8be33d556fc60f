// Stand-in for the Ariver remote RPC module's environment service: the app name and key its RPC uses.
package com.alibaba.ariver.remoterpc.serivce;

public interface RVRpcEnviromentService {
    String getAppId();

    String getAppKey();
}
