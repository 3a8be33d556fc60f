/*
 * Holds the fields of one trade record parsed from JSON, all as text: body, notify URL, partner
 * and seller ids, a private and a public key, subject, total fee, trade number, a refer URL and a
 * trade information string. The single-object parser copies each key through optString, and the
 * list parser maps each array element through it in order. Nine fields are private with getters
 * and setters, while refer_url and tradeInfomation are public fields assigned directly. The class
 * is Serializable.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeInfoBean implements Serializable {
    private String body;
    private String notifyUrl;
    private String partnerId;
    private String privateKey;
    private String publicKey;
    private String sellerId;
    private String subject;
    private String totalFee;
    private String tradeNo;
    /**
     * These two fields are public and set directly by the parser, with no accessors.
     */
    public String refer_url;
    public String tradeInfomation;

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Returns null for null input. Every key is read with optString, so a missing key gives an
     * empty string. Values of other JSON types come back as their string form, for example a
     * numeric totalFee of 12.5 becomes "12.5".
     */
    public static TradeInfoBean getTradeInfoBeanFromJsonObj(JSONObject jsonObject) {
        TradeInfoBean tradeInfoBean = null;
        if (null == jsonObject) {
        } else {
            tradeInfoBean = new TradeInfoBean();
            tradeInfoBean.setBody(jsonObject.optString("body"));
            tradeInfoBean.setNotifyUrl(jsonObject.optString("notifyUrl"));
            tradeInfoBean.setPartnerId(jsonObject.optString("partnerId"));
            tradeInfoBean.setPrivateKey(jsonObject.optString("privateKey"));
            tradeInfoBean.setPublicKey(jsonObject.optString("publicKey"));
            tradeInfoBean.setSellerId(jsonObject.optString("sellerId"));
            tradeInfoBean.setSubject(jsonObject.optString("subject"));
            tradeInfoBean.setTotalFee(jsonObject.optString("totalFee"));
            tradeInfoBean.setTradeNo(jsonObject.optString("tradeNo"));
            // The JSON key referUrl lands in the field refer_url, so searching for either spelling
            // alone misses the other.
            tradeInfoBean.refer_url = jsonObject.optString("referUrl");
            tradeInfoBean.tradeInfomation = jsonObject.optString("tradeInfomation");
        }
        return tradeInfoBean;
    }

    /**
     * A null array gives an empty list. Each index adds one entry, null where the element is not a
     * JSON object, so for a non-null array the list length always equals the array length.
     */
    public static List<TradeInfoBean> getTradeInfoBeanListFromJsonArray(
            JSONArray jsonArray) {
        List<TradeInfoBean> tradeInfoBeans = new ArrayList<TradeInfoBean>();
        if (null == jsonArray) {

        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                tradeInfoBeans.add(getTradeInfoBeanFromJsonObj(jsonArray
                        .optJSONObject(i)));
            }
        }
        return tradeInfoBeans;
    }

}
