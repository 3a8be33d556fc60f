/*
 * A process-wide registry maps session ids to TinyCanvasSession objects and is reached through a
 * lazily created singleton. Every access method is synchronized on that one instance. Sessions
 * call removeCanvasSession on it when their last holder is removed.
 */
package com.alibaba.mobile.tinycanvas.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Session管理器
 */

public class TinyCanvasSessionManager {

    private static TinyCanvasSessionManager instance;
    private Map<String, TinyCanvasSession> sessionMap;

    /**
     * 获取TinyCanvasSessionManager实例，多线程情况下，避免出现多实例
     */
    synchronized public static TinyCanvasSessionManager getInstance() {
        if (instance == null) {
            instance = new TinyCanvasSessionManager();
        }
        return instance;
    }

    private TinyCanvasSessionManager() {
        sessionMap = new HashMap<String, TinyCanvasSession>();
    }

    /**
     * 添加一个TinyCanvasSession
     */
    synchronized public void addCanvasSession(TinyCanvasSession session) {
        if (session != null) {
            // A null session is ignored, and a second session with the same id replaces the first.
            sessionMap.put(session.getSessionId(), session);
        }
    }

    /**
     * 通过sessionId获取一个TinyCanvasSession
     */
    synchronized public TinyCanvasSession getCanvasSession(final String sessionId) {
        // Returns null when no session is registered under the id.
        return sessionMap.get(sessionId);
    }

    /**
     * 通过sessionId移除一个TinyCanvasSession
     */
    synchronized public void removeCanvasSession(final String sessionId) {
        sessionMap.remove(sessionId);
    }

}
