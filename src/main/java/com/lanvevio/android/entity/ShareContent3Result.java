/*
 * Pairs one ShareContent3 with errorNum and errorInfo strings; nothing here checks the error
 * fields, so shareContent may be null and callers use the error fields to decide whether to read
 * it.
 */
package com.lanvevio.android.entity;

public class ShareContent3Result {

    private String errorInfo;
    private String errorNum;
    private ShareContent3 shareContent;

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public ShareContent3 getShareContent() {
        return this.shareContent;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public void setShareContent(ShareContent3 shareContent) {
        this.shareContent = shareContent;
    }
}
