// Stand-in for the Ariver kernel's IPC message handler: handles the messages of one business type.
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage ipcMessage);
}
