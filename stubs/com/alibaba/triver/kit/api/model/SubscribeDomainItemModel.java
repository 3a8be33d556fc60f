// Stand-in for the Triver kit API's subscription domain (an app's message subscriptions).
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;
import java.util.List;

public class SubscribeDomainItemModel implements Serializable {
    private String domainKey;
    private String domainName;
    private String appName;
    private String appLogo;
    private String accessToken;
    private long validTime;
    private boolean keepSelection;
    private boolean showKeepSelection;
    private List<SubscribeResouceItemModel> resourceItems;

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public boolean isKeepSelection() {
        return keepSelection;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public boolean isShowKeepSelection() {
        return showKeepSelection;
    }

    public void setShowKeepSelection(boolean showKeepSelection) {
        this.showKeepSelection = showKeepSelection;
    }

    public List<SubscribeResouceItemModel> getResourceItems() {
        return resourceItems;
    }

    public void setResourceItems(List<SubscribeResouceItemModel> resourceItems) {
        this.resourceItems = resourceItems;
    }
}
