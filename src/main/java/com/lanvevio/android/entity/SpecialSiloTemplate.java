/*
 * Holds a template's image URL and its list of event-and-product entries, both set through
 * setters. The list starts null rather than empty, so readers must check for null before iterating
 * it.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SpecialSiloTemplate
 */
public class SpecialSiloTemplate extends BaseObject {
    private List<BeautyEventAndProduct> eventList;
    private String templateImageUrl;

    public List<BeautyEventAndProduct> getEventList() {
        return eventList;
    }

    public void setEventList(List<BeautyEventAndProduct> eventList) {
        this.eventList = eventList;
    }

    public String getTemplateImageUrl() {
        return templateImageUrl;
    }

    public void setTemplateImageUrl(String templateImageUrl) {
        this.templateImageUrl = templateImageUrl;
    }

}
