/*
 * Holds the result of committing a buyer list: an integer error number and message, plus flagKey,
 * desId and listId strings.
 */
package com.lanvevio.android.entity;

/**
 * This class has no parsing code, so every field stays null or 0 until the setters fill it.
 */
public class BuyerListCommitResult extends BaseObject{

    private int errorNum;
    private String flagKey;
    private String desId;
    private String listId;
    private String errorInfo;

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getFlagKey() {
        return flagKey;
    }

    public void setFlagKey(String flagKey) {
        this.flagKey = flagKey;
    }

    public String getDesId() {
        return desId;
    }

    public void setDesId(String desId) {
        this.desId = desId;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
