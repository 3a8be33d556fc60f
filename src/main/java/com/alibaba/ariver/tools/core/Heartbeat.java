/*
 * Keeps the WebSocket session alive by sending a HEARTBEAT request only when nothing has been sent
 * for a full interval. The runnable reschedules itself on the RequestDispatcher: each run compares
 * the dispatcher's last send time with the interval, sends if overdue, and queues the next run for
 * the remaining time, capped at the interval. startHeartbeat queues the first run one interval
 * out, and terminateHeartbeat removes any pending run.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;
import android.support.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class Heartbeat implements Runnable {
    private static final String LOG_TAG = "RVTools_Heartbeat";

    /**
     * One minute, i.e. 60000 ms.
     */
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 1 * 60 * 1000;
    /**
     * The same empty JSON body is shared by every heartbeat request.
     */
    private static final JSONObject EMPTY_MESSAGE = new JSONObject();
    private RequestDispatcher mDispatcher;
    private long mHeartbeatInterval;

    public Heartbeat(RequestDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        if (heartbeatInterval <= 0) {
            // 非法值重置为默认值
            mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        } else {
            mHeartbeatInterval = heartbeatInterval;
        }
    }

    /**
     * 开始心跳
     */
    public void startHeartbeat() {
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    /**
     * 停止心跳
     */
    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }

    @Override
    public void run() {
        // A closed channel returns without rescheduling, so the loop stops until startHeartbeat is
        // called again.
        if (!canDispatchRequest()) {
            // 请求通道未打开，则不发送
            RVLogger.d(LOG_TAG, "canDispatchRequest=false");
            return;
        }

        // With a 60000 ms interval: a last send 45000 ms ago gives a distance of 15000, so nothing
        // is sent and the next run comes in 15000 ms. A last send 70000 ms ago gives -10000, so a
        // heartbeat is sent and the next run comes in 50000 ms.
        long distance = calcDistance();
        RVLogger.d(LOG_TAG, "distance: " + distance);
        boolean timeout = distance <= 0;
        if (timeout) {
            // 心跳超时则发送心跳
            sendHeartbeatMessage();
        }
        // 计算下次心跳时间
        long next = timeout ? distance + mHeartbeatInterval : distance;
        // 做心跳时间的容错，避免出现预计下次心跳时间大于用户设置心跳时间情况
        next = next > mHeartbeatInterval ? mHeartbeatInterval : next;
        mDispatcher.dispatchRunnable(this, next);
    }

    /**
     * 计算预计下次心跳时间，如果小于0，则立即心跳
     */
    private long calcDistance() {
        long lastSendTime = mDispatcher.getLastMsgSendTime();
        // 首次发送立即心跳
        if (lastSendTime <= 0) {
            // No recorded send (zero or negative) returns -1, so the first run sends at once.
            return -1;
        }//使用SystemClock.elapsedRealtime()开机多久到当前的实时时间
        // Uses elapsedRealtime, which is monotonic since boot, so wall-clock changes do not affect
        // the gap. The dispatcher's last send time must be on the same clock.
        return mHeartbeatInterval - (SystemClock.elapsedRealtime() - lastSendTime);
    }

    private void sendHeartbeatMessage() {
        OperationRequest heartbeat = OperationRequest.obtain(MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + heartbeat.toJSONString());
        mDispatcher.dispatchRequest(heartbeat);
    }

    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }
}
