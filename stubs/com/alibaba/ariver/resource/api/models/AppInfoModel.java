// Stand-in for the Ariver resource module's AppInfoModel: a mini app's published info.
package com.alibaba.ariver.resource.api.models;

import java.io.Serializable;
import java.util.List;

public class AppInfoModel implements Serializable {
    private String appId;
    private String packageUrl;
    private List<PluginModel> plugins;
    private String name;
    private String alias;
    private String desc;
    private String logo;
    private String appKey;
    private String vhost;
    private String mainUrl;
    private String developerVersion;
    private String version;
    private TemplateConfigModel templateConfig;

    private String packageSize;
    private String origin;

    public String getPackageSize() {
        return packageSize;
    }

    /** Where the app was published (its platform's name). */
    public String getOrigin() {
        return origin;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getVhost() {
        return vhost;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getDeveloperVersion() {
        return developerVersion;
    }

    public TemplateConfigModel getTemplateConfig() {
        return templateConfig;
    }

    public String getAppId() {
        return appId;
    }

    public void setVhost(String vhost) {
        this.vhost = vhost;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public List<PluginModel> getPlugins() {
        return plugins;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
}
