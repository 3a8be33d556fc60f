/*
 * Holds one recorded JS API call: app, call id, API name, parameters, start and callback
 * timestamps, call mode, page and result. It can render the call as an arrow-separated log string
 * or as a JSON object. A model is filled through the nested Builder, whose fields the constructor
 * copies one by one. After that, setters can overwrite every field except call mode. Both output
 * forms work out cost on the fly as callback time minus start time, so both timestamps must use
 * the same unit. The shared comparator sorts models by start call time.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

@Keep
public class JsApiPerformanceModel {

    /**
     * Sorts by ascending start call time: starts of 100 and 250 give 100 - 250 = -150, so the 100
     * call sorts first.
     */
    public static final Comparator<JsApiPerformanceModel> PERFORMANCE_MODEL_COMPARATOR = new Comparator<JsApiPerformanceModel>() {
        @Override
        public int compare(JsApiPerformanceModel o1, JsApiPerformanceModel o2) {
            return (int) (o1.getStartCallTime() - o2.getStartCallTime());
        }
    };

    private String    mAppId;
    private String    mCallId;
    private String    mJsApiName;
    private JSONObject mCallParam;
    /**
     * Start and callback times are kept separately and never stored as a duration; cost is always
     * derived from them when output is produced.
     */
    private long      mStartCallTime;
    private long      mCallbackTime;
    private String    mCallMode;
    private String    mPage;
    private JSONObject  mCallResult;


    /**
     * JSON params and results are assigned by reference, so a model built from a builder shares
     * those objects with it and with any other model built from the same builder.
     */
    public JsApiPerformanceModel(Builder b) {
        this.mAppId = b.mAppId;
        this.mCallId = b.mCallId;
        this.mJsApiName = b.mJsApiName;
        this.mCallParam = b.mCallParam;
        this.mStartCallTime = b.mStartCallTime;
        this.mCallbackTime = b.mCallbackTime;
        this.mCallMode = b.mCallMode;
        this.mPage = b.mPage;
        this.mCallResult = b.mCallResult;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public String getCallId() {
        return mCallId;
    }

    public void setCallId(String mCallId) {
        this.mCallId = mCallId;
    }

    public String getJsApiName() {
        return mJsApiName;
    }

    public void setJsApiName(String mJsApiName) {
        this.mJsApiName = mJsApiName;
    }

    public JSONObject getCallParam() {
        return mCallParam;
    }

    public void setCallParam(JSONObject mCallParam) {
        this.mCallParam = mCallParam;
    }

    public long getStartCallTime() {
        return mStartCallTime;
    }

    public void setStartCallTime(long mStartCallTime) {
        this.mStartCallTime = mStartCallTime;
    }

    public long getCallbackTime() {
        return mCallbackTime;
    }

    public void setCallbackTime(long mCallbackTime) {
        this.mCallbackTime = mCallbackTime;
    }

    public String getCallMode() {
        return mCallMode;
    }

    public void setCallResult(JSONObject mCallResult) {
        this.mCallResult = mCallResult;
    }

    public JSONObject getCallResult() {
        return mCallResult;
    }

    public String getPage() {
        return mPage;
    }

    public void setPage(String mPage) {
        this.mPage = mPage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("appId=").append(mAppId).append("->");
        sb.append("jsapi name=").append(mJsApiName).append("->");
        sb.append("page=").append(mPage).append("->");
        sb.append("call mode=").append(mCallMode).append("->");
        sb.append("start call time=").append(mStartCallTime).append("->");
        // For example, start 1000 and callback 1250 print "cost time=250ms". A callback time never
        // set stays 0 and gives a negative value.
        sb.append("cost time=").append((mCallbackTime - mStartCallTime)).append("ms").append("->");
        // A null parameter or result prints the text "null" instead of calling toJSONString on
        // null.
        sb.append("call param=").append(mCallParam != null ? mCallParam.toJSONString() : "null").append("->");
        sb.append("call result=").append(mCallResult != null ? mCallResult.toJSONString() : "null");

        return sb.toString();

    }

    /**
     * The JSON keys differ from the field names: call mode goes out under "isSync" as its string,
     * and call id goes out under "order".
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name",mJsApiName);
        jsonObject.put("cost",(mCallbackTime-mStartCallTime));
        jsonObject.put("startTime",mStartCallTime);
        jsonObject.put("isSync",mCallMode);
        jsonObject.put("order",mCallId);
        jsonObject.put("reqParams",mCallParam);
        // A missing result is replaced by an empty object, so "respData" is never null.
        // "reqParams", by contrast, may be null.
        jsonObject.put("respData",mCallResult != null?mCallResult:new JSONObject());
        return jsonObject;
    }

    /**
     * Mutable and chainable: each setter returns the same builder. Unset longs stay 0 and unset
     * references stay null. Every build call creates a new model.
     */
    @Keep
    public static class Builder {

        private String          mAppId;
        private String          mCallId;
        private String          mJsApiName;
        private JSONObject     mCallParam;
        private long            mStartCallTime;
        private long            mCallbackTime;
        private String          mCallMode;
        private String          mPage;
        private JSONObject        mCallResult;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder callId(String callId) {
            this.mCallId = callId;
            return this;
        }

        public Builder jsApiName(String jsApiName) {
            this.mJsApiName = jsApiName;
            return this;
        }

        public Builder callParam(JSONObject callParam) {
            this.mCallParam = callParam;
            return this;
        }

        public Builder startCallTime(long startCallTime) {
            this.mStartCallTime = startCallTime;
            return this;
        }

        public Builder callbackTime(long callbackTime) {
            this.mCallbackTime = callbackTime;
            return this;
        }

        public Builder callMode(String callMode) {
            this.mCallMode = callMode;
            return this;
        }

        public Builder page(String page) {
            this.mPage = page;
            return this;
        }

        public Builder callResult(JSONObject callResult) {
            this.mCallResult = callResult;
            return this;
        }

        public JsApiPerformanceModel build() {

            return new JsApiPerformanceModel(this);
        }
    }


}
