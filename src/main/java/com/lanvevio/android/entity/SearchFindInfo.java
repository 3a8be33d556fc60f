/*
 * Holds a search-discovery result: an error number and text, a request id, and a list of keyword
 * beans. Only requestId has accessors, and nothing here parses JSON.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchFindInfo
 */
public class SearchFindInfo extends BaseObject {
    public String errorInfo;
    public int errorNum;
    /**
     * Starts as an empty list, so readers never get null from it unless it is reassigned.
     */
    public List<SearchFindBean> searchFindList = new ArrayList<>();
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public static class SearchFindBean extends BaseObject {
        private String find_key_word;

        public String getFind_key_word() {
            return find_key_word;
        }
    }

}
