// Stand-in for the Triver kit API's launch report record (built with build().setX(..)).
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

public class TriverLaunchPointer {
    public String appId;
    public Bundle startParams;
    public String stage;
    public double status;
    public String version;
    public String errorCode;
    public String errorMsg;
    public String developerVersion;
    public String templateId;
    public final java.util.Map<String, Object> extras = new java.util.HashMap<>();

    public static TriverLaunchPointer build() {
        return new TriverLaunchPointer();
    }

    /** The app's id (and start params, if none were set yet). */
    public TriverLaunchPointer setApp(com.alibaba.ariver.app.api.App app) {
        if (app != null) {
            this.appId = app.getAppId();
            if (this.startParams == null) {
                this.startParams = app.getStartParams();
            }
        }
        return this;
    }

    public TriverLaunchPointer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TriverLaunchPointer setStartParams(Bundle startParams) {
        this.startParams = startParams;
        return this;
    }

    public TriverLaunchPointer setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public TriverLaunchPointer setStatus(double status) {
        this.status = status;
        return this;
    }

    public TriverLaunchPointer setVersion(String version) {
        this.version = version;
        return this;
    }

    public TriverLaunchPointer setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public TriverLaunchPointer setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public TriverLaunchPointer setDeveloperVersion(String developerVersion) {
        this.developerVersion = developerVersion;
        return this;
    }

    public TriverLaunchPointer setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public TriverLaunchPointer putExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public TriverLaunchPointer create() {
        return this;
    }
}
