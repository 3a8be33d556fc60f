// Stand-in for the Ariver kernel's client-side IPC helper: an app process sends a message to the main
// process's handler of the business type (one process here: through the in-process channel).
package com.alibaba.ariver.kernel.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class IpcClientKernelUtils {
    public static void sendMsgToServer(String bizType, int what, Bundle data) {
        try {
            IpcChannelManager.getInstance().getServerChannel().sendMessage(IpcChannelManager.message(bizType, what, data));
        } catch (Exception e) {
            RVLogger.e("IpcClientKernelUtils", "sendMsgToServer " + bizType + " " + what, e);
        }
    }
}
