// Stand-in for the Ariver kernel's IPC channel registry. The main process keeps one channel per app
// process (by the app's start token) and the app processes reach the main process's channel; each side
// hands a message to the handler registered for its business type. One process here: the channels are
// local, the main process's channel and the app side's channel hand messages to this process's handlers.
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcChannelManager {
    private static final String TAG = "IpcChannelManager";
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final Map<Long, IIpcChannel> clientChannels = new ConcurrentHashMap<>();
    private final Map<String, IpcMessageHandler> serverHandlers = new ConcurrentHashMap<>();
    private final Map<String, IpcMessageHandler> clientHandlers = new ConcurrentHashMap<>();

    private final IIpcChannel serverChannel = new LocalChannel(serverHandlers);
    private final IIpcChannel clientChannel = new LocalChannel(clientHandlers);

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    /** The main process keeps the channel of the app process that runs the app of this start token. */
    public void registerClientChannel(long startToken, IIpcChannel channel) {
        if (channel != null) {
            clientChannels.put(startToken, channel);
        }
    }

    public void unRegisterClientChannel(long startToken) {
        clientChannels.remove(startToken);
    }

    /** The channel to the app process of this start token; the in-process app side when none is bound. */
    public IIpcChannel getClientChannel(long startToken) {
        IIpcChannel channel = clientChannels.get(startToken);
        return channel != null ? channel : clientChannel;
    }

    /** The channel to the main process. */
    public IIpcChannel getServerChannel() {
        return serverChannel;
    }

    /** The app side's own channel (what an app process's service hands out when bound). */
    public IIpcChannel getLocalClientChannel() {
        return clientChannel;
    }

    public void registerServerHandler(String bizType, IpcMessageHandler handler) {
        serverHandlers.put(bizType, handler);
    }

    public void registerClientHandler(String bizType, IpcMessageHandler handler) {
        clientHandlers.put(bizType, handler);
    }

    /** A channel that hands each message to the handler of its business type. */
    private static class LocalChannel extends IIpcChannel.Stub {
        private final Map<String, IpcMessageHandler> handlers;

        LocalChannel(Map<String, IpcMessageHandler> handlers) {
            this.handlers = handlers;
        }

        @Override
        public void sendMessage(IpcMessage message) {
            IpcMessageHandler handler = message == null || message.bizType == null ? null : handlers.get(message.bizType);
            if (handler == null) {
                RVLogger.w(TAG, "no handler for " + (message == null ? null : message.bizType));
                return;
            }
            handler.handleMessage(message);
        }
    }

    static IpcMessage message(String bizType, int what, android.os.Bundle data) {
        Message msg = Message.obtain();
        msg.what = what;
        if (data != null) {
            msg.setData(data);
        }
        return new IpcMessage(bizType, msg);
    }
}
