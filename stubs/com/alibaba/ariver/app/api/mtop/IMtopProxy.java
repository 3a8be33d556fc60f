// Stand-in for the Ariver app API's IMtopProxy: the host's MTOP gateway client for mini apps.
package com.alibaba.ariver.app.api.mtop;

public interface IMtopProxy {
    SendMtopResponse requestInnerSync(SendMtopParams params);
}
