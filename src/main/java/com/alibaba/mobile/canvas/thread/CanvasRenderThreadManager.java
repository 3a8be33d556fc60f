/*
 * Shares one render thread per session id among callers identified by tokens. attachRenderThread
 * creates and starts a thread the first time a session is seen and records the caller's token.
 * detachRenderThread removes that token and, once no tokens remain, drops the session and quits
 * its thread. All map and token access happens under a private lock object, separate from the
 * class lock used by getInstance.
 */
package com.alibaba.mobile.canvas.thread;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasRenderThreadManager {

    private static CanvasRenderThreadManager instance;

    private Map<String, CanvasRenderThreadRecord> renderThreadMap;
    private final Object lock = new Object();

    synchronized public static CanvasRenderThreadManager getInstance() {
        if (null == instance) {
            instance = new CanvasRenderThreadManager();
        }
        return instance;
    }

    private CanvasRenderThreadManager() {
        renderThreadMap = new HashMap<>();
    }

    /**
     * Returns null for an empty session id. Example: attach("s","a") then attach("s","b") return
     * the same wrapper, and the tokens become [a, b]; repeating "a" adds nothing.
     */
    public CanvasRenderThreadWrap attachRenderThread(String sessionId, String token) {
        CanvasRenderThreadWrap renderThread = null;
        if (!TextUtils.isEmpty(sessionId)) {
            synchronized (lock) {
                CanvasRenderThreadRecord record = renderThreadMap.get(sessionId);
                if (null == record) {
                    renderThread = new CanvasRenderThreadWrap();
                    renderThread.setSessionId(sessionId);
                    record = new CanvasRenderThreadRecord();
                    record.renderThread = renderThread;
                    record.tokens = new ArrayList<>();
                    renderThreadMap.put(sessionId, record);
                    // The thread is started while the lock is held, so a concurrent attach for the
                    // same session gets this record and never starts a second thread.
                    renderThread.start();
                } else {
                    renderThread = record.renderThread;
                }

                if (!record.tokens.contains(token)) {
                	record.tokens.add(token);
                }
            }
        }
        return renderThread;
    }

    public void detachRenderThread(String sessionId, String token) {
        // Does nothing unless both the session id and the token are non-empty.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(token)) {
            synchronized (lock) {
                CanvasRenderThreadRecord record = renderThreadMap.get(sessionId);
                if (null != record) {
                	List<String> tokens = record.tokens;
                	// Matches are gathered first and removed afterwards, so the token list is
                	// never changed while it is being iterated.
                	List<String> existsTokens = new ArrayList<>();
                	for (String t : tokens) {
                		if (TextUtils.equals(t, token)) {
                			existsTokens.add(t);
                		}
                	}
                	tokens.removeAll(existsTokens);
                	// Example: with tokens [a, b], detaching a leaves [b] and keeps the thread;
                	// detaching b then empties the list, removes the session and quits its thread.
                	if (tokens.size() <= 0) {
                		renderThreadMap.remove(sessionId);
                        record.renderThread.quit();
                        record.renderThread = null;
                	}
                }
            }
        }
    }

    /**
     * Forgets every session record under the lock; a later attach for any session creates and
     * starts a new thread.
     */
    public void dispose() {
        synchronized (lock) {
            renderThreadMap.clear();
        }
    }

    /**
     * Per-session entry pairing the shared thread with the tokens that still use it.
     */
    private class CanvasRenderThreadRecord {
        public CanvasRenderThreadWrap renderThread;
        public List<String> tokens;
    }
}
