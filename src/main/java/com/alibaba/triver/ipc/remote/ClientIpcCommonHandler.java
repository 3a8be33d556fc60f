/*
 * Handles common IPC messages that the main process sends to a mini-app client process,
 * dispatching on msg.what. Code 201 cleans up process resources and kills the current process.
 * Code 204 forwards preload data to the OnPreloadPoint extension. Other codes are ignored.
 */
package com.alibaba.triver.ipc.remote;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.Process;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.ipc.ProcessResourceManager;
import com.alibaba.triver.point.OnPreloadPoint;

public class ClientIpcCommonHandler implements IpcMessageHandler {

    private final Bundle EMPTY = new Bundle();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        // A shared empty Bundle stands in for missing data, so the lookups below return null or 0
        // instead of failing.
        Bundle ipcData = msg.getData() == null ? EMPTY : msg.getData();

        switch (msg.what) {
            case 201:
                // 清理资源后结束当前进程
                ProcessResourceManager.clean();
                // The pid comes from ProcessUtils, so this kills the process running this handler.
                // Nothing after this call can be relied on to run.
                Process.killProcess(ProcessUtils.getPid());
                break;
            case 204:
                Parcelable parcelable = ipcData.getParcelable("appInfo");
                String pageURL = ipcData.getString("url");
                // A missing token reads as 0, and a missing URL or start params read as null. They
                // are passed on unchecked.
                long startToken = ipcData.getLong("startToken");
                Bundle startParams = ipcData.getBundle("startParams");
                // Preload happens only when "appInfo" holds an AppModel. Any other parcelable, or
                // none, skips the message.
                if (parcelable instanceof AppModel) {
                    AppModel appModel = (AppModel) parcelable;
                    OnPreloadPoint preloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
                    preloadPoint.appInfoPointPreload(pageURL, startToken, appModel, startParams);
                }
                break;
            default:
        }
    }
}
