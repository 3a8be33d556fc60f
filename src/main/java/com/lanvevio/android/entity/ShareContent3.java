/*
 * Holds share settings for several channels as ten independent strings: an email title, an image,
 * two shareInfo texts, five shareLink fields and a tag. No constructor is declared, so the default
 * one leaves every field null. Unlike most beans beside it, it does not implement Serializable.
 */
package com.lanvevio.android.entity;

public class ShareContent3 {

    private String emailTitle;
    private String shareImage;
    private String shareInfoMail;
    private String shareInfoWeixin;
    private String shareLinkEdm;
    /**
     * Each link field stands alone with no fallback, so an unset channel returns null even when
     * another channel's link is set.
     */
    private String shareLinkSms;
    private String shareLinkWb;
    private String shareLinkWx;
    private String shareLinkWxcircle;
    private String shareTag;

    public String getEmailTitle() {
        return this.emailTitle;
    }

    public String getShareImage() {
        return this.shareImage;
    }

    public String getShareInfoMail() {
        return this.shareInfoMail;
    }

    public String getShareInfoWeixin() {
        return this.shareInfoWeixin;
    }

    public String getShareLinkEdm() {
        return this.shareLinkEdm;
    }

    public String getShareLinkSms() {
        return this.shareLinkSms;
    }

    public String getShareLinkWb() {
        return this.shareLinkWb;
    }

    public String getShareLinkWx() {
        return this.shareLinkWx;
    }

    public String getShareLinkWxcircle() {
        return this.shareLinkWxcircle;
    }

    public String getShareTag() {
        return this.shareTag;
    }

    /**
     * Setters store values as-is; no check ties the link fields to one another or requires
     * shareImage to be set.
     */
    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareInfoMail(String shareInfoMail) {
        this.shareInfoMail = shareInfoMail;
    }

    public void setShareInfoWeixin(String shareInfoWeixin) {
        this.shareInfoWeixin = shareInfoWeixin;
    }

    public void setShareLinkEdm(String shareLinkEdm) {
        this.shareLinkEdm = shareLinkEdm;
    }

    public void setShareLinkSms(String shareLinkSms) {
        this.shareLinkSms = shareLinkSms;
    }

    public void setShareLinkWb(String shareLinkWb) {
        this.shareLinkWb = shareLinkWb;
    }

    public void setShareLinkWx(String shareLinkWx) {
        this.shareLinkWx = shareLinkWx;
    }

    public void setShareLinkWxcircle(String shareLinkWxcircle) {
        this.shareLinkWxcircle = shareLinkWxcircle;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }
}
