/*
 * Provides two blocking calls used while connecting the tools channel.
 * requestWebSocketServerUrlSync runs an HTTP GET on the network executor and waits for the
 * websocket URL it returns. requestHandshakeSync sends a handshake over an open WebSocketWrapper
 * and waits for the HANDSHAKE reply. Both hand the work to another thread and block on a one-count
 * latch held in a small holder object. Each returns whatever its holder contains when the latch
 * opens or the wait times out.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {
    private final static String LOG_TAG = "RVTools_ConnectHelper";
    private static final int CONNECT_TIMEOUT = 4000;

    /**
     * Returns "" rather than null when nothing arrives, because the holder starts with "" and a
     * failed fetch also yields "". The wait is 3000 ms while the connect timeout alone is 4000 ms,
     * so a slow server makes this return "" while the worker keeps running.
     */
    public static String requestWebSocketServerUrlSync() {
        final long start = SystemClock.elapsedRealtime();
        final RequestWebSocketUrlResultHolder holder = new RequestWebSocketUrlResultHolder();
        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
        Executor executor = rvExecutorService.getExecutor(ExecutorType.NETWORK);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                holder.url = getWebSocketServerUrl();
                holder.countDownLatch.countDown();
            }
        });
        try {
            holder.countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (SystemClock.elapsedRealtime() - start) + "ms");
        return holder.url;
    }

    private static String getWebSocketServerUrl() {
        HttpURLConnection conn;
        try {
            URL getUrl = new URL("http://fakeapi.jsapi.example/ry");
            conn = (HttpURLConnection) getUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.connect();

            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = is.read(bytes)) != -1) {
                bs.write(bytes, 0, len);
            }
            // Reads the whole body into memory and takes the "webSocketUrl" field of the JSON
            // object. Any failure in connecting, reading or parsing falls through to the "" below.
            return JSON.parseObject(bs.toString()).getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Nullable
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper wrapper, HandshakeRequest handshakeRequest, long timeoutMs) {
        final HandleShakeResultHolder handleShakeResultHolder = new HandleShakeResultHolder();
        // The handler is registered before the request is sent, so a fast reply cannot arrive with
        // no handler to receive it. Its needKeep returns false, which lets WebSocketWrapper drop
        // it after its first message.
        wrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String msg) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + msg);
                handleShakeResultHolder.handshakeResponse = HandshakeResponse.parseFrom(msg);
                handleShakeResultHolder.countDownLatch.countDown();
            }

            @Override
            public void onWebSocketClose() {}

            @Override
            public boolean needKeep() {
                return false;
            }
        });
        String handshakeReqStr = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + handshakeReqStr);
        wrapper.sendMessage(handshakeReqStr);
        try {
            // Returns after the reply or after timeoutMs. On timeout the response field is still
            // null, and that null is what the method returns.
            handleShakeResultHolder.countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }
        // Clears every HANDSHAKE handler, including this one when no reply came and any registered
        // elsewhere, so a late reply never reaches this holder.
        wrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        return handleShakeResultHolder.handshakeResponse;
    }

    private static class RequestWebSocketUrlResultHolder {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        String url = "";
    }

    private static class HandleShakeResultHolder {
        HandshakeResponse handshakeResponse;
        CountDownLatch countDownLatch = new CountDownLatch(1);
    }
}
