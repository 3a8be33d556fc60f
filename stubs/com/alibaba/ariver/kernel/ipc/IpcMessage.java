// Stand-in for the Ariver kernel's IPC message: a business type and the message (what + data bundle)
// that a process hands to another one's handlers of that type.
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

public class IpcMessage {
    public String bizType;
    public Message bizMsg;

    public IpcMessage(String bizType, Message bizMsg) {
        this.bizType = bizType;
        this.bizMsg = bizMsg;
    }
}
