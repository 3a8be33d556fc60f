// Stand-in for the Ariver resource module's TemplateConfigModel: the template a mini app is made from.
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;

public class TemplateConfigModel implements Serializable {
    private String templateId;
    private String appKey;
    private String templateVersion;

    public String getTemplateId() {
        return templateId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The version of the template the app is made from. */
    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }
}
