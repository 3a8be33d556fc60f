/*
 * The channel wraps one WebSocketSession, created on the first connect and reused after, under the
 * session id "traceDebug_" plus the app id. connect sets the status to CONNECTING, and the socket
 * callbacks move it to CONNECTED or CLOSED and forward events and messages to the
 * TraceDebugWSChannelCallback. sendMessage only sends while CONNECTED, and close ends the socket
 * and marks the channel CLOSED. The status is volatile, so a write from a socket callback is seen
 * by readers on any thread.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.util.Map;

/**
 * The WebSocket channel of one app's trace-debug session to the IDE, reporting its state to the
 * callback under the app's id.
 */
public class TraceDebugWSChannel {
    private static final String TAG = "AriverTraceDebug:TraceDebugWSChannel";

    private final String mAppId;
    private final String mSessionId;
    private final TraceDebugWSChannelCallback mCallback;
    private WebSocketSession mSession;
    private volatile TraceDebugWSChannelStatus mStatus = TraceDebugWSChannelStatus.NONE;

    public TraceDebugWSChannel(String appId, TraceDebugWSChannelCallback callback) {
        mAppId = appId;
        mSessionId = "traceDebug_" + appId;
        mCallback = callback;
    }

    public void connect(String url, Map<String, String> headers) {
        // Any later connect, even after close, reuses this same session object.
        if (mSession == null) {
            mSession = new WebSocketSession(mAppId);
        }
        mStatus = TraceDebugWSChannelStatus.CONNECTING;
        mSession.startSocketConnect(url, mSessionId, headers, new RVWebSocketCallback() {
            @Override
            public void onSocketOpen() {
                mStatus = TraceDebugWSChannelStatus.CONNECTED;
                mCallback.onChannelConnected(mAppId);
            }

            @Override
            public void onSocketClose() {
                mStatus = TraceDebugWSChannelStatus.CLOSED;
                mCallback.onConnectClosed(mAppId);
            }

            @Override
            public void onSocketError(int code, String message) {
                mCallback.onConnectError(mAppId, code, message);
            }

            @Override
            public void onSocketMessage(byte[] bytes) {
                mCallback.onMessage(bytes);
            }

            @Override
            public void onSocketMessage(String message) {
                mCallback.onMessage(message);
            }
        });
    }

    public TraceDebugWSChannelStatus getStatus() {
        return mStatus;
    }

    public boolean isConnected() {
        return mStatus == TraceDebugWSChannelStatus.CONNECTED;
    }

    public void sendMessage(String message) {
        // Messages sent before the socket opens, or after it closes, are logged and dropped, not
        // queued. A CONNECTED status also means connect ran, so mSession is set below.
        if (!isConnected()) {
            RVLogger.d(TAG, "channel not connected, message dropped");
            return;
        }
        mSession.sendMessage(mSessionId, message);
    }

    public void close() {
        // closeSocketConnect is skipped when connect never ran or the channel is already CLOSED,
        // so calling close twice closes the socket once. The status ends as CLOSED in every case.
        if (mSession != null && mStatus != TraceDebugWSChannelStatus.CLOSED) {
            mSession.closeSocketConnect(mSessionId);
        }
        mStatus = TraceDebugWSChannelStatus.CLOSED;
    }
}
