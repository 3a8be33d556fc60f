/*
 * Wraps one websocket session for the tools channel and routes incoming text messages to handlers
 * by message type. connectSync opens the session and waits for the open callback. Messages
 * arriving on the socket thread are passed to the IO executor, parsed for their type and delivered
 * to the registered handlers, with one-shot handlers removed after their first message. On close
 * every handler is told, and disconnect closes the session and drops all handlers.
 */
package com.alibaba.ariver.tools.connect;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageHelper;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A websocket wrapper for rv-tool
 */
@Keep
public class WebSocketWrapper {

    private final static String LOG_TAG = "RVTools_WebSocketWrapper";

    /**
     * Static, so every wrapper instance shares one handler registry; removeAll or
     * removeAllResponseHandler on any instance affects handlers registered through all of them.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap = new ConcurrentHashMap<>();
    private WebSocketSession webSocketSession;
    private String appId;
    private String sessionId;
    /**
     * Counted down once by onSocketOpen and never reset, so once the socket has opened, a later
     * connectSync on the same wrapper does not wait.
     */
    private CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        // The creation time in milliseconds serves as the session id passed on every session call.
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Creates the session only on the first call. A timeout returns normally, so
     * isConnectionOpened is how a caller learns whether the socket actually opened; only an
     * interrupt becomes an IOException.
     */
    public void connectSync(String websocketUrl, Map<String, String> extraHeaders) throws IOException {
        if (webSocketSession == null){
            webSocketSession = WebSocketClientFactory.createWebSocketSession(appId);
        }
        webSocketSession.startSocketConnect(websocketUrl, sessionId, extraHeaders, rvWebSocketCallback);
        try {
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Throws IllegalStateException instead of sending when the session was never created or is not
     * open.
     */
    public void sendMessage(String msg) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        }
        webSocketSession.sendMessage(sessionId, msg);
    }

    public void sendMessage(byte[] bytes) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        }
        webSocketSession.sendMessage(sessionId, bytes);
    }

    public void disconnect() {
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        // Handlers are cleared even when the socket was already closed.
        removeAll();
    }

    public boolean isConnectionOpened() {
        return webSocketSession != null
               && webSocketSession.isOpen(sessionId);
    }

    public void registerResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler){
        // Locking makes the get, create and put sequence atomic, so two threads registering the
        // first handler for one type cannot each create a list and lose one of them.
        synchronized (sResponseHandlersMap) {
            List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
            if (responseHandlers == null){
                responseHandlers = Collections.synchronizedList(new ArrayList<ResponseHandler>());
            }
            responseHandlers.add(responseHandler);
            sResponseHandlersMap.put(messageType, responseHandlers);
        }
    }

    public void removeResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler){
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers != null) {
            responseHandlers.remove(responseHandler);
        }
    }

    public void removeAllResponseHandler(@NonNull MessageType messageType){
        sResponseHandlersMap.remove(messageType);
    }

    public void removeAll(){
        sResponseHandlersMap.clear();
    }

    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    private void handleResponse(String msg) {
        MessageType messageType = MessageHelper.parseMessageTypeFrom(msg);
        if (messageType != null){
            List<ResponseHandler> responseHandlers = getResponseHandlers(messageType);
            if (responseHandlers != null && responseHandlers.size() > 0){
                // Iterates over a copy so that removing one-shot handlers from the live list does
                // not disturb the loop; needKeep is asked only after the handler has run.
                Iterator<ResponseHandler> iter = new ArrayList<>(responseHandlers).iterator();
                while (iter.hasNext()) {
                    ResponseHandler responseHandler = iter.next();
                    responseHandler.onWebSocketResponse(WebSocketWrapper.this, msg);
                    if (!responseHandler.needKeep()) {
                        responseHandlers.remove(responseHandler);//如果不需要保持，则需要移除responseHandler
                    }
                }
            } else {
                // Reached only for a known type with no handlers; a message whose type parses to
                // null is dropped without a log.
                RVLogger.e(LOG_TAG, "unknown message: " + msg);
            }
        }
    }

    /**
     * Notifies every handler of every type, iterating over copies of each list; the handlers stay
     * registered afterwards.
     */
    private void handleWebSocketClose(){
        Collection<List<ResponseHandler>> responseHandlerList = sResponseHandlersMap.values();
        if (responseHandlerList.size() > 0){
            for (List<ResponseHandler> responseHandlers : responseHandlerList){
                if (responseHandlers.size() > 0){
                    for (ResponseHandler responseHandler : new ArrayList<>(responseHandlers)){
                        if (responseHandler != null){
                            responseHandler.onWebSocketClose();
                        }
                    }
                }
            }
        }
    }

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {

        private Executor mExecutor;

        // Read once, when the wrapper and its callback are created.
        private boolean mThreadControlOpen = RVToolsCommonUtil.isThreadControlOpen();

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + mThreadControlOpen);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketError(int code, String message) {
            //do nothing
        }

        @Override
        public void onSocketMessage(byte[] bytes) {
            //do nothing
        }

        @Override
        public void onSocketMessage(String msg) {
            // The executor is fetched on the first message and reused for all later ones.
            if(mExecutor == null){
                RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
                mExecutor = rvExecutorService.getExecutor(ExecutorType.IO);
            }

            // The thread-control start and end calls bracket only the hand-off to the executor,
            // not the handling, which runs later on an IO thread.
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlStart();//call the start method of the controller
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + msg);
                    handleResponse(msg);
                }
            });
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlEnd();//call the end method of the controller
            }
        }
    };
}
