/*
 * Plain mutable holder for one mail entry: date, id, status and title, all kept as strings. It has
 * no parser of its own, so every field stays null until a setter runs, and callers must check for
 * null before formatting or comparing.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MailItem
 */
public class MailItem extends BaseObject {
    private String date;
    private String id;
    private String status;
    private String title;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
