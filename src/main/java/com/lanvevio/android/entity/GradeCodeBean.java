/*
 * A grade code and its display name. GradeInfoBean's parser creates these through the setters;
 * nothing here parses JSON.
 */
package com.lanvevio.android.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GradeCodeBean
 */
public class GradeCodeBean extends BaseObject {
    /**
     * Both fields stay null until set.
     */
    private String gradeCode;
    private String gradeName;

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

}
