// Stand-in for the Triver container's app-process service (one a sub-process, :wml1 to :wml5): the
// main process starts it to warm the process up and binds it to get the app side's IPC channel. One
// process here: the channel it hands out is the in-process app side's.
package com.alibaba.triver.ipc.client;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;

public class IpcMsgClientService extends Service {
    private static final String TAG = "IpcMsgClientService";

    /** The last message the main process sent ahead of the next launch in this process ("processMessage"). */
    private static volatile Bundle sProcessMessage;

    public static Bundle getProcessMessage() {
        return sProcessMessage;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle message = intent.getBundleExtra("processMessage");
            if (message != null) {
                sProcessMessage = message;
            }
            RVLogger.d(TAG, getClass().getSimpleName() + " started, preLaunch " + intent.getBooleanExtra("preLaunch", false));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return IpcChannelManager.getInstance().getLocalClientChannel().asBinder();
    }

    public static class IpcMsgClientService1 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService2 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService3 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService4 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService5 extends IpcMsgClientService {
    }
}
