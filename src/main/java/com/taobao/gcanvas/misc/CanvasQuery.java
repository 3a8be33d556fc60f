/*
 * Mutable lookup key that pairs a session id with a canvas id; the canvas id can be replaced with
 * a prefixed form.
 */
package com.taobao.gcanvas.misc;

/**
 * 按会话与画布 id 查询画布
 */
public class CanvasQuery {
    public String sessionId;
    public String canvasId;

    public CanvasQuery(String sessionId, String canvasId) {
        this.sessionId = sessionId;
        this.canvasId = canvasId;
    }

    /** 画布 id 为前缀加 id */
    public void setCanvasId(String canvasIdPrefix, String canvasId) {
        // A null prefix counts as empty. Prefix "c_" and id "7" give "c_7", while a null id gives
        // "c_null".
        this.canvasId = (canvasIdPrefix == null ? "" : canvasIdPrefix) + canvasId;
    }
}
