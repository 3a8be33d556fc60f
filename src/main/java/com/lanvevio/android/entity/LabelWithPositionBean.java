/*
 * Plain mutable holder for a glsCode and two strings named top and below, with getters and setters
 * and no parser of its own.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * LabelWithPositionBean
 */
public class LabelWithPositionBean extends BaseObject {
    /**
     * Each field stays null until its setter runs.
     */
    private String below;
    private String glsCode;
    private String top;

    public String getBelow() {
        return below;
    }

    public void setBelow(String below) {
        this.below = below;
    }

    public String getGlsCode() {
        return glsCode;
    }

    public void setGlsCode(String glsCode) {
        this.glsCode = glsCode;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

}
