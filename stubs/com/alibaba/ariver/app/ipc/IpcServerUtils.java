// Stand-in for the Ariver app module's server-side IPC helper: the main process sends a message to the
// app process that runs the app of the start token (one process here: through the in-process channel).
package com.alibaba.ariver.app.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;

public class IpcServerUtils {
    public static void sendMsgToClient(String appId, long startToken, int what, String bizType, Bundle data) {
        try {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = what;
            if (data != null) {
                msg.setData(data);
            }
            IpcChannelManager.getInstance().getClientChannel(startToken)
                    .sendMessage(new com.alibaba.ariver.kernel.ipc.IpcMessage(bizType, msg));
        } catch (Exception e) {
            RVLogger.e("IpcServerUtils", "sendMsgToClient " + appId + " " + bizType + " " + what, e);
        }
    }
}
