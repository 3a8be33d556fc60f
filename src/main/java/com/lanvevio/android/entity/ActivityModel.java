/*
 * Holds an activity record's id, creation time and description text, all as strings, with one
 * getter and one setter per field and no validation.
 */
package com.lanvevio.android.entity;

public class ActivityModel {

    private String id;// 活动ID

    private String CREATE_TIME;// 活动创建时间

    private String activityTx;// 活动说明

    public String getActivityTx() {
        return activityTx;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getId() {
        return id;
    }

    public void setActivityTx(String activityTx) {
        this.activityTx = activityTx;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public void setId(String id) {
        this.id = id;
    }

}
