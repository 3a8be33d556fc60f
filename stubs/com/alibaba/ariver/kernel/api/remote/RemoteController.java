// Stand-in for the Ariver kernel's RemoteController (cross-process calls; here there is one process).
package com.alibaba.ariver.kernel.api.remote;

public interface RemoteController {
}
