/*
 * Holds a user's account summary (contact fields, avatar, balance, order counts by status, VIP
 * flag, points and coupon data) and builds it from a server JSON object. getProfileFromJsonObject
 * creates a blank instance and pushes each key through the matching setter. A missing key
 * therefore takes the org.json fallback for its type: an empty string, 0, false, or NaN for the
 * balance. Fields the parser does not touch, such as ticketNum, focusBrandNum or scoreCenterUrl,
 * stay null until a setter fills them. Callers read values back through the getters, and
 * getUserImg filters one avatar value on the way out.
 */
package com.lanvevio.android.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class Profile extends BaseObject {
    private String bindType;
    private String encryptMobile;
    private String userName;
    private String email;
    private String phoneNumber;
    private String userImg;

    /**
     * Parsed with optDouble, so an absent or non-numeric customerBalance key gives NaN rather than
     * 0. Every comparison with NaN is false, so use Double.isNaN to tell that case apart.
     */
    private double customerBalance;

    /**
     * The five order counts come from optInt, so a missing key reads as 0 and a numeric string
     * such as "3" is coerced to 3.
     */
    private int unpaidOrderCount;
    private int holdonOrderCount;
    private int completeOrderCount;
    private int deliveryOrderCount;
    private int notCommentOrderCount;

    /**
     * Read with optBoolean, so a missing key gives false, and the string "true" is also accepted.
     */
    private boolean vip;
    private String vipRuleUrl;

    private String meiTitle;
    /**
     * The parser fills this from the meiValue key, not from a key named score, and uses "0" when
     * that key is absent.
     */
    private String score;
    /**
     * The server sends an integer for this flag. The parser sets true only for exactly 1, so 0, 2
     * or a missing key (read as 0) all give false.
     */
    private boolean hasBirthDay;
    private String birthTips;

    private String couponCount;
    private String ticketNum;
    private String ticketExpireNum;

    private String focusBrandNum;
    //积分中心的url
    private String scoreCenterUrl;
    private VipProgressInfoBean vipProgressInfo;

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getEncryptMobile() {
        return encryptMobile;
    }

    public void setEncryptMobile(String encryptMobile) {
        this.encryptMobile = encryptMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Any stored value containing glamour_default comes back as an empty string, so callers treat
     * it like having no image. For example, "img/glamour_default.png" gives "", while "img/u1.png"
     * and null pass through unchanged.
     */
    public String getUserImg() {
        if (!TextUtils.isEmpty(userImg)
                && userImg.contains("glamour_default")) {
            return "";
        }
        return userImg;
    }

    /**
     * Stores the raw value. The glamour_default check runs only in the getter, so the field itself
     * may still hold that value.
     */
    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public double getCustomerBalance() {
        return customerBalance;
    }

    public void setCustomerBalance(double customerBalance) {
        this.customerBalance = customerBalance;
    }

    public int getUnpaidOrderCount() {
        return unpaidOrderCount;
    }

    public void setUnpaidOrderCount(int unpaidOrderCount) {
        this.unpaidOrderCount = unpaidOrderCount;
    }

    public int getHoldonOrderCount() {
        return holdonOrderCount;
    }

    public void setHoldonOrderCount(int holdonOrderCount) {
        this.holdonOrderCount = holdonOrderCount;
    }

    public int getCompleteOrderCount() {
        return completeOrderCount;
    }

    public void setCompleteOrderCount(int completeOrderCount) {
        this.completeOrderCount = completeOrderCount;
    }

    public int getDeliveryOrderCount() {
        return deliveryOrderCount;
    }

    public void setDeliveryOrderCount(int deliveryOrderCount) {
        this.deliveryOrderCount = deliveryOrderCount;
    }

    public int getNotCommentOrderCount() {
        return notCommentOrderCount;
    }

    public void setNotCommentOrderCount(int notCommentOrderCount) {
        this.notCommentOrderCount = notCommentOrderCount;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getVipRuleUrl() {
        return vipRuleUrl;
    }

    public void setVipRuleUrl(String vipRuleUrl) {
        this.vipRuleUrl = vipRuleUrl;
    }

    public String getMeiTitle() {
        return meiTitle;
    }

    public void setMeiTitle(String meiTitle) {
        this.meiTitle = meiTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isHasBirthDay() {
        return hasBirthDay;
    }

    public void setHasBirthDay(boolean hasBirthDay) {
        this.hasBirthDay = hasBirthDay;
    }

    public String getBirthTips() {
        return birthTips;
    }

    public void setBirthTips(String birthTips) {
        this.birthTips = birthTips;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getTicketExpireNum() {
        return ticketExpireNum;
    }

    public void setTicketExpireNum(String ticketExpireNum) {
        this.ticketExpireNum = ticketExpireNum;
    }

    public String getFocusBrandNum() {
        return focusBrandNum;
    }

    public void setFocusBrandNum(String focusBrandNum) {
        this.focusBrandNum = focusBrandNum;
    }

    public String getScoreCenterUrl() {
        return scoreCenterUrl;
    }

    public void setScoreCenterUrl(String scoreCenterUrl) {
        this.scoreCenterUrl = scoreCenterUrl;
    }

    public VipProgressInfoBean getVipProgressInfo() {
        return vipProgressInfo;
    }

    public void setVipProgressInfo(VipProgressInfoBean vipProgressInfo) {
        this.vipProgressInfo = vipProgressInfo;
    }

    /**
     * Returns null for a null argument, otherwise a new Profile. Each optString key that is
     * missing becomes an empty string, not null.
     */
    public static Profile getProfileFromJsonObject(JSONObject jsonObject) {
        Profile profile = null;
        if (jsonObject != null) {
            profile = new Profile();
            profile.setBindType(jsonObject.optString("bindType"));
            profile.setEncryptMobile(jsonObject.optString("encryptMobile"));
            profile.setUserName(jsonObject.optString("userName"));
            profile.setEmail(jsonObject.optString("email"));
            profile.setPhoneNumber(jsonObject.optString("phoneNumber"));
            profile.setUserImg(jsonObject.optString("userImg"));
            profile.setCustomerBalance(jsonObject.optDouble("customerBalance"));
            profile.setUnpaidOrderCount(jsonObject.optInt("unpaidOrderCount"));
            profile.setHoldonOrderCount(jsonObject.optInt("holdonOrderCount"));
            profile.setCompleteOrderCount(jsonObject.optInt("completeOrderCount"));
            profile.setDeliveryOrderCount(jsonObject.optInt("deliveryOrderCount"));
            profile.setNotCommentOrderCount(jsonObject.optInt("notCommentOrderCount"));
            profile.setVip(jsonObject.optBoolean("vip"));
            profile.setVipRuleUrl(jsonObject.optString("vipRuleUrl"));
            profile.setScore(jsonObject.optString("meiValue","0"));
            profile.setHasBirthDay(jsonObject.optInt("hasBirthDay") == 1);
            profile.setBirthTips(jsonObject.optString("birthTips"));
            profile.setCouponCount(jsonObject.optString("couponCount"));
        }
        return profile;
    }
}
