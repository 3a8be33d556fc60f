/*
 * Envelope for a return-application response: an error text and code next to the parsed
 * ApplyFeedBack, all built in one step by getApplyFeedbackInfoBeanFromJsonObj.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ApplyFeedbackInfoBean implements Serializable {

    /**
     * Fixed version identifier for Java serialization of this bean; changing it makes instances
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = -3184936829207818059L;

    private String errorInfo;
    private String errorNum;
    private ApplyFeedBack applyFeedback;

    public String getErrorInfo() {
        return errorInfo;
    }
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
    public String getErrorNum() {
        return errorNum;
    }
    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
    public ApplyFeedBack getApplyFeedback() {
        return applyFeedback;
    }
    public void setApplyFeedback(ApplyFeedBack applyFeedback) {
        this.applyFeedback = applyFeedback;
    }

    /**
     * Returns null for null input. applyFeedback stays null when the applyFeedback key is missing
     * or is not an object, because optJSONObject then returns null and the inner parser returns
     * null for it.
     */
    public static ApplyFeedbackInfoBean getApplyFeedbackInfoBeanFromJsonObj(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ApplyFeedbackInfoBean applyFeedbackInfoBean = new ApplyFeedbackInfoBean();
        applyFeedbackInfoBean.setErrorInfo(jsonObject.optString("errorInfo"));
        applyFeedbackInfoBean.setErrorNum(jsonObject.optString("errorNum"));
        applyFeedbackInfoBean.setApplyFeedback(ApplyFeedBack.getApplyFeedBackFromJsonObj(jsonObject.optJSONObject("applyFeedback")));
        return applyFeedbackInfoBean;
    }
}
