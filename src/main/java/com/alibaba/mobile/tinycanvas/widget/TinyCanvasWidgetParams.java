/*
 * Mutable value object carrying a canvas widget's settings: the dom, canvas and session ids, the
 * size in whole units, scroll, offscreen and WebGL flags, the background colour string, the event
 * names to bind and a TinyCanvasFeature. It does no validation, so any value, including null, is
 * stored as given.
 */
package com.alibaba.mobile.tinycanvas.widget;

import java.util.List;

public class TinyCanvasWidgetParams {
    private String domId;

    private String canvasId;
    private String canvasSessionId;

    private int canvasWidth;
    private int canvasHeight;
    private boolean disableScroll;
    private boolean isOffscreen;
    private String backgroundColorStr;
    private boolean webGL;
    private List<String> bindEvents;
    private TinyCanvasFeature canvasFeature;

    {
        domId = "";
        canvasWidth = 0;
        canvasHeight = 0;
        disableScroll = false;
        isOffscreen = false;
        webGL = false;
        canvasFeature = new TinyCanvasFeature();
    }

    public void setCanvasSessionId(String canvasSessionId) {
        this.canvasSessionId = canvasSessionId;
    }

    public String getCanvasId() {
        return canvasId;
    }

    public void setCanvasId(String canvasId) {
        this.canvasId = canvasId;
    }

    public void setDomId(String domId) {
        this.domId = domId;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setOffscreen(boolean offscreen) {
        isOffscreen = offscreen;
    }

    public String getDomId() {
        return domId;
    }

    public String getCanvasSessionId() {
        return canvasSessionId;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public boolean isDisableScroll() {
        return disableScroll;
    }

    public boolean isOffscreen() {
        return isOffscreen;
    }

    /**
     * Returns the string exactly as stored, without parsing it; it is null unless set.
     */
    public String getBackgroundColor() {
        return backgroundColorStr;
    }

    public void setBackgroundColor(String backgroundColorStr) {
        this.backgroundColorStr = backgroundColorStr;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen here.
     */
    public List<String> getBindEvents() {
        return bindEvents;
    }

    public void setBindEvents(List<String> bindEvents) {
        this.bindEvents = bindEvents;
    }

    public void setWebGL(boolean webGL) {
        this.webGL = webGL;
    }

    public boolean isWebGL() {
        return this.webGL;
    }

    public TinyCanvasFeature getCanvasFeature() {
        return canvasFeature;
    }

    /**
     * Passing null replaces the default instance, and getCanvasFeature will then return null.
     */
    public void setCanvasFeature(TinyCanvasFeature canvasFeature) {
        this.canvasFeature = canvasFeature;
    }
}
