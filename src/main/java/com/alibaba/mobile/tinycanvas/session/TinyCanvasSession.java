/*
 * Tracks which holder objects share one canvas session and carries an optional data map for it.
 * Holders are added without duplicates. Once removeCanvasView leaves the list empty, the session
 * unregisters itself by its id from the TinyCanvasSessionManager singleton.
 */
package com.alibaba.mobile.tinycanvas.session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Session实例
 */

public class TinyCanvasSession {

    private String sessionId;
    private List<Object> holders;
    private Map<String, Object> data; // session数据

    public TinyCanvasSession(String sessionId) {
        this.sessionId = sessionId;
        holders = new ArrayList<>();
    }

    /**
     * 添加CanvasView实例
     */
    synchronized public void addCanvasView(Object holder) {
         // Duplicates are found through equals, so a holder counts once and one removal drops it.
         if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    /**
     * 移除CanvasView实例,如果元素组全部移除了，就移除session
     */
    synchronized public void removeCanvasView(Object holder) {
        holders.remove(holder);
        // This runs even when the removed holder was never in the list, as long as the list is
        // then empty.
        if (holders.size() <= 0) {
            TinyCanvasSessionManager.getInstance().removeCanvasSession(sessionId);
        }
    }

    /**
     * 获取sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置Session数据
     */
    public void setSessionData(Map<String, Object> data) {
        this.data = data;
    }

    /**
     * 获取Session数据PayLoad
     */
    public Map<String, Object> getSessionData() {
        return data;
    }

}
